/*
 * Sends GET requests with the saved token as a query parameter, and JSON POST requests, through
 * one shared OkHttp client. Replies are parsed with Gson into the type captured by each
 * ResultCallback subclass. OkHttp calls back on its worker threads, so every outcome is posted to
 * the main looper. Each request ends in either onResponse or onError, followed by onFinish. A
 * non-2xx status, an unparsable body and a body that parses to null all go to onError.
 */
package com.cy.ychat.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 访问服务端：地址为 Consts.SERVER_URL + path，应答 JSON 按回调的泛型参数解析，回调在主线程。
 */
public class HttpUtils {

    /**
     * A single client shares its connection pool and threads across all requests.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends only the token as a query parameter.
     */
    public static <T> void get(Context context, String path, ResultCallback<T> callback) {
        get(context, path, new RequestParams(), callback);
    }

    // 自动带上已保存的 token
    public static <T> void get(Context context, String path, RequestParams params, ResultCallback<T> callback) {
        // The LinkedHashMap keeps the token first. A "token" key in params replaces the saved
        // value, and putAll keeps it in the first position.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("token", DataManager.getInstance().readToken(context));
        query.putAll(params.params);
        // HttpUrl.get throws IllegalArgumentException synchronously for a malformed address,
        // before any callback runs.
        HttpUrl.Builder url = HttpUrl.get(Consts.SERVER_URL + path).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // Null values, including a token that could not be read, are left out rather than sent
            // as the text "null".
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url.build()).build(), callback);
    }

    public static <T> void postJson(String path, Object body, ResultCallback<T> callback) {
        // No token is added here. Gson serializes the body, so a null body is sent as "null".
        enqueue(new Request.Builder().url(Consts.SERVER_URL + path)
                .post(RequestBody.create(JSON, sGson.toJson(body))).build(), callback);
    }

    private static <T> void enqueue(Request request, final ResultCallback<T> callback) {
        // Posting through a main-looper Handler lets callbacks touch views safely, since the
        // OkHttp callbacks run on worker threads.
        final Handler handler = new Handler(Looper.getMainLooper());
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    callback.onError(call, e);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Turning a non-2xx status into an exception routes it through the same
                    // onError path as parse failures.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs on the worker thread, using the Type that the callback recorded
                    // when it was built.
                    T result = sGson.fromJson(response.body().string(), callback.mType);
                    // Gson returns null for an empty body, which is reported as an error rather
                    // than passed on as a result.
                    if (result == null) {
                        throw new IOException("empty response");
                    }
                    handler.post(() -> {
                        callback.onResponse(call, result);
                        callback.onFinish();
                    });
                } catch (Exception e) {
                    // Gson syntax errors and the exceptions thrown above all arrive here.
                    handler.post(() -> {
                        callback.onError(call, e);
                        callback.onFinish();
                    });
                } finally {
                    // Closing releases the connection on every path. Calling close again after
                    // string() has already consumed the body is harmless.
                    response.close();
                }
            }
        });
    }

    /**
     * Keys keep insertion order, and adding the same key again replaces its value.
     */
    public static class RequestParams {
        private final Map<String, String> params = new LinkedHashMap<>();

        public RequestParams() {
        }

        public RequestParams(String key, String value) {
            add(key, value);
        }

        public void add(String key, String value) {
            params.put(key, value);
        }

        public void add(String key, int value) {
            // An int is stored as its decimal string; for example, 3 becomes "3".
            params.put(key, String.valueOf(value));
        }
    }

    public static abstract class ResultCallback<T> {
        // 应答类型取自匿名子类的泛型参数，如 new ResultCallback<ResultUserInfo>() {}
        private final Type mType;

        public ResultCallback() {
            // getGenericSuperclass only yields a ParameterizedType when the instance is a subclass
            // that names T directly. A raw subclass fails this cast with ClassCastException. A
            // generic subclass that passes its own type variable records that variable instead of
            // a concrete class.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(Call call, T response);

        public abstract void onFinish();
    }
}
