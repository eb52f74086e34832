// Stand-in for com.tencent.lbssearch.httpresponse.HttpResponseListener (Tencent location search SDK, not served).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
