/*
 * Wraps an Android Dialog built from the pm_dialog layout, showing a title, a message and either a
 * left/right button pair or a single enter button. The constructor inflates the layout and hides
 * both paired buttons. The btn methods reveal a button, set its text and color, and wrap the
 * caller's listener so a click on that button also dismisses the dialog. Width and height are only
 * stored until show applies them to the window, and key and cancel listeners pass straight to the
 * underlying Dialog.
 */
package com.meldelix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;

public class MyDialog {
	/**
	 * Color strings are parsed with Color.parseColor only when btnLeft or btnRight runs, so a
	 * color must be set before that call; changing it later does not recolor a button already set
	 * up.
	 */
	private String leftColor = "#71a2d3";
	private String rightColor = "#71a2d3";
	LinearLayout layout;
	Activity activity;
	private Dialog dialog;
	TextView mTitle, mMessage;
	TextView tView01, tView03;
	View mLine;
	/**
	 * Both sizes default to WRAP_CONTENT and are read only in show.
	 */
	int mWidth = LayoutParams.WRAP_CONTENT;
	int mHeight = LayoutParams.WRAP_CONTENT;
	private LinearLayout mYesNoLayout;
	private TextView mEnter;

	public MyDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pm_dialog, null);
		dialog.setContentView(layout);
		mTitle = (TextView) layout.findViewById(R.id.dialog_title);
		mMessage = (TextView) layout.findViewById(R.id.dialog_message);
		// 确认按钮
		tView01 = (TextView) layout.findViewById(R.id.yes);
		// Stays hidden until btnLeft is called.
		tView01.setVisibility(View.GONE);
		// 取消按钮
		tView03 = (TextView) layout.findViewById(R.id.no);
		tView03.setVisibility(View.GONE);
		// 线
		mLine = layout.findViewById(R.id.dialog_title_divide);

		mYesNoLayout = (LinearLayout) layout.findViewById(R.id.yes_and_no_layout);
		mEnter = (TextView) layout.findViewById(R.id.enter);
	}

	/**
	 * Passing false changes nothing, so the title keeps whatever visibility the layout gives it.
	 */
	public void setShowTitle(boolean isShowTitle) {
		if (isShowTitle) {
			mTitle.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * The int overloads take a string resource id, not literal text.
	 */
	public void setTitle(int null_id) {
		mTitle.setText(null_id);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setMessage(int message) {
		mMessage.setText(message);
	}

	public void _width(int width) {
		mWidth = width;
	}

	public void _height(int height) {
		mHeight = height;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public void btnLeft(String btnName, android.view.View.OnClickListener listener) {
		tView01.setVisibility(View.VISIBLE);
		tView01.setText(btnName);
		tView01.setTextColor(Color.parseColor(leftColor));
		tView01.setOnClickListener(new MyClickListener(listener));
	}

	public void btnLeft(int mBNullId, android.view.View.OnClickListener listener) {
		tView01.setVisibility(View.VISIBLE);
		tView01.setText(mBNullId);
		tView01.setTextColor(Color.parseColor(leftColor));
		tView01.setOnClickListener(new MyClickListener(listener));
	}

	public void btnRight(String btnName, android.view.View.OnClickListener listener) {
		tView03.setVisibility(View.VISIBLE);
		tView03.setText(btnName);
		tView03.setTextColor(Color.parseColor(rightColor));
		tView03.setOnClickListener(new MyClickListener(listener));
	}

	public void btnRight(int mBNullId, android.view.View.OnClickListener listener) {
		tView03.setVisibility(View.VISIBLE);
		tView03.setText(mBNullId);
		tView03.setTextColor(Color.parseColor(rightColor));
		tView03.setOnClickListener(new MyClickListener(listener));
	}

	public void btnEnter(String btnName, android.view.View.OnClickListener listener) {
		// Hiding the whole yes/no row also hides any left or right button set earlier, even though
		// those buttons stay VISIBLE themselves.
		mYesNoLayout.setVisibility(View.GONE);
		mEnter.setVisibility(View.VISIBLE);
		mEnter.setText(btnName);
		mEnter.setOnClickListener(new MyClickListener(listener));
	}

	public void btnEnter(int mBNullId, android.view.View.OnClickListener listener) {
		mYesNoLayout.setVisibility(View.GONE);
		mEnter.setVisibility(View.VISIBLE);
		mEnter.setText(mBNullId);
		mEnter.setOnClickListener(new MyClickListener(listener));
	}

	public void show() {
		dialog.show();
		// The size is applied to the window after showing, so _width or _height calls made after
		// show take effect only at the next show.
		dialog.getWindow().setLayout(mWidth, mHeight);
	}

	// Runs the wrapped listener, then closes the dialog
	class MyClickListener implements View.OnClickListener {
		android.view.View.OnClickListener listener;

		public MyClickListener(android.view.View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// A null listener is allowed; the button then only closes the dialog.
			if (listener != null) {
				listener.onClick(v);
			}
			// Runs after the wrapped listener, even if that listener has already dismissed the
			// dialog.
			dismiss();
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

}
