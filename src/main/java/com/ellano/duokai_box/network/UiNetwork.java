package com.ellano.duokai_box.network;

/**
 * The screen states a request can end in. When VolleyHelper is given one, errors, login requests
 * and empty results go here instead of IResponse.onError.
 */
public interface UiNetwork {

    void showContent();

    void showEmpty();

    void showNetworkError();

    void showRequestError(int code, String msg);

    /**
     * @param service the service whose call needs a signed-in user
     */
    void showLoginRequired(String service);

    void clearMessage();
}
