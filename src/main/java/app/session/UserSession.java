/*
 * Stores the signed-in user's profile as JSON in its own preferences file, in the same way
 * TokenStore stores the token, and combines the two stores. Logged in means both a profile and a
 * token can be read back, and logout clears both. Login uses the one-click verification flow when
 * supported, otherwise the login screen.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.foundationlib.app.AppContext;
import com.example.gamebox.ui.login.GameBoxLoginActivity;
import com.example.gamebox.ui.login.OneClickLoginHelper;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.login.verify.OneClickLogin;

public class UserSession {
    private static final SharedPreferences userInfoPrefs = AppContext.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

    public static UserInfoModel getUserInfo() {
        UserInfoModel result = null;

        String userInfoJson = userInfoPrefs.getString("user_info_key", "");
        // A failed parse returns null, which isLoggedIn treats as logged out.
        try {
            if (!TextUtils.isEmpty(userInfoJson)) {
                result = JSON.parseObject(userInfoJson, UserInfoModel.class);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isLoggedIn() {
        // Both stores are read and parsed again on every call.
        return (getUserInfo() != null && TokenStore.getUserToken() != null);
    }

    public static void logout() {
        saveUserInfo(null);
        TokenStore.saveUserToken(null);
    }

    public static void saveUserInfo(UserInfoModel userInfo) {
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        String userInfoJson = userInfo == null ? "" : JSON.toJSONString(userInfo);
        editor.putString("user_info_key", userInfoJson);
        // commit writes the change before returning, unlike apply.
        editor.commit();
    }

    public static void startLogin(Context context) {
        if (OneClickLogin.isVerifySupported()) {
            new OneClickLoginHelper(context).start();
        } else {
            GameBoxLoginActivity.toLoginActivity(context, true);
        }
    }
}
