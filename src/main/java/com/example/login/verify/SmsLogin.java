package com.example.login.verify;

import cn.smssdk.SMSSDK;

import com.mob.MobSDK;

/**
 * 短信验证码登录
 */
public class SmsLogin {

    public static void requestVerification(String zone, String phone, String country, final SmsCallback callback) {
        // The policy grant is submitted as accepted before each request, as OneClickLogin does.
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.d(zone, phone, country);
        cn.smssdk.a eventHandler = new cn.smssdk.a() {
            @Override
            public void a(int event, int result, Object data) {
                // result 为 -1 表示成功
                if (event == 3) {
                    if (result == -1) {
                        if (callback != null) {
                            callback.onVerifySuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onVerifyFailed();
                        }
                    }
                } else if (event == 2 || event == 8) {
                    if (result == -1) {
                        if (callback != null) {
                            callback.onCodeSent();
                        }
                    } else {
                        if (callback != null) {
                            callback.onCodeFailed();
                        }
                    }
                }
            }
        };
        // j is called before the new handler is passed to h. unregisterHandler makes the same j
        // call.
        SMSSDK.j();
        SMSSDK.h(eventHandler);
    }

    public static void submitCode(String zone, String phone, String code) {
        SMSSDK.i(zone, phone, code);
    }

    public static void unregisterHandler() {
        SMSSDK.j();
    }

    public interface SmsCallback {
        /**
         * 验证码验证失败
         */
        void onVerifyFailed();

        /**
         * 验证码验证成功
         */
        void onVerifySuccess();

        /**
         * 获取验证码失败
         */
        void onCodeFailed();

        /**
         * 获取验证码成功
         */
        void onCodeSent();
    }
    
}
