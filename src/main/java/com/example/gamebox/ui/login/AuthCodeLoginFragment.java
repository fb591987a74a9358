/*
 * SMS verification-code login screen. The user enters a phone number and requests a code:
 * onClickGetCodeBtn starts a 60-second countdown on mHandler and asks SmsLogin to send the code.
 * Pressing login validates the inputs and requires the agreement checkbox, offering
 * AgreementDialog when it is unchecked. It then shows a loading dialog and submits the code to
 * SmsLogin. When SmsLogin reports the code as verified, requestPhoneLoginAction calls
 * LoginApi.loginByPhone, and a successful login finishes the host activity. SmsLogin callbacks are
 * moved to the main thread before they touch views, and the last accepted number is kept in a
 * static field to prefill later screens.
 */
package com.example.gamebox.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basebusinissuilib.fragment.FragmentUtils;
import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.util.ThreadUtils;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.gamebox.R;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.login.verify.SmsLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.router.UrlRouter;
import app.session.UserSession;

/**
 * 短信验证登录
 */

public class AuthCodeLoginFragment extends BaseFragment implements CommonTitleBar.TitleBarEventListener, View.OnClickListener {
    private CommonTitleBar mTitleBar;
    private View mAgreeLayout;
    private CheckBox mAgreeCB;
    private EditText mPhonenumEt;
    private EditText mCodeEt;
    private TextView mGetCodeBtn;
    private TextView mLoginBtn;
    private TextView mLoginAgreeTv;
    /**
     * Seconds left before another code can be requested. Zero means the get-code button is
     * enabled.
     */
    private long mCurrentCountDown = 0;
    /**
     * Static, so it outlives this fragment and prefills the phone field for later instances in the
     * same process. It is set by checkPhoneNum, or from the saved user info when empty.
     */
    private static String mLastPhoneNum;
    private LoadingDialog mLoadingDialog;
    /**
     * When true, back removes only this fragment; when false, back finishes the activity. It is
     * read from the "hasBackPage" argument.
     */
    private boolean hasBackPage = true;
    /**
     * Set in onPause and never cleared. It stops the delayed focus-and-keyboard runnable from
     * acting once the screen has been paused.
     */
    private boolean hasPause;

    /**
     * Each message is one countdown tick: decrement, redraw, then schedule the next tick a second
     * later while time remains. From 60, the button shows 59s after the first tick. At 0,
     * refreshGetCodeBtnText re-enables the button and the chain stops.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mCurrentCountDown--;
            refreshGetCodeBtnText();
            if (mCurrentCountDown > 0){
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public static SpannableString getSpannableString(Context context) {
        String str0 = "我已阅读并同意";
        String str1 = "用户协议";
        String str2 = "和";
        String str3 = "隐私协议";
        String str4 = "，未注册绑定的手机号验证成功后将自动注册";
        SpannableString ss = new SpannableString(str0 + str1 + str2 + str3 + str4);
        // Offsets come from the piece lengths. str0 has 7 characters and str1 has 4, so the first
        // span covers 7 to 11.
        int start1 = str0.length();
        int end1 = start1 + str1.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(context, "http://cdn.agreement.example/b.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts after str0, str1 and str2: 7 + 4 + 1 = 12, and it ends at 12 + 4
        // = 16.
        int start2 = str0.length() + str1.length() + str2.length();
        int end2 = start2 + str3.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(context, "http://cdn.agreement.example/a.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, hasBackPage keeps its default of true, as when
        // GameBoxLoginActivity.switchToAuthCodePage adds this fragment.
        if (bundle != null){
            hasBackPage = bundle.getBoolean("hasBackPage");
        }
        View view = inflater.inflate(R.layout.fragment_authcode, null);
        // A clickable root consumes taps on empty areas, so they don't reach views underneath when
        // the fragment is added over the activity layout.
        view.setClickable(true);
        mTitleBar = view.findViewById(R.id.title_bar);
        mAgreeLayout = view.findViewById(R.id.agree_layout);
        mAgreeCB = view.findViewById(R.id.cb_login_agreement);
        mPhonenumEt = view.findViewById(R.id.et_input_phone_num);
        mCodeEt = view.findViewById(R.id.et_input_code);
        mGetCodeBtn = view.findViewById(R.id.btn_get_auth_code);
        mLoginBtn = view.findViewById(R.id.btn_login);
        mLoginAgreeTv = view.findViewById(R.id.tv_login_agreement);
        mLoginBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mTitleBar.setTitleBarEventListener(this);
        mLoginAgreeTv.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);

        mTitleBar.setTitle("短信登录");
        mLoginAgreeTv.setText(getSpannableString(getActivity()));
        mLoginAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Prefills from the session's user info only when no number has been remembered and the
        // stored phone matches isPhoneNum.
        if (TextUtils.isEmpty(mLastPhoneNum)){
            UserInfoModel model = UserSession.getUserInfo();
            if (model != null){
                if (isPhoneNum(model.phone)){
                    mLastPhoneNum = model.phone;
                }
            }
        }
        if (!TextUtils.isEmpty(mLastPhoneNum)){
            mPhonenumEt.setText(mLastPhoneNum);
            mPhonenumEt.setSelection(mLastPhoneNum.length());
        }
        // Focus and the soft keyboard are requested 500 ms later, and skipped if the fragment was
        // paused in the meantime.
        mPhonenumEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasPause){
                    return;
                }
                mPhonenumEt.setFocusable(true);
                mPhonenumEt.setFocusableInTouchMode(true);
                mPhonenumEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) mPhonenumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mPhonenumEt, 0);
            }
        }, 500);
        return view;
    }

    @Override
    public void onBackClick() {
        if (hasBackPage){
            FragmentUtils.removeFragment(getActivity().getSupportFragmentManager(), this);
        }else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void onTitleBarRightClick() {

    }


    @Override
    public void onClick(View v) {
        if (mLoginBtn == v){
            onClickLoginBtn();
        }else if (mGetCodeBtn == v){
            onClickGetCodeBtn();
        }else if (mAgreeLayout == v || mLoginAgreeTv == v){
            // Tapping the agreement text or its surrounding layout flips the checkbox, so it
            // doesn't have to be hit exactly.
            mAgreeCB.setChecked(!mAgreeCB.isChecked());
        }
    }

    /**
     * The countdown starts before the SMS request reports back. onCodeFailed resets it to 0 and
     * clears pending ticks so the button works again. Clearing messages before scheduling keeps a
     * single tick chain running.
     */
    private void onClickGetCodeBtn() {
        if (!checkPhoneNum()){
            return;
        }
        mCurrentCountDown = 60;
        refreshGetCodeBtnText();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1000);
        SmsLogin.requestVerification("YOUR_SMS_APP_ID", "86", mPhonenumEt.getText().toString().trim(), new SmsLogin.SmsCallback(){
            // Fires after submitPhoneAndCode when the code is rejected, so the loading dialog
            // shown there is dismissed.
            @Override
            public void onVerifyFailed() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.show("验证码错误");
                    }
                });
            }

            // The code passed verification, so the phone login to the account server runs on the
            // main thread.
            @Override
            public void onVerifySuccess() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        requestPhoneLoginAction();
                    }
                });
            }

            @Override
            public void onCodeFailed() {

                // Resets the countdown at once so the user can request another code without
                // waiting out the remaining seconds.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.show("获取验证码失败，请重新获取");
                        mCurrentCountDown = 0;
                        refreshGetCodeBtnText();
                        mHandler.removeCallbacksAndMessages(null);
                    }
                });
            }

            // Moves focus to the code field, with the cursor at the end of any existing text.
            @Override
            public void onCodeSent() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mCodeEt.setFocusable(true);
                        mCodeEt.requestFocus();
                        mCodeEt.setSelection(mCodeEt.getText().toString().length());
                        ToastUtil.show("验证码已发送");
                    }
                });

            }
        });
    }

    /**
     * Checks run in order: phone number, non-empty code, then agreement. If the box is unchecked,
     * agreeing in the dialog ticks it and submits, while refusing does nothing. Setting the
     * callback after show() still works, because button clicks are delivered later on this same
     * thread.
     */
    private void onClickLoginBtn() {
        if (!checkPhoneNum()){
            return;
        }
        if (mCodeEt.getText().toString().trim().length() == 0){
            ToastUtil.show("请输入验证码");
            return;
        }
        if (!mAgreeCB.isChecked()){
            AgreementDialog dialog = new AgreementDialog(getContext());
            dialog.show();
            dialog.setCallback(new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgree() {
                    mAgreeCB.setChecked(true);
                    submitPhoneAndCode();
                }

                @Override
                public void onRefuse() {

                }
            });
        }else {
            submitPhoneAndCode();
        }
    }

    /**
     * Negative counts are clamped to 0. For example, at 42 the button reads "重新获取(42s)" at half
     * opacity and ignores taps.
     */
    private void refreshGetCodeBtnText(){
        if (mCurrentCountDown <= 0) {
            mCurrentCountDown = 0;
            mGetCodeBtn.setText("获取验证码");
            mGetCodeBtn.setAlpha(1);
            mGetCodeBtn.setClickable(true);
        }else {
            mGetCodeBtn.setAlpha(0.5f);
            mGetCodeBtn.setClickable(false);
            mGetCodeBtn.setText("重新获取(" + mCurrentCountDown + "s)");
        }
    }
    /**
     * Accepts any trimmed input of 11 or more characters; the stricter isPhoneNum pattern is used
     * only for prefilling. An accepted number is remembered in mLastPhoneNum.
     */
    private boolean checkPhoneNum(){
        String str = mPhonenumEt.getText().toString().trim();
        if (str.length() == 0){
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (str.length() < 11){
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        mLastPhoneNum = str;
        return true;
    }

    /**
     * Matches exactly 11 digits beginning with 1: "13800000000" passes, while "23800000000" and
     * "1380000000" fail. A null phone makes matcher throw, which is caught and yields false.
     */
    private static boolean isPhoneNum(String phone){
     try {
         Pattern p = Pattern.compile("^1[0-9]{10}$");
         Matcher m = p.matcher(phone);
         if (m.matches()){
             return true;
         }
     }catch (Exception e){

     }
        return false;
    }

    /**
     * Runs only after SmsLogin has verified the code, and sends the same trimmed phone and code to
     * LoginApi. Both outcomes dismiss the loading dialog shown by submitPhoneAndCode.
     */
    private void requestPhoneLoginAction(){
        LoginApi.loginByPhone(mPhonenumEt.getText().toString().trim(), mCodeEt.getText().toString().trim(), new LoginApi.LoginCallback() {
            @Override
            public void onSuccess(UserInfoModel userInfoModel) {
                dismissLoading();
                finishActivity();
            }

            @Override
            public void onFailure() {
                dismissLoading();
                ToastUtil.show("登录未成功");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks so handleMessage never touches the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        SmsLogin.unregisterHandler();
    }

    /**
     * Dismisses any earlier dialog first so repeated submits don't stack loading dialogs.
     */
    private void showLoading(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity());
        builder.setMessage("正在登录...");
        mLoadingDialog = builder.build();
        mLoadingDialog.show();
    }
    private void dismissLoading(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog stays up until an SmsLogin verify callback or the LoginApi result
     * dismisses it.
     */
    private void submitPhoneAndCode(){
        showLoading();
        SmsLogin.submitCode("86", mPhonenumEt.getText().toString().trim(), mCodeEt.getText().toString().trim());
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPause = true;
    }
}
