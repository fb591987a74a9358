/*
 * Tries a wrong code and expects an error toast. Then it tries the right code with the server down
 * and expects a failure toast. Afterwards the login page must still be on top, with no logged-in
 * session.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.gamebox.ui.login.GameBoxLoginActivity;

import org.junit.Test;

import app.session.UserSession;

public class LoginFailureTest extends AppTest {
    @Test
    public void aWrongCodeOrAServerThatRefusesLeavesTheUserLoggedOut() {
        startAndAgree();
        phone.tap("我的");
        phone.tap("立即登录");
        phone.type("et_input_phone_num", "13800138001");
        phone.tap("cb_login_agreement");
        phone.tap("btn_get_auth_code");
        String code = phone.smsCode();
        // Any code other than the one sent is sure to be wrong.
        phone.type("et_input_code", code.equals("0000") ? "1111" : "0000");
        phone.tap("btn_login");
        phone.waitFor(500);
        assertEquals("验证码错误", phone.toast());

        phone.server.stop();
        phone.type("et_input_code", code);
        phone.tap("btn_login");
        phone.waitFor(1000);
        assertEquals("登录未成功", phone.toast());
        assertTrue(phone.top() instanceof GameBoxLoginActivity);
        assertFalse(UserSession.isLoggedIn());
    }
}
