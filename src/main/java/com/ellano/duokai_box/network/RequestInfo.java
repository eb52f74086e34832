package com.ellano.duokai_box.network;

/**
 * What VolleyHelper.retryRequest needs to send a call again.
 */
public class RequestInfo {
    private final NetParams params;
    private final IResponse response;
    private final UiNetwork network;

    public RequestInfo(NetParams params, IResponse response, UiNetwork network) {
        this.params = params;
        this.response = response;
        this.network = network;
    }

    public NetParams getParams() {
        return params;
    }

    public IResponse getResponse() {
        return response;
    }

    public UiNetwork getNetwork() {
        return network;
    }
}
