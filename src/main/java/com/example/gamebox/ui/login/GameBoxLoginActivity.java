/*
 * The login entry activity, offering one-click login and SMS code login. toLoginActivity starts it
 * with an "isAutoAuthCode" flag. When the flag is true, which is also the default if it is
 * missing, onCreate replaces the content with an AuthCodeLoginFragment whose back action finishes
 * the activity. Otherwise the activity's own layout stays, and its button adds the fragment on
 * top, with back returning to the layout. One-click login runs through OneClickLoginHelper, which
 * falls back to reopening this activity on the SMS page. finish pairs a slide-down exit with the
 * slide-up entry.
 */
package com.example.gamebox.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.basebusinissuilib.fragment.FragmentUtils;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.gamebox.R;

public class GameBoxLoginActivity extends BaseActivity implements View.OnClickListener {
    private View mToAuthCodeBtn;
    private View mOneClickLoginBtn;
    private View mBackBtn;

    private TextView mOperatorNameTv;
    private TextView mPhoneNumTV;
    private String fragmentTag;
    private boolean isAutoAuthCode;

    /**
     * Used when the SMS page is the whole screen. hasBackPage is false, so the fragment's back
     * button finishes the activity instead of revealing an empty layout.
     */
    private void insertAuthCodePage() {
            AuthCodeLoginFragment fragment = new AuthCodeLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasBackPage", false);
            fragment.setArguments(bundle);
            fragmentTag = fragment.getTagName();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, android.R.id.content, fragmentTag);
    }

    /**
     * Passes no arguments, so the fragment keeps hasBackPage true and its back button removes only
     * itself, revealing the one-click layout.
     */
    private void switchToAuthCodePage() {
        BaseFragment fragment = new AuthCodeLoginFragment();
        fragmentTag = fragment.getTagName();
        FragmentUtils.addFragmentToContent(getSupportFragmentManager(), fragment, fragmentTag);
    }

    /**
     * A caller that is not an activity starts the screen from the application context with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity. The slide-up transition
     * is applied only for activity callers. It returns true in every case.
     */
    public static boolean toLoginActivity(Context context, boolean autoAuthCode) {
        boolean isActivity = false;
        Context startActivityContext = null;
        if (context instanceof Activity) {
            isActivity = true;
            startActivityContext = context;
        } else {
            isActivity = false;
            startActivityContext = AppContext.getContext();
        }
        Intent intent = new Intent();
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, GameBoxLoginActivity.class);
        intent.putExtra("isAutoAuthCode", autoAuthCode);
        startActivityContext.startActivity(intent);
        if (isActivity) {
            ((Activity) startActivityContext).overridePendingTransition(R.anim.push_up_in, R.anim.hold);
        }
        return true;
    }

    @Override
    protected String getPageCode() {
        return "login";
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the push_up_in entry used by toLoginActivity, so the page slides back down on
        // close.
        overridePendingTransition(R.anim.hold, R.anim.push_down_out);
    }

    @Override
    public void onClick(View v) {
        if (v == mOneClickLoginBtn) {
            oneClickLogin();
        } else if (v == mToAuthCodeBtn) {
            switchToAuthCodePage();
        } else if (v == mBackBtn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_box_login);
        setStatusBarHeight(findViewById(R.id.status_bar_view));
        mToAuthCodeBtn = findViewById(R.id.btn_to_auth_code_page);
        mOneClickLoginBtn = findViewById(R.id.btn_one_click_login);
        mBackBtn = findViewById(R.id.btn_login_back);
        mOperatorNameTv = findViewById(R.id.tv_operator_name);
        mPhoneNumTV = findViewById(R.id.tv_phonenum);
        mToAuthCodeBtn.setOnClickListener(this);
        mOneClickLoginBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // An intent without the extra defaults to true and opens straight on the SMS page.
        isAutoAuthCode = getIntent().getBooleanExtra("isAutoAuthCode", true);
        if (isAutoAuthCode) {
            insertAuthCodePage();
        }
    }

    public void oneClickLogin(){
        // A new helper per tap, so each attempt gets its own loading dialog state.
        OneClickLoginHelper oneClickLoginHelper = new OneClickLoginHelper(GameBoxLoginActivity.this);
        oneClickLoginHelper.start();
    }

}
