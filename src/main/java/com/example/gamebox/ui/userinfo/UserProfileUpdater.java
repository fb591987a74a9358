/*
 * Sends profile changes to the user update endpoint as single-field POST requests and reports the
 * outcome through UpdateCallback. The name, birthday and gender methods each build a one-entry
 * parameter map and pass it to postUserUpdate. uploadAvatar first uploads the local file through
 * FileUploadManager and only then posts the returned remote URL as the avatar field.
 * postUserUpdate turns a response code of 0 into onSuccess(null), and any other code or a
 * transport failure into onFailure.
 */
package com.example.gamebox.ui.userinfo;

import android.text.TextUtils;

import app.config.ApiHosts;

import com.example.basebusinisslib.fileupload.FileUploadManager;
import com.example.basebusinisslib.fileupload.FileUploadResult;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料更新器
 */
public class UserProfileUpdater {
    /**
     * 更新用户名
     */
    public static void updateName(String name, UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        postUserUpdate(params, callback);
    }

    /**
     * 更新生日
     */
    public static void updateBirthday(String birthday, UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("birthday", birthday);
        postUserUpdate(params, callback);
    }

    /**
     * 更新性别
     */
    public static void updateGender(String gender, UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        postUserUpdate(params, callback);
    }

    /**
     * 更新头像
     */
    public static void uploadAvatar(String localPath, UpdateCallback callback) {
        // The upload runs first, and the profile update is chained inside its callback, so the
        // avatar field is never posted without a remote URL.
        File file = new File(localPath);
        FileUploadManager.getInstance().uploadFile(file, new FileUploadManager.UploadCallback() {
            @Override
            public void onResult(FileUploadResult result) {
                // An empty remote URL counts as an upload failure; the error passed on carries
                // only the upload's error message, with no code set.
                if (TextUtils.isEmpty(result.remoteFileUrl)) {
                    HttpError error = new HttpError();
                    error.message = result.errorMsg;
                    callback.onFailure(error);
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("avatar", result.remoteFileUrl);
                postUserUpdate(params, new UpdateCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the caller receives the uploaded file's remote URL rather
                        // than the null that postUserUpdate reports, so it can show the new
                        // avatar.
                        callback.onSuccess(result.remoteFileUrl); /* 回掉远程文件地址 */
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        callback.onFailure(error);
                    }
                });
            }

        });

    }

    /**
     * 通用更新方法
     */
    private static void postUserUpdate(Map<String, String> params, final UpdateCallback callback) {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.POST;
        option.url = ApiHosts.getApiHost() + "/front/v1/user/update";
        option.params = params;
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // A null callback is allowed here; the request is still sent and its result is
                // dropped.
                if (callback != null) {
                    // A transport-level success can still be a rejected update: code 0 gives
                    // onSuccess(null), while any other code becomes an HttpError holding just that
                    // code.
                    if (response.code == 0) {
                        callback.onSuccess(null);
                    } else {
                        HttpError error = new HttpError();
                        error.code = response.code;
                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });

    }

    /**
     * 更新回调接口
     */
    public interface UpdateCallback<T> {

        /**
         * 更新成功
         */
        void onSuccess(T data);

        /**
         * 更新失败
         */
        void onFailure(HttpError error);
    }
}
