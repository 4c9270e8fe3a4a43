/*
 * Receives the raw reply text of a request that returned HTTP 200.
 */
package com.meldelix.http;

public interface SuccessCallback {
    void onSuccess(String result);
}
