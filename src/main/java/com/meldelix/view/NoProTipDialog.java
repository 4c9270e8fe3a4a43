/*
 * A tip dialog with a message and two buttons whose labels the caller supplies. Back and outside
 * touches don't cancel it, so the shown code closes it only in onClick, which forwards to the
 * matching listener method when one is set and then dismisses.
 */
package com.meldelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldelix.R;

public class NoProTipDialog extends Dialog implements View.OnClickListener{

	/**
	 * Optional; when null, a click still dismisses the dialog.
	 */
	private BtnClickListener listener;

	public void setOnBtnClickListener(BtnClickListener listener) {
		this.listener = listener;
	}

	public NoProTipDialog(Context context, String content, String stringLeft, String stringRight) {
		super(context, R.style.myDialogTheme);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		// The content view must be set before findViewById, or the lookups return null.
		this.setContentView(R.layout.dialog_no_project);
		TextView tx_btn_create = (TextView)this.findViewById(R.id.dialog_no_pro_tip_create);
		tx_btn_create.setText(stringLeft);
		tx_btn_create.setOnClickListener(this);

		TextView tx_btn_know = (TextView)this.findViewById(R.id.dialog_no_pro_tip_iknow);
		tx_btn_know.setText(stringRight);
		tx_btn_know.setOnClickListener(this);

		TextView tx_tip = (TextView)this.findViewById(R.id.tv_dialog_tip_content);
		tx_tip.setText(content);

	}

	/**
	 * 按钮点击监听接口
	 *
	 */
	public static interface BtnClickListener{
		void onCreateBtnClick(View view);
		void onKnowBtnClick(View view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_no_pro_tip_create:
			if (listener != null) {
				listener.onCreateBtnClick(v);
			}
			break;
		case R.id.dialog_no_pro_tip_iknow:
			if (listener != null) {
				listener.onKnowBtnClick(v);
			}
			break;
		default:
			break;
		}
		// Runs after the callback on every click, so the listener runs before the dialog closes.
		dismiss();
	}

}
