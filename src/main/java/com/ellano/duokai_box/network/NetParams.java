package com.ellano.duokai_box.network;

import java.util.HashMap;

/**
 * The string parameters of one request. VolleyHelper sends them as form params or, for version
 * code 64 and up, as one AES-encrypted JSON object in the Data header.
 */
public class NetParams extends HashMap<String, String> {

    public NetParams() {
    }

    public NetParams(String key, String value) {
        put(key, value);
    }
}
