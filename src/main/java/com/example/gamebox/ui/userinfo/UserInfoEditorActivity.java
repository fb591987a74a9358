/*
 * A nickname editor, started for a result with the current name in the "value" extra. It limits
 * input to maxLimit characters, shows a live "length/limit" count, and opens the soft keyboard
 * after a delay. The title bar's save action sends the name through UserProfileUpdater. Only on
 * success does it return the name in a "name" extra with RESULT_OK and close; back closes without
 * a result.
 */
package com.example.gamebox.ui.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.activity.BaseActivity;
import com.example.gamebox.R;

/**
 * 编辑器
 */
public class UserInfoEditorActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener {
    private CommonTitleBar mTitleBar;
    private EditText mEditorEt;
    private TextView mLimitTv;
    private String value;
    /**
     * This one value drives both the length filter and the counter text.
     */
    private final int maxLimit = 20;
    private LoadingDialog mLoadingDialog = null;
    /**
     * Once the activity has been paused, the delayed keyboard request is skipped. Nothing sets
     * this back to false.
     */
    private boolean hasPause = false;

    /**
     * UserInfoActivity.onActivityResult matches this code.
     */
    public static final int NAME_REQUEST_CODE = 12;
    /**
     * The counter reads as length over limit, so "abc" gives "3/20". The highlight color is used
     * only when the length goes above 20.
     */
    private void ifOverLimit() {
        mLimitTv.setText(mEditorEt.getText().toString().length() + "/" + maxLimit);
        if (mEditorEt.getText().toString().length() > maxLimit) {
            mLimitTv.setTextColor(getResources().getColor(R.color.main_home_tab_color_select));
        } else {
            mLimitTv.setTextColor(getResources().getColor(R.color.user_info_common_bg_color));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_editor_activity);
        mTitleBar = findViewById(R.id.editor_title_bar);
        mEditorEt = findViewById(R.id.editor_et);
        mLimitTv = findViewById(R.id.limit_tv);
        value = getIntent().getStringExtra("value");
        mTitleBar.setTitleBarEventListener(this);
        mTitleBar.setTitle("修改昵称");
        mTitleBar.setRightTv("保存");
        // The filter also applies to the setText below, so a longer starting value is cut to 20
        // characters.
        mEditorEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLimit)});
        mEditorEt.setText(value);
        // The cursor goes after the text as the length filter left it.
        mEditorEt.setSelection(mEditorEt.getText().length());
        ifOverLimit();
        // This runs 500 ms later on the view's handler and does nothing if the activity was paused
        // in the meantime.
        mEditorEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasPause) {
                    return;
                }
                mEditorEt.setFocusable(true);
                mEditorEt.setFocusableInTouchMode(true);
                mEditorEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditorEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditorEt, 0);
            }
        }, 500);
        mEditorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ifOverLimit();
                mLimitTv.setText(mEditorEt.getText().toString().length() + "/" + maxLimit);
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected String getPageCode() {
        return "userInfoEditor";
    }

    @Override
    public void onTitleBarRightClick() {
        // The checks below use the trimmed length, but the untrimmed text is sent. For example, "
        // ab " passes with a trimmed length of 2 and is saved with its spaces.
        final String name = mEditorEt.getText().toString();
        ifOverLimit();
        if (name.trim().length() == 0) {
            ToastUtil.show("昵称不能为空");
            return;
        }
        if (name.trim().length() > maxLimit) {
            ToastUtil.show("昵称不能超过" + maxLimit + "个字符");
            return;
        }
        showLoading();
        UserProfileUpdater.updateName(name, new UserProfileUpdater.UpdateCallback() {
            @Override
            public void onSuccess(@Nullable Object data) {
                dismissLoading();
                ToastUtil.show("设置成功");
                Intent it = new Intent();
                it.putExtra("name", name);
                // The result goes back to the caller's onActivityResult once finish runs.
                setResult(Activity.RESULT_OK, it);
                finish();
            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissLoading();
                ToastUtil.show("保存失败了" + httpError.getErrorMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPause = true;
    }

    /**
     * startActivityForResult needs an Activity, so any other context returns false without
     * starting anything.
     */
    public static boolean toUserInfoEditorActivity(Context context, String value, int requestCode) {
        if (context instanceof Activity) {
            Intent it = new Intent();
            it.setClass(context, UserInfoEditorActivity.class);
            it.putExtra("value", value);
            ((Activity) context).startActivityForResult(it, requestCode);
            return true;
        } else {
            return false;
        }
    }

    private void showLoading() {
        // The previous dialog is dismissed before a new one is built, so only one dialog stays
        // referenced.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage("保存中...");
        mLoadingDialog = builder.build();
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
