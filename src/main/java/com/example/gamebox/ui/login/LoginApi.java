/*
 * Account-server login calls. Both login methods POST their credentials to the account host and
 * pass a successful HTTP response to handleLoginResponse. On code 0 it parses and stores the user
 * token, then loads the user profile. Only after the profile loads is the user saved to
 * UserSession, a LoginMessageEvent posted on EventBus, and the caller's onSuccess called. Every
 * failure path ends in callback.onFailure: an HTTP error, a non-zero code, an unparseable body, or
 * a failed profile load. The callback may be null.
 */
package com.example.gamebox.ui.login;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.basebusinisslib.token.UserTokenDataModel;
import com.example.gamebox.ui.login.model.LoginMessageEvent;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.login.verify.OneClickLogin;

import org.greenrobot.eventbus.EventBus;

import app.config.ApiHosts;
import app.session.TokenStore;
import app.session.UserSession;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {
    public interface LoginCallback {
        void onSuccess(UserInfoModel userInfoModel);

        void onFailure();
    }


    /**
     * 手机号验证码登录
     *
     * @param phone 手机号
     * @param code  验证码
     * @param callback
     */
    public static void loginByPhone(String phone, String code, final LoginCallback callback) {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.POST;
        option.url = ApiHosts.getAccountHost() + "/account/phone_login";
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        option.params = params;
        // HTTP-level errors skip handleLoginResponse entirely and go straight to onFailure.
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                handleLoginResponse(response, callback);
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
     * 一键登录 一键授权登录
     * @param tokenResult
     * @param callback
     */
    public static void loginBySecToken(OneClickLogin.TokenResult tokenResult, final LoginCallback callback){
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.POST;
        option.url = ApiHosts.getAccountHost() + "/account/sec_login";
        Map<String, String> params = new HashMap<>();
        // All three values come from the OneClickLogin result, so tokenResult must be non-null.
        params.put("token", tokenResult.token);
        params.put("op_token", tokenResult.opToken);
        params.put("operator", tokenResult.operator);
        option.params = params;
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                handleLoginResponse(response, callback);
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
     * The token is stored before UserInfoLoader runs and cleared again if loading fails, so a
     * failed profile load leaves no token saved. The caller's onSuccess comes only after the
     * profile and the login event are in place.
     */
    private static void handleLoginResponse(HttpResponse response, final LoginCallback callback){
        if (response.code == 0) {
            UserTokenDataModel model = null;
            try {
                // A parse exception is printed and leaves model null, which takes the failure
                // branch below.
                model = JSON.parseObject(response.body, UserTokenDataModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (model != null) {
                TokenStore.saveUserToken(model);
                // load user info
                UserInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onFailure() {
                        TokenStore.saveUserToken(null);
                        if (callback != null){
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoModel userInfoModel) {
                        saveUserAndNotify(userInfoModel);
                        if (callback != null) {
                            callback.onSuccess(userInfoModel);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } else {
            if (callback != null){
                callback.onFailure();
            }
        }
    }

    /**
     * Subscribers on the default EventBus get isLogin true and the profile, after UserSession
     * already holds it.
     */
    private static void saveUserAndNotify(UserInfoModel infoModel){
        UserSession.saveUserInfo(infoModel);
        LoginMessageEvent event = new LoginMessageEvent();
        event.userInfoModel = infoModel;
        event.isLogin = true;
        EventBus.getDefault().post(event);
    }

}
