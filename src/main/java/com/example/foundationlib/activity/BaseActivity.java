/*
 * Base for activities that turns on an immersive status bar during creation and reports resume,
 * pause and destroy to PageStatistics under a page code. Subclasses override getPageCode to name
 * the page and isImmersiveStatusBar to opt out.
 */
package com.example.foundationlib.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.foundationlib.util.ScreenUtils;
import com.example.foundationlib.util.StatusBarHelper;

import analytics.page.stats.PageStatistics;

// 基础Activity
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check runs inside this onCreate, before any code a subclass places after its own
        // super.onCreate call.
        if (isImmersiveStatusBar()) {
            StatusBarHelper.setImmersiveStatusBar(this);
        }
    }

    /**
     * Sizes a view, such as a spacer under an immersive status bar, to the status bar height in
     * pixels; setLayoutParams makes the new height take effect.
     */
    protected void setStatusBarHeight(View view) {// 设置状态栏高度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each report comes after the superclass call; with the default getPageCode the code
        // passed is null.
        PageStatistics.onPageResume(getPageCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPagePause(getPageCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageStatistics.onPageDestroy(getPageCode());
    }

    protected String getPageCode() {
        return null;
    }

    protected boolean isImmersiveStatusBar() {
        return true;
    }
}
