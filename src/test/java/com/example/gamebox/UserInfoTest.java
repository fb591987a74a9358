/*
 * Edits the profile's name, gender and birthday through the screens, then reads the user back from
 * the server with the saved token to check that each change landed. It also checks that the My tab
 * header follows. A second test checks that an over-long name is cut when the editor opens.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamebox.ui.userinfo.UserInfoActivity;
import com.example.gamebox.ui.userinfo.UserInfoEditorActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UserInfoTest extends AppTest {
    /** The user as the server holds it. */
    private JSONObject serverUser() throws Exception {
        URLConnection connection = new URL(phone.server.url() + "/front/v1/user/info").openConnection();
        connection.setRequestProperty("access_token", app.session.TokenStore.getUserToken().access_token);
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONObject("info");
        }
    }

    @Test
    public void nameGenderAndBirthdayChangeOnTheServerAndTheMyTabFollows() throws Exception {
        startAndAgree();
        login("13800138002");
        phone.tap("我的");
        phone.tap("loginHeadLayout");
        assertEquals(UserInfoActivity.class, phone.top().getClass());
        assertEquals("100001", text("id_msg"));

        phone.tap("name_layout");
        // type sets the text directly, with no keystrokes.
        phone.type("editor_et", "新名字");
        phone.tap("保存");
        phone.waitFor(500);
        assertEquals("新名字", text("name_msg"));
        phone.tap("female_layout");
        phone.waitFor(500);
        phone.tap("birthday_layout");
        // Accepts the date picker as it opens; the date expected afterwards is 2000-01-01.
        phone.tap("OK");
        phone.waitFor(500);
        assertEquals("2000-01-01", text("birthday_msg"));
        JSONObject user = serverUser();
        assertEquals("新名字", user.getString("name"));
        // Choosing female is stored on the server as gender 2.
        assertEquals("2", user.getString("gender"));
        assertEquals("2000-01-01", user.getString("birthday"));

        phone.back();
        assertEquals("新名字", text("loginTv"));
    }

    @Test
    public void aNameOverTheLimitOpensCutToIt() {
        startAndAgree();
        // Passes 21 characters, one past the limit; the field keeps the first 20.
        UserInfoEditorActivity.toUserInfoEditorActivity(phone.top(), "一二三四五六七八九十一二三四五六七八九十多", 1);
        phone.settle();
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text("editor_et"));
    }
}
