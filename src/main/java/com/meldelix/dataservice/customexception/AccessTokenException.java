/*
 * ToastException subtype that SWUtils raises for codes 2011 to 2013, built from text or a string
 * resource.
 */
package com.meldelix.dataservice.customexception;

public class AccessTokenException extends ToastException{
    public AccessTokenException(String msg) {
        super(msg);
    }

    public AccessTokenException(int resid) {
        super(resid);
    }
}
