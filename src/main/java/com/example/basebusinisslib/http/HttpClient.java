/*
 * Provides one lazily created OkHttp wrapper that turns an HttpRequestOption into a request, adds
 * the stored access token, and runs it asynchronously. A bad URL, a transport failure, a non-2xx
 * status or an unparsable body goes to fail. A parsed {code, message, data} envelope goes to
 * onSuccess. Both are posted to the main thread.
 */
package com.example.basebusinisslib.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.basebusinisslib.auth.TokenManager;
import com.example.basebusinisslib.token.UserTokenDataModel;
import com.example.foundationlib.util.ThreadUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests off the main thread and answers on the main thread. Requests carry the stored
 * access_token; a 401 from the server asks the user to log in.
 */
public class HttpClient {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpClient instance;
    /**
     * The client is built once per instance, so every request shares its connection pool and its
     * 15-second connect and 30-second read timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void request(HttpRequestOption option, final HttpCallback callback) {
        Request request = buildRequest(option);
        if (request == null) {
            // A null or unparsable URL fails at once with code -1, and nothing is sent.
            fail(callback, -1, "bad url: " + option.url);
            return;
        }
        // enqueue runs the call on OkHttp's own threads, so the handlers below must hop to the
        // main thread themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before any branch. A missing body becomes the empty
                // string, which the parse below rejects.
                String text = response.body() == null ? "" : response.body().string();
                if (response.code() == 401) {
                    // A 401 asks for login and then also reaches the failure branch below, so the
                    // caller still receives onFailure with 401.
                    ThreadUtils.runOnMainThread(TokenManager::requestLogin);
                }
                if (!response.isSuccessful()) {
                    // Failures from an HTTP status carry the status code and its reason phrase,
                    // not the server's JSON message.
                    fail(callback, response.code(), response.message());
                    return;
                }
                final HttpResponse result = new HttpResponse();
                try {
                    // The envelope's code is not checked here. A reply with a non-zero code still
                    // reaches onSuccess, and callers must test response.code.
                    JSONObject json = JSON.parseObject(text);
                    result.code = json.getIntValue("code");
                    result.message = json.getString("message");
                    // data is kept as JSON text, which callers parse into their own model.
                    result.body = json.getString("data");
                } catch (Exception e) {
                    fail(callback, response.code(), "bad response: " + e.getMessage());
                    return;
                }
                ThreadUtils.runOnMainThread(() -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    private static Request buildRequest(HttpRequestOption option) {
        HttpUrl url = option.url == null ? null : HttpUrl.parse(option.url);
        if (url == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder();
        // A null method takes the GET branch, which is why GET is the default.
        if (option.method == HttpRequestOption.RequestMethodType.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (option.params != null) {
                for (Map.Entry<String, String> entry : option.params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // POST parameters are form-encoded into the body, and the URL is used as given.
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (option.params != null) {
                for (Map.Entry<String, String> entry : option.params.entrySet()) {
                    // GET parameters are appended to any query the URL already has; HttpUrl does
                    // the encoding.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        if (option.headers != null) {
            for (Map.Entry<String, String> entry : option.headers.entrySet()) {
                // header replaces earlier values of the same name rather than adding another one.
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        UserTokenDataModel token = TokenManager.getToken();
        if (token != null && token.access_token != null) {
            // The token header is set after the caller's headers, so it overrides an
            // "access_token" entry in option.headers.
            builder.header("access_token", token.access_token);
        }
        return builder.build();
    }

    /**
     * The callback may be null. The error is still built and posted, but nothing receives it.
     */
    private static void fail(final HttpCallback callback, int code, String message) {
        final HttpError error = new HttpError();
        error.code = code;
        error.message = message;
        ThreadUtils.runOnMainThread(() -> {
            if (callback != null) {
                callback.onFailure(error);
            }
        });
    }
}
