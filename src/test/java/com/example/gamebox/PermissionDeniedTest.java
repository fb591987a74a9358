/*
 * Checks what the profile page does when a permission request for a new avatar photo is denied. A
 * dialog offers the app's settings and names the missing permission, and an answer with empty
 * results starts no camera.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;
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
        // Denies every permission the request named.
        phone.answerPermissions(false);
        assertTrue(shows("去开启"));
        phone.tap("去开启");
        // The settings intent is not an activity of this app, so Phone records it in outside
        // instead of pushing it, and the profile stays on top.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.outside.getAction());
        assertEquals("package:com.example.gamebox", phone.outside.getDataString());
        assertEquals(UserInfoActivity.class, phone.top().getClass());
    }

    @Test
    public void theDialogNamesTheDeniedPermissionAndAnInterruptedRequestGrantsNothing() {
        startAndAgree();
        login("13800138004");
        UserInfoActivity.toUserInfoActivity(phone.top());
        phone.settle();
        // Granting the camera beforehand lets the check below see which permission the dialog
        // names.
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA);
        phone.tap("avatar_layout");
        phone.tap("拍照");
        phone.answerPermissions(false);
        assertTrue(shows("使用此功能需要开启文件存储权限，请到设置里开启。"));
        phone.tap("放弃");

        phone.tap("avatar_layout");
        phone.tap("拍照");
        // Answers the request just made with empty arrays, as the system does when a request is
        // interrupted.
        phone.top().onRequestPermissionsResult(shadowOf(phone.top()).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        phone.settle();
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, phone.outside.getAction());
        assertEquals(UserInfoActivity.class, phone.top().getClass());
    }
}
