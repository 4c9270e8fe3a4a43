/*
 * A BaseActivity subclass whose view lookup and setup hooks do nothing.
 */
package com.meldelix.base;

public class MyFragmentActivity extends BaseActivity {

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

}
