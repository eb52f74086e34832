/*
 * Volley POST request that uploads a multipart form built once in the constructor. The form holds
 * a JSON text part, one compressed image part per readable file path, and one text part per extra
 * photo string. getBody writes the stored entity to bytes each time Volley asks, and
 * getBodyContentType takes the boundary-bearing content type from that same entity. The reply is
 * decoded with the charset from its headers and passed to the listener; sign and headerparams
 * headers are added only when both are set.
 */
package com.ellano.duokai_box.network.upload;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ellano.duokai_box.utils.BitmapUtils;
import com.ellano.duokai_box.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class MutiFilePhotoRequest extends Request<String> {
    private final Response.Listener<String> listener;
    /**
     * Filled by buildBody during construction and read by getBody and getBodyContentType; the
     * boundary in its content type must match the written body, so both come from this one entity.
     */
    private MultipartEntity multipartEntity = new MultipartEntity();

    // 请求头参数
    private String headerParams;
    // 签名
    private String sign;

    public MutiFilePhotoRequest(String url, String sign, String headerParams, List<String> files, String json, List<String> photos,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST.
        super(1, url, errorListener);
        this.listener = listener;
        // A null file list is rejected, but an empty one is accepted and sends only the text
        // parts.
        if (files == null) {
            throw new RuntimeException("files不能为空");
        }

        // 10 second first timeout and one retry, which with a 1.0 multiplier waits 20 seconds.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        this.sign = sign;
        this.headerParams = headerParams;
        buildBody(json, files, photos);
    }

    private void buildBody(String json, List<String> files, List<String> photos) {
        // If a part throws UnsupportedEncodingException, parts added before it stay and the rest
        // are skipped, because the catch sits outside the loops.
        try {
            multipartEntity.addPart("body_params", new StringBody(json, Charset.forName("UTF-8")));

            if (files.size() > 0) {
                for (String filePath : files) {
                    // 读取失败的文件跳过
                    if (BitmapUtils.getCompressedBytes(filePath) != null) {
                        // Every image uses the same photo[] field name, in list order.
                        multipartEntity.addPart("photo[]",
                                new ByteArrayBody(BitmapUtils.getCompressedBytes(filePath), filePath));
                    }
                }
            }

            // Unlike files, photos may be null; each string becomes a photos[] text part.
            if (photos != null && photos.size() > 0) {
                for (String photo : photos) {
                    multipartEntity.addPart("photos[]",
                            new StringBody(photo, Charset.forName("UTF-8")));
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, which HttpHeaderParser defaults
            // to ISO-8859-1 when none is given.
            return Response.success(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        // Writes the whole entity into memory on every call; on IOException it logs and returns
        // whatever bytes were written so far.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            LogUtil.error(MutiFilePhotoRequest.class.getSimpleName(), e.getMessage());
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Both values are required, or the default headers are used; a HashMap does not keep
        // header order, unlike MallNetworkRequest.
        if (!TextUtils.isEmpty(headerParams) && !TextUtils.isEmpty(sign)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("sign", sign);
            headers.put("headerparams", headerParams);
            return headers;
        }

        return super.getHeaders();
    }
}
