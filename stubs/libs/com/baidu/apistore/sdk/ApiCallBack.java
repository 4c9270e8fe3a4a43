// Stand-in for the Baidu ApiStore SDK's callback: the members this app implements.
package com.baidu.apistore.sdk;

public interface ApiCallBack {
    void onSuccess(int status, String responseString);

    void onError(int status, String responseString, Exception e);

    void onComplete();
}
