/*
 * Persists the user token as one JSON string in a private SharedPreferences file opened once, when
 * the class loads, through the application context. An empty string means no token, both as the
 * read default and as what saving null writes.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.token.UserTokenDataModel;
import com.example.foundationlib.app.AppContext;

public class TokenStore {
    private static final SharedPreferences tokenPrefs = AppContext.getContext().getSharedPreferences("aa", Context.MODE_PRIVATE);

    public static UserTokenDataModel getUserToken() {
        UserTokenDataModel result = null;

        String userTokenJson = tokenPrefs.getString("aa_key", "");
        // Unparseable JSON is swallowed, so a corrupt entry reads as no token, null.
        try {
            if (!TextUtils.isEmpty(userTokenJson)) {
                result = JSON.parseObject(userTokenJson, UserTokenDataModel.class);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void saveUserToken(UserTokenDataModel userToken) {
        SharedPreferences.Editor editor = tokenPrefs.edit();
        String userTokenJson = userToken == null ? "" : JSON.toJSONString(userToken);
        editor.putString("aa_key", userTokenJson);
        editor.commit();
    }
}
