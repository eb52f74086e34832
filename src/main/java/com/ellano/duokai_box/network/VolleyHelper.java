/*
 * Wraps one Volley RequestQueue to send API calls and turn their replies into typed callbacks.
 * requestWithUi queues a NetworkRequest to a fixed base URL. post sends a StringRequest whose
 * parameters go either in the form body or, outside two URL patterns and at version code 64 or
 * above, as AESUtil.encrypt output in a Data header. Both paths send replies into onResponse,
 * which parses a StatusInfo, branches on its ret code, and then either dispatches a typed object
 * or reports an error. Volley failures go to deliverError, and each outcome reaches the UiNetwork
 * when one is given, otherwise the IResponse.
 */
package com.ellano.duokai_box.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.StatusInfo;
import com.ellano.duokai_box.utils.AESUtil;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.MobclickAgentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyHelper {
    /**
     * Created once in the constructor; every request this class sends goes through it, and
     * getRequestQueue exposes it.
     */
    private RequestQueue requestQueue;
    private Context context;
    static final String TAG = "VolleyHelper";
    /**
     * Created on the first deliverError call with the no-argument constructor, so it binds to that
     * thread's Looper, and that thread must have one.
     */
    private Handler handler = null;
    /**
     * Lenient so slightly malformed JSON still parses; both parse steps in onResponse share this
     * instance.
     */
    private Gson gson;

    public VolleyHelper(Context context) {
        this.context = context;
        // Each helper starts its own queue, so constructing many helpers creates many queues.
        requestQueue = Volley.newRequestQueue(context);
        gson = new GsonBuilder().setLenient().create();
    }

    /**
     * 开始请求
     */
    public <T extends StatusInfo> RequestInfo request(NetParams params, final IResponse<T> response) {
        // With no UiNetwork, errors and login prompts all go to response.onError instead.
        return requestWithUi(params, response, null);
    }

    /**
     * 开始请求，带刷新UI
     */
    public <T extends StatusInfo> RequestInfo requestWithUi(final NetParams params, final IResponse<T> response, final UiNetwork network) {
        // Shown before sending; onResponse later switches it to an error or login state when the
        // reply calls for it.
        if (network != null) {
            network.showContent(); // 先显示内容页面
        }
        // No tag is set, so this request cannot be cancelled by tag. The fixed base URL passed to
        // onResponse matches neither exempt pattern, so at version code 64 or above the reply is
        // decrypted.
        enqueue(null, "https://api.example/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("vollyGet", jsonObject.toString());
                // A null response drops the result entirely, since both onResponse and
                // deliverError call into it.
                if (response != null) {
                    VolleyHelper.this.onResponse(jsonObject.toString(), params, response, network, "https://api.example/");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (response != null) {
                    deliverError(volleyError, response, network);
                }
            }
        });
        // Returned at once, before any reply, so the caller can later hand it to retryRequest to
        // resend the same parameters, callback and UI.
        return new RequestInfo(params, response, network);
    }

    /**
     * Builds and queues a fresh request, so showContent runs again and a new RequestInfo comes
     * back.
     */
    public RequestInfo retryRequest(RequestInfo info) {
        return requestWithUi(info.getParams(), info.getResponse(), info.getNetwork());
    }

    /**
     * 请求队列
     */
    public void enqueue(String tag, String url, NetParams post, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // NetworkRequest decides how the parameters are encoded; this method only tags the request
        // when a tag is given, then queues it.
        Request<JSONObject> request = new NetworkRequest(url, post, listener, errorListener);
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    /**
     * Unlike requestWithUi, response is used without a null check, so callers must pass one: a
     * success reply always calls response.getDataType and dispatch.
     */
    public <T> void post(final String url, final NetParams params, final IResponse<T> response, final UiNetwork network) {
        Log.w("volleyPost", "url=" + url);
        Log.w("volleyPost", "post=" + params.toString());
        if (network != null) {
            network.showContent(); // 先显示内容页面
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        Log.w("volleyPost", "jsonString=" + jsonString.toString());
                        VolleyHelper.this.onResponse(jsonString, params, response, network, url);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "onErrorResponse: " + url + " " + response + " " + network);
                deliverError(volleyError, response, network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The two exempt URL patterns and builds below version code 64 send params as a
                // plain form body; otherwise null leaves the body empty, because getHeaders
                // carries the data instead.
                if (url.contains("http://promo.example/?s=Api.Ad") || url.contains("http://media.example/api.php?service=")) {

                    return params;
                } else {
                    if (AppUtil.getVersionCode() < 64) {
                        return params;

                    } else {
                        // 加密时参数放在请求头的 Data 中
                        return null;

                    }
                }

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Must mirror getParams exactly, so that for any URL and version exactly one of
                // the two methods carries the parameters.
                if (url.contains("http://promo.example/?s=Api.Ad") || url.contains("http://media.example/api.php?service=")) {
                    return super.getHeaders();
                } else {
                    if (AppUtil.getVersionCode() < 64) {
                        return super.getHeaders();

                    } else {
                        Map<String, String> encryPost = new HashMap<>();
                        // The whole map becomes one JSON string, e.g. uid=7 gives {"uid":"7"}; the
                        // encrypted, trimmed text is then the only header sent, replacing the
                        // default headers.
                        JSONObject json = new JSONObject(params);
                        Log.e("VolleyHelper obj", json.toString());
                        String data = AESUtil.encrypt(json.toString());
                        Log.e("VolleyHelper data", data);
                        encryPost.put("Data", data.trim());
                        return encryPost;
                    }

                }
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 把 service 参数拼接到 url 后再发起 POST 请求
     */
    public <T> void postService(String url, NetParams service, NetParams params, final IResponse<T> response, final UiNetwork network) {
        // RequestUtil adds service to the URL as a query string; params still go through post,
        // whose exemption check sees the full URL with that query.
        String req = RequestUtil.buildUrlWithQuery(url, service);
        post(req, params, response, network);
    }

    /**
     * The reply is parsed twice: first into StatusInfo to read ret and msg, then, only for ret
     * 200, into response.getDataType(). Both steps apply the same decrypt rule, so the raw string
     * is decrypted once per step.
     */
    private <T> void onResponse(final String jsonString, final NetParams params, final IResponse<T> response, final UiNetwork network, String url) {
        StatusInfo status = null;
        Gson gson = this.gson;
        Log.w(TAG, " _onResponse url " + url + " json " + jsonString + " params " + params + " response " + response + " ui " + network);

        // Any runtime failure in Gson or decryption is sent to analytics and shown as a data
        // exception with its message, and nothing after the catch runs.
        try {
            // 除这两个接口外，版本号 >= 64 时返回数据经过 AES 加密
            if (url.contains("http://promo.example/?s=Api.Ad") || url.contains("http://media.example/api.php?service=")) {

                status = gson.fromJson(jsonString, StatusInfo.class);
            } else {
                if (AppUtil.getVersionCode() < 64) {
                    status = gson.fromJson(jsonString, StatusInfo.class);

                } else {
                    status = gson.fromJson(AESUtil.decrypt(jsonString), StatusInfo.class);

                }
            }
        } catch (RuntimeException e) {
            MobclickAgentUtil.reportNetworkError(context, url + "  " + e.getMessage(), url + "  " + jsonString);
            if (network == null) {
                response.onError(0, context.getString(R.string.data_exception) + "  \n " + e.getMessage());
            } else {
                network.showRequestError(0, context.getString(R.string.data_exception) + "  \n " + e.getMessage());
            }
            return;
        }
        // Gson returns null for empty input, so an empty body ends up here rather than in the
        // catch.
        if (status == null) {
            MobclickAgentUtil.reportNetworkError(context, url + "  " + "status == null", url + "  " + jsonString);

            if (network == null) {
                response.onError(0, context.getString(R.string.data_exception));
            } else {
                network.showRequestError(0, context.getString(R.string.data_exception));
            }
            return;
        }
        // A 400 whose message says the userid parameter is missing is handled like 401 when a UI
        // is given, prompting login for the service named in params; any other 400 is a plain
        // error.
        if (status.getRet() == 400) {
            Log.e(TAG, "_onResponse: ERROR " + status);
            if(status.getMsg().contains("缺少必要参数userid")){
                if (network == null) {
                    response.onError(status.getRet(), status.getMsg());
                } else {
                    network.showLoginRequired(params.get("service"));
                }
            }else {
                if (network == null) {
                    response.onError(status.getRet(), status.getMsg());
                } else {
                    network.showRequestError(status.getRet(), status.getMsg());
                }
            }
        } else if (status.getRet() == 401) {
            if (network == null) {
                response.onError(status.getRet(), status.getMsg());
            } else {
                network.showLoginRequired(params.get("service"));
            }
        } else if (status.getRet() == 406) {
            // For 406 the UI also gets clearMessage, after the error is shown.
            if (network == null) {
                response.onError(status.getRet(), status.getMsg());
            } else {
                network.showRequestError(status.getRet(), status.getMsg());
                network.clearMessage();
            }
        } else if (status.getRet() == 200) {
            T obj = null;

            try {
                if (url.contains("http://promo.example/?s=Api.Ad")  || url.contains("http://media.example/api.php?service=")){
                    obj = gson.fromJson(jsonString,  response.getDataType());
                }else {
                    if (AppUtil.getVersionCode() < 64) {
                        obj = gson.fromJson(jsonString,  response.getDataType());

                    } else {
                        obj = gson.fromJson(AESUtil.decrypt(jsonString), response.getDataType());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                if (network == null) {
                    response.onError(-1, e.getMessage());
                } else {
                    network.showRequestError(-1, e.getMessage());
                }
                return;
            }
            // A reply that parses to null falls back to the status code and message.
            if (obj == null) {
                if (network == null) {
                    response.onError(status.getRet(), status.getMsg());
                } else {
                    network.showRequestError(status.getRet(), status.getMsg());
                }
            } else {
                // showContent runs before dispatch, so the UI is already in content state when the
                // caller handles the data.
                if (network != null) {
                    network.showContent();
                }
                response.dispatch(obj);
            }
        } else {
            // Any other ret code is passed on unchanged with its message.
            Log.e(TAG, "_onResponse: onError" + status + " " + url);
            Log.e(TAG, "_onResponse: onError" + status.getRet() + " " + status.getMsg());
            if (network == null) {
                response.onError(status.getRet(), status.getMsg());
            } else {
                network.showRequestError(status.getRet(), status.getMsg());
            }
        }
    }

    /**
     * Reports one second later on the handler's thread; with a UI given, only showNetworkError is
     * called and the error detail is not used.
     */
    private <T> void deliverError(final VolleyError error, final IResponse<T> response, final UiNetwork network) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (network == null) {
                    response.onError(-1, errorText(error));
                } else {
                    network.showNetworkError();
                }
            }
        }, 1000);
    }

    /**
     * Maps four Volley error types to user-facing messages for timeout, server, network and parse
     * failures; any other type, or null, gives an empty string.
     */
    private String errorText(VolleyError error) {
        if (error != null) {
            if (error instanceof TimeoutError) {
                return "网络请求超时，请重试！";
            } else if (error instanceof ServerError) {
                return "服务器异常";
            } else if (error instanceof NetworkError) {
                return "网络异常";
            } else if (error instanceof ParseError) {
                return "数据格式错误";
            }
        }
        return "";
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
