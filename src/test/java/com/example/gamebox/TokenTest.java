/*
 * Checks token handling. A token marked due is swapped for a new one once the main screen resumes,
 * and a token the server does not know sends the user to the login page.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.example.basebusinisslib.token.UserTokenDataModel;
import com.example.gamebox.ui.login.GameBoxLoginActivity;
import com.example.gamebox.ui.main.MainActivity;

import org.junit.Test;

import app.session.TokenStore;

public class TokenTest extends AppTest {
    @Test
    public void aDueTokenIsRefreshedWhenTheMainScreenResumes() {
        startAndAgree();
        login("13800138006");
        UserTokenDataModel token = TokenStore.getUserToken();
        // refresh_after is compared as epoch milliseconds, so 0 makes the token due at once.
        token.refresh_after = "0";
        TokenStore.saveUserToken(token);
        phone.tap("我的");
        phone.tap("设置");
        // Going back resumes the main screen, the moment the refresh is expected.
        phone.back();
        phone.waitFor(500);
        UserTokenDataModel refreshed = TokenStore.getUserToken();
        assertNotEquals(token.access_token, refreshed.access_token);
        assertTrue(Long.parseLong(refreshed.refresh_after) > System.currentTimeMillis());
        // The new token is the one the server now knows.
        phone.restart();
        phone.waitFor(1000);
        phone.tap("我的");
        phone.waitFor(500);
        // The expected name ends with the last four digits of 13800138006, read through a fresh
        // start with the new token.
        assertEquals("玩家8006", text("loginTv"));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aTokenTheServerRefusesAsksTheUserToLogIn() {
        startAndAgree();
        login("13800138007");
        UserTokenDataModel token = TokenStore.getUserToken();
        // A value the server never issued.
        token.access_token = "forgotten";
        TokenStore.saveUserToken(token);
        phone.tap("我的");
        phone.waitFor(500);
        assertTrue(phone.top() instanceof GameBoxLoginActivity);
    }
}
