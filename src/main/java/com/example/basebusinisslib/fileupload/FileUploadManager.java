/*
 * Builds a multipart POST of the file under the form field "file", sends it to the API host's
 * upload path, and reads the JSON reply into a FileUploadResult. One shared OkHttpClient serves
 * every upload. The request runs on a worker thread, and the callback is posted to the main
 * thread.
 */
package com.example.basebusinisslib.fileupload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.foundationlib.util.ThreadUtils;

import java.io.File;

import app.config.ApiHosts;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the server's upload endpoint off the main thread; the callback gets the file's
 * remote URL, or the error, on the main thread.
 */
public class FileUploadManager {
    private static final FileUploadManager instance = new FileUploadManager();
    private final OkHttpClient client = new OkHttpClient();

    public static FileUploadManager getInstance() {
        return instance;
    }

    public void uploadFile(final File file, final UploadCallback callback) {
        ThreadUtils.runOnWorkThread(() -> {
            final FileUploadResult result = new FileUploadResult();
            try {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                Request request = new Request.Builder()
                        .url(ApiHosts.getApiHost() + "/front/v1/file/upload").post(body).build();
                // try-with-resources closes the response, and with it the connection, after the
                // body has been read.
                try (Response response = client.newCall(request).execute()) {
                    // The body is parsed before the status is checked, so a failed request can
                    // still pass on the server's "message".
                    JSONObject json = JSON.parseObject(response.body().string());
                    // An upload counts as done only when the HTTP status is 2xx and the JSON code
                    // is 0; in that case the URL is taken from data.url.
                    if (response.isSuccessful() && json.getIntValue("code") == 0) {
                        result.remoteFileUrl = json.getJSONObject("data").getString("url");
                    } else {
                        result.errorMsg = json.getString("message");
                    }
                }
            } catch (Exception e) {
                // Any exception, including a null or malformed reply or a missing data object,
                // becomes errorMsg through its toString.
                result.errorMsg = e.toString();
            }
            // The callback is posted after both the success path and the failure path, so it runs
            // once with either a URL or an error.
            ThreadUtils.runOnMainThread(() -> callback.onResult(result));
        });
    }

    public interface UploadCallback {
        void onResult(FileUploadResult result);
    }
}
