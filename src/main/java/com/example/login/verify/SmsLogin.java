/*
 * Wraps the SMSSDK code login. requestVerification asks the SDK to send a code and replaces every
 * registered SDK event handler with one that maps SDK events to an SmsCallback. The outcome of
 * submitCode arrives through that same handler, so requestVerification must run first, and its
 * callback also receives the verification result.
 */
package com.example.login.verify;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;

/**
 * 短信验证码登录
 */
public class SmsLogin {

    /**
     * template, country and phone go to the SDK unchanged; the outcome arrives later through the
     * handler.
     */
    public static void requestVerification(String template, String country, String phone, final SmsCallback callback) {
        MobSDK.submitPolicyGrantResult(true, null);
        SMSSDK.getVerificationCode(template, country, phone);
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // result 为 -1 表示成功
                if (event == 3) {
                    // Event 3 reports the check of a submitted code, leading to onVerifySuccess or
                    // onVerifyFailed.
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
                    // Events 2 and 8 both report on code delivery, leading to onCodeSent or
                    // onCodeFailed.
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
        // Earlier handlers are unregistered before the new one is registered, as unregisterHandler
        // does.
        SMSSDK.unregisterAllEventHandler();
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * No callback is taken here; the result reaches the handler registered by the last
     * requestVerification.
     */
    public static void submitCode(String country, String phone, String code) {
        SMSSDK.submitVerificationCode(country, phone, code);
    }

    /**
     * Removes every handler registered with SMSSDK, not only the one added by this class.
     */
    public static void unregisterHandler() {
        SMSSDK.unregisterAllEventHandler();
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
