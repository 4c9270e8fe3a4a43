/*
 * Shows an error layout whose single confirm view closes the activity when tapped; nothing else is
 * loaded.
 */
package com.meldelix.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseActivity;

public class CaptureNoDialogActivity extends BaseActivity {

	private TextView mTextView;
	private Context mContext;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_errorcode);
		mContext = this;
		mTextView = (TextView) findViewById(R.id.dialog_sure);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	/**
	 * Left empty; the only view is looked up in initView.
	 */
	@Override
	protected void findViewById() {
		
	}
}
