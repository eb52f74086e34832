/*
 * Volley JSON request that sends an optional JSON object as its body and parses the UTF-8 reply
 * into a JSONObject. The longer constructor also stores a header-params string and a signature.
 * getHeaders sends them as headerparams and sign, but only when both are non-empty. Both
 * constructors set the same retry policy.
 */
package com.ellano.duokai_box.network.upload;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MallNetworkRequest extends JsonRequest<JSONObject> {
    // 请求头参数
    private String headerParams;
    // 签名
    private String sign;

    public MallNetworkRequest(int method, String url, JSONObject jsonObj, Response.Listener<JSONObject>
            listener, Response.ErrorListener errorListener) {
        // A null object sends no body at all rather than the text null.
        super(method, url, jsonObj == null ? null : jsonObj.toString(), listener, errorListener);

        // A 10 second first timeout and one retry; the 1.0 multiplier adds the current timeout
        // again, so the retry waits 20 seconds.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
    }

    public MallNetworkRequest(int method, String url, String headerParams, String sign, JSONObject jsonObj, Response.Listener<JSONObject>
            listener, Response.ErrorListener errorListener) {
        super(method, url, jsonObj == null ? null : jsonObj.toString(), listener, errorListener);

        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        this.headerParams = headerParams;
        this.sign = sign;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever charset the response declares; text that is not valid JSON
        // becomes a ParseError for the error listener.
        try {
            String jsonString = new String(response.data,
                    "UTF-8");
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Both values are required. If either is empty the default headers are used, so requests
        // from the first constructor never send them; the LinkedHashMap keeps headerparams first.
        if (!TextUtils.isEmpty(headerParams) && !TextUtils.isEmpty(sign)) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("headerparams", headerParams);
            map.put("sign", sign);
            return map;
        }

        return super.getHeaders();
    }
}
