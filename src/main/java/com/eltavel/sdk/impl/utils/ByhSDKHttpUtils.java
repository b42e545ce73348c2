/*
 * A small HTTP client built on HttpURLConnection. sendPostJSON posts a JSON body and sendGet
 * builds a URL-encoded query, and both pass the exchange to request, which runs it on a new
 * thread. The reply is read in full, logged through ByhSDKLogUtils and parsed by fastjson into the
 * caller's class. The result reaches the caller through Callback on that worker thread, so UI work
 * inside a callback must be posted to the main thread.
 */
package com.eltavel.sdk.impl.utils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * description： 网络请求，在子线程执行，回调也在子线程
 */
public class ByhSDKHttpUtils {
    /**
     * In milliseconds, applied separately to the connect timeout and to the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * request makes exactly one of these calls per run. onSuccess runs after the try block, so an
     * exception thrown inside it is not turned into onFailure.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(Exception e);
    }

    public static <T> void sendPostJSON(String url, String json, Class<T> clazz, Callback<T> callback) {
        request("POST", url, json, clazz, callback);
    }

    public static <T> void sendGet(String url, Map<String, String> params, Class<T> clazz, Callback<T> callback) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are skipped rather than sent empty, and keys follow the map's
                // iteration order; for example {a=1, b=null, c=x y} gives a=1&c=x+y.
                if (entry.getValue() == null) continue;
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // An encoding failure is reported right away on the caller's thread, whereas failures
            // inside request arrive on the worker thread.
            callback.onFailure(e);
            return;
        }
        // Joins with & when the url already has a query and with ? otherwise; an empty map still
        // appends a bare ?.
        request("GET", url + (url.contains("?") ? "&" : "?") + query, null, clazz, callback);
    }

    private static <T> void request(final String method, final String url, final String body,
                                    final Class<T> clazz, final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method);
                    // Only sendPostJSON passes a body, so output is enabled and a JSON content
                    // type is set only for POST.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();
                    }
                    int code = conn.getResponseCode();
                    // Any status outside 200 to 299 becomes an IOException that carries the code
                    // and the URL, so an error page reaches onFailure instead of the parser.
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " " + url);
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1, so the whole reply is
                    // buffered before it is logged and parsed.
                    for (int n; (n = is.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    is.close();
                    conn.disconnect();
                    ByhSDKLogUtils.log(method + " " + url + " -> " + out.toString("UTF-8"));
                    result = JSON.parseObject(out.toString("UTF-8"), clazz);
                    // A reply that parses to null counts as a failure, so onSuccess never receives
                    // null.
                    if (result == null) {
                        throw new IOException("empty reply " + url);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
            }
        }).start();
    }
}
