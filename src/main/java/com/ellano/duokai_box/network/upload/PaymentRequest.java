/*
 * GET request with no body that decodes its reply as UTF-8 and parses it into a JSONObject for the
 * listener. Decoding or JSON errors reach the error listener as a ParseError. No retry policy or
 * headers are set, so Volley's defaults apply.
 */
package com.ellano.duokai_box.network.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends JsonRequest<JSONObject> {
    public PaymentRequest(String url, Response.Listener<JSONObject>
            listener, Response.ErrorListener errorListener) {
        // The body is null, so any parameters must already be in the URL.
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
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
}
