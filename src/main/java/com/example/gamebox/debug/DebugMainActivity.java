/*
 * Shows a debug screen with a title bar and one text view listing the app-info and device-info
 * maps.
 */
package com.example.gamebox.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.DeviceInfo;
import com.example.gamebox.R;

/**
 * 调试页：应用信息和设备信息
 */
public class DebugMainActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener {

    /**
     * Static launcher; it starts the screen with a plain intent and no extras or flags.
     */
    public static void toDebugMainActivity(Context context) {
        context.startActivity(new Intent(context, DebugMainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_main);
        CommonTitleBar titleBar = findViewById(R.id.debug_titlebar);
        titleBar.setTitle("Debug");
        titleBar.setTitleBarEventListener(this);
        TextView infoTv = findViewById(R.id.debug_info_tv);
        // Both maps are shown through their toString, so the layout follows the map
        // implementation's format.
        infoTv.setText("appInfo: " + AppInfoUtils.getAppInfoMap() + "\n\ndeviceInfo: " + DeviceInfo.getDeviceInfoMap());
    }

    @Override
    public void onBackClick() {
        // The title bar's back button closes the screen.
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
    }
}
