/*
 * Shows the splash layout, then opens MainActivity and closes itself, either from the privacy
 * dialog's callback or after a main-thread delay chosen by showPrivacySplash. onCreate applies the
 * status bar styling and sets the content view before that flow starts. onBackPressed has an empty
 * body, so back does nothing while the splash is showing.
 */
package com.example.gamebox.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.basebusinissuilib.privacy.PrivacyDialogHelper;
import com.example.foundationlib.privacy.PrivacyMode;
import com.example.foundationlib.util.StatusBarHelper;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.main.MainActivity;

/**
 * 启动页
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Every path opens MainActivity and closes the splash. While there is no recorded choice and
     * consent is not given, it waits for the privacy dialog. The other paths wait a fixed 1000 ms.
     */
    private void showPrivacySplash() {
        if (!PrivacyMode.hasPrivacyChoice()) {
            if (!PrivacyMode.isPrivacyAgreed()) {
                PrivacyDialogHelper.showPrivacyDialog(SplashActivity.this, new PrivacyDialogHelper.PrivacyCallback() {
                    @Override
                    public void onAgreed() {
                        // Agreeing and refusing lead to the same navigation. This class stores
                        // nothing about the answer itself.
                        toHomeActivity();
                        finish();
                    }

                    @Override
                    public void onRefused() {
                        toHomeActivity();
                        finish();
                    }
                });
            } else {
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toHomeActivity();
                        // Finishing right after startActivity takes the splash out of the back
                        // stack. Back is ignored here, so this is the only way the splash closes
                        // in the shown code.
                        finish();
                    }
                }, 1000L);
            }
        } else {
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    toHomeActivity();
                    finish();
                }
            }, 1000L);
        }
    }

    private void toHomeActivity() {
        // The explicit intent has no flags, so MainActivity is started on top of the current task.
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        setContentView(R.layout.splash_activity);
        showPrivacySplash();
    }

    @Override
    public void onBackPressed() {
        //不允许退回到之前的Activity
    }
}
