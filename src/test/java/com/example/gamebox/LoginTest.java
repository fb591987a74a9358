/*
 * Walks through SMS login. Empty and short numbers are refused, and a valid number gets a code and
 * a 60-second resend countdown. Logging in without a code is refused. With the code, the agreement
 * dialog must be accepted before the main screen shows the user's name and ID.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.gamebox.ui.login.AgreementDialog;
import com.example.gamebox.ui.login.GameBoxLoginActivity;
import com.example.gamebox.ui.main.MainActivity;

import org.junit.Test;

import app.session.TokenStore;
import app.session.UserSession;

public class LoginTest extends AppTest {
    @Test
    public void smsLoginChecksTheNumberSendsACodeAsksForTheAgreementAndLogsIn() {
        startAndAgree();
        phone.tap("我的");
        phone.tap("立即登录");
        assertTrue(phone.top() instanceof GameBoxLoginActivity);
        phone.tap("btn_get_auth_code");
        assertEquals("请输入手机号", phone.toast());
        phone.type("et_input_phone_num", "1380013");
        phone.tap("btn_get_auth_code");
        assertEquals("请输入正确的手机号", phone.toast());
        phone.type("et_input_phone_num", "13800138000");
        phone.tap("btn_get_auth_code");
        assertEquals("验证码已发送", phone.toast());
        // The button shows the countdown right after the code is sent.
        assertEquals("重新获取(60s)", text("btn_get_auth_code"));
        phone.tap("btn_login");
        assertEquals("请输入验证码", phone.toast());

        phone.type("et_input_code", phone.smsCode());
        phone.tap("btn_login");
        // The agreement box was never ticked, so login first asks for agreement in a dialog.
        assertTrue(dialog() instanceof AgreementDialog);
        phone.tap("btn_login_agree");
        phone.waitFor(1500);
        assertTrue(phone.top() instanceof MainActivity);
        assertNotNull(TokenStore.getUserToken());
        assertEquals("13800138000", UserSession.getUserInfo().phone);
        assertEquals("玩家8000", text("loginTv"));
        assertEquals("ID:100001", text("loginMsgTv"));
    }
}
