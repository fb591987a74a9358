package com.example.basebusinisslib.http;

// Called on the main thread.
public interface HttpCallback {
    void onSuccess(HttpResponse response);

    void onFailure(HttpError error);
}
