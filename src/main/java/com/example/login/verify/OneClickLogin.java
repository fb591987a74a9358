/*
 * Wraps the SecVerify one-tap login. verify shows a loading dialog and hands two callbacks to
 * SecVerify.verify: one for page events, one for the token result. Their outcomes are turned into
 * calls on a VerifyCallback. Page code 6119152 means cancel and 6119150 means switch login method;
 * the token arrives as a TokenResult. Both entry points first report the privacy grant to MobSDK.
 */
package com.example.login.verify;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;

/**
 * 一键登录
 */
public class OneClickLogin {

    /**
     * 执行验证，回调结果
     */
    public static void verify(Context context, final VerifyCallback callback) {
        // The grant is reported as accepted before every SDK call, here and in isVerifySupported.
        MobSDK.submitPolicyGrantResult(true, null);
        CommonProgressDialog.showProgressDialog(context);
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int code, String msg) {
                String result = code + " " + msg;
                // 这里关闭loading
                if (code != 6119140) {
                    // For every page code except 6119140 the loading dialog is closed here; the
                    // token callbacks close it too.
                    CommonProgressDialog.dismissProgressDialog();
                }
                //取消一键登录
                if (code == 6119152) {
                    // A null callback is allowed; every notification checks it first.
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                //切换其他登录方式
                if (code == 6119150) {
                    if (callback != null) {
                        callback.onOtherLogin();
                    }
                }

            }
        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                // 关闭loading
                CommonProgressDialog.dismissProgressDialog();
                if (callback != null) {
                    // Copies the three values out of the SDK result so callers need no SecVerify
                    // types.
                    TokenResult r = new TokenResult();
                    r.opToken = data.getOpToken();
                    r.token = data.getToken();
                    r.operator = data.getOperator();
                    callback.onTokenReceived(r);
                }
            }

            @Override
            public void onFailure(VerifyException je) {
                // 关闭loading
                CommonProgressDialog.dismissProgressDialog();
                // The exception is not passed on; the caller learns only that verification failed.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 验证是否支持 一键登录
     */
    public static boolean isVerifySupported() {
        MobSDK.submitPolicyGrantResult(true, null);
        return SecVerify.isVerifySupport();
    }

    /**
     * Plain holder of the values from a successful verification.
     */
    public static class TokenResult {
        public String opToken;
        public String token;
        public String operator;
    }

    /**
     * An abstract class rather than an interface, so every subclass must implement all four
     * notifications.
     */
    public abstract static class VerifyCallback {
        public abstract void onTokenReceived(TokenResult v);
        public abstract void onFailure();
        /**
         * 点击取消 一键登录
         */
        public abstract void onCancel();
        /**
         切换其它登录方式
         */
        public abstract void onOtherLogin();
    }
}
