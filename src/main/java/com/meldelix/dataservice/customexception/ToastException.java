/*
 * Checked exception whose message is either given directly or looked up as a string resource id
 * through BaseApplication.getInstance(), which must already be available.
 */
package com.meldelix.dataservice.customexception;

import com.meldelix.base.BaseApplication;

public class ToastException extends Exception {

  private static final long serialVersionUID = -5049700476540859885L;

  public ToastException(String msg) {
    super(msg);
  }

  public ToastException(int resid) {
    super(BaseApplication.getInstance().getString(resid));
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
