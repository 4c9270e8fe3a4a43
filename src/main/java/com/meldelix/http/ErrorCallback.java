/*
 * Receives the failure of a request; RequestTask forwards transport errors here.
 */
package com.meldelix.http;

public interface ErrorCallback {
    void onError(Exception e);
}
