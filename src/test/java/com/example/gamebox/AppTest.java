package com.example.gamebox;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.login.LoginApi;
import com.example.gamebox.ui.login.model.UserInfoModel;

import device.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app on the device against the API server replacement, as a person uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        phone = new Phone(System.out);
        // The app's own version: no upgrade dialog unless a test offers one.
        phone.server.upgrade.put("version_name", "1.0.0");
    }

    @After
    public void close() {
        phone.closeAll();
        phone.server.stop();
    }

    /** First start: agree to the privacy policy and wait for the main screen's data. */
    protected void startAndAgree() {
        phone.start();
        phone.tap("privacy_action_tv");
        phone.waitFor(1000);
    }

    /** Logs in through the app's login call, as the SMS page does once the code is verified. */
    protected UserInfoModel login(String phoneNumber) {
        UserInfoModel[] user = new UserInfoModel[1];
        LoginApi.loginByPhone(phoneNumber, "1234", new LoginApi.LoginCallback() {
            @Override
            public void onSuccess(UserInfoModel userInfoModel) {
                user[0] = userInfoModel;
            }

            @Override
            public void onFailure() {
            }
        });
        phone.waitFor(1000);
        return user[0];
    }

    protected void openGame(String id) {
        GameDetailActivity.toGameDetailActivity(phone.top(), id, null);
        phone.settle();
        phone.waitFor(1000);
    }

    /** The last intent for an outside app asks the system to install an APK. */
    protected void assertInstallerAsked() {
        assertEquals(Intent.ACTION_VIEW, phone.outside.getAction());
        assertEquals("application/vnd.android.package-archive", phone.outside.getType());
    }

    protected String text(String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }

    protected boolean shows(String name) {
        try {
            phone.find(name);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    protected Dialog dialog() {
        return phone.dialog();
    }
}
