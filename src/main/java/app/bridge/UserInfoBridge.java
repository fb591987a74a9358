/*
 * Installs the AppInfoProvider source. getInfoMap reads the stored user on each call and exposes
 * only uid and phone, while the internal version and app id are fixed strings.
 */
package app.bridge;

import com.example.foundationlib.appinfo.AppInfoProvider;
import com.example.gamebox.ui.login.model.UserInfoModel;
import app.session.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * App层提供的User信息，统一由这里提供
 */
public class UserInfoBridge {
    public static void init() {
        AppInfoProvider.setProvider(new AppInfoProvider.AppInfoSource() {
            @Override
            public Map<String, Object> getInfoMap() {
                Map<String, Object> info = new HashMap<>();
                UserInfoModel userInfo = UserSession.getUserInfo();
                // With no saved user the map is returned empty, never null, so callers need no
                // null check.
                if (userInfo != null) {
                    info.put("uid", userInfo.uid);
                    info.put("phone", userInfo.phone);
                }
                return info;
            }

            @Override
            public String getInternalVersion() {
                return "111";
            }

            @Override
            public String getAppId() {
                return "111111";
            }
        });
    }
}
