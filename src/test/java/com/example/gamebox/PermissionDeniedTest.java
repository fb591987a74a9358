package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.example.gamebox.ui.userinfo.UserInfoActivity;

import org.junit.Test;

public class PermissionDeniedTest extends AppTest {
    @Test
    public void aDeniedCameraLeadsToTheAppsSettingsAndBackToTheProfile() {
        startAndAgree();
        login("13800138004");
        UserInfoActivity.toUserInfoActivity(phone.top());
        phone.settle();
        phone.tap("avatar_layout");
        phone.tap("拍照");
        phone.answerPermissions(false);
        assertTrue(shows("去开启"));
        phone.tap("去开启");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.outside.getAction());
        assertEquals("package:com.example.gamebox", phone.outside.getDataString());
        assertEquals(UserInfoActivity.class, phone.top().getClass());
    }
}
