/*
 * Shows the about screen with a title bar and a line giving the app name and version name.
 */
package com.example.gamebox.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.my.MenuItemData;

/**
 * 关于我们
 */
public class GameBoxAboutActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener {

    /**
     * Static launcher; it needs no extras because everything shown is read from AppInfoUtils.
     */
    public static void toGameBoxAboutActivity(Context context) {
        context.startActivity(new Intent(context, GameBoxAboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_box_about);
        CommonTitleBar titleBar = findViewById(R.id.about_titlebar);
        // The title reuses the menu item's label constant, so it matches the entry that opened
        // this screen.
        titleBar.setTitle(MenuItemData.ITEM_ABOUT);
        titleBar.setTitleBarEventListener(this);
        TextView aboutTv = findViewById(R.id.about_tv);
        // The text is the app name and version name separated by one space.
        aboutTv.setText(AppInfoUtils.getAppName() + " " + AppInfoUtils.getVersionName());
    }

    @Override
    protected String getPageCode() {
        return "about";
    }

    @Override
    public void onBackClick() {
        // Back closes the screen; the right-side action is left empty and does nothing.
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
    }
}
