/*
 * Fetches the user's profile with a GET to the user info endpoint and hands the result to a
 * caller's callback. The response body is parsed as JSON, the shared isDebugUser flag is updated
 * from it, and then its nested "info" object is mapped to UserInfoModel. Each branch calls the
 * callback once: onSuccess with a non-null model, or onFailure for a transport error, a non-zero
 * code, a parse exception or a missing model. A null callback is allowed, and the result is then
 * dropped.
 */
package com.example.gamebox.ui.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.foundationlib.app.BaseApplication;
import com.example.gamebox.ui.login.model.UserInfoModel;

import app.config.ApiHosts;

public class UserInfoLoader {

    /**
     * Static and public, so every caller sees one value, taken from the last response whose body
     * parsed far enough to be read; a failed parse leaves the old value.
     */
    public static boolean isDebugUser = false;

    public static void loadUserInfo(UserInfoCallback callback) {
        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.method = HttpRequestOption.RequestMethodType.GET;
        requestOption.url = ApiHosts.getApiHost() + "/front/v1/user/info";
        HttpClient.getInstance().request(requestOption, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.code == 0) {
                    UserInfoModel userInfoModel = null;
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.body);
                        // This is overwritten on every response with code 0, and a missing key
                        // reads as false. BaseApplication.debugEnabled is only ever set to true
                        // here, never cleared.
                        isDebugUser = jsonObject.getBooleanValue("is_debug_user");
                        if (isDebugUser) {
                            BaseApplication.debugEnabled = true;
                        }
                        // "info" is read back as text and parsed a second time into the model; if
                        // it is absent, the model stays null or the parse throws, and both end in
                        // onFailure.
                        userInfoModel = JSON.parseObject(jsonObject.getString("info"), UserInfoModel.class);
                    } catch (Exception ignore) {
                    }
                    if (userInfoModel != null) {
                        if (callback != null) {
                            callback.onSuccess(userInfoModel);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * onSuccess never receives null; every other outcome, including a bad body, goes to the
     * no-argument onFailure.
     */
    public interface UserInfoCallback {
        void onSuccess(UserInfoModel userInfoModel);

        void onFailure();
    }
}
