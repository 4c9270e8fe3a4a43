/*
 * Empty activity shell; both BaseActivity hooks do nothing.
 */
package com.meldelix.activity;

import com.meldelix.base.BaseActivity;

public class ForgotPwdSmsValidateActivity extends BaseActivity {

	
	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		
	}
}
