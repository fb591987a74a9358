/*
 * Runs operator one-click login for the given context. start asks OneClickLogin for a token, and a
 * received token goes to LoginApi.loginBySecToken behind a loading dialog. A verification failure,
 * or the user choosing another login method, opens GameBoxLoginActivity on the SMS code page;
 * cancelling does nothing. The helper keeps its loading dialog in a field so showLoading and
 * dismissLoading act on the same dialog.
 */
package com.example.gamebox.ui.login;

import android.content.Context;

import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.login.verify.OneClickLogin;

public class OneClickLoginHelper {
    private Context context;
    private LoadingDialog loadingDialog;

    public OneClickLoginHelper(Context context) {
        this.context = context;
    }

    public void start() {
        OneClickLogin.verify(context, new OneClickLogin.VerifyCallback(){

            @Override
            public void onTokenReceived(OneClickLogin.TokenResult result) {
                loginWithToken(result);
            }

            @Override
            public void onFailure() {
                openAuthCodePage();
            }

            @Override
            public void onOtherLogin() {
                openAuthCodePage();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * On success only the loading dialog is dismissed, since LoginApi has already saved the
     * session and posted the login event. On failure a toast asks the user to retry.
     */
    private void loginWithToken(OneClickLogin.TokenResult tokenResult) {
        showLoading();
        LoginApi.loginBySecToken(tokenResult, new LoginApi.LoginCallback(){
            @Override
            public void onSuccess(UserInfoModel userInfoModel) {
                dismissLoading();
            }

            @Override
            public void onFailure() {
                ToastUtil.show("登录未成功,请重试");
                dismissLoading();
            }
        });
    }

    /**
     * Passing true makes the login activity open straight on the SMS code page.
     */
    private void openAuthCodePage(){
        GameBoxLoginActivity.toLoginActivity(context, true);
    }

    /**
     * Dismisses a previous dialog first so repeated logins don't stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setMessage("正在登录...");
        loadingDialog = builder.build();
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
