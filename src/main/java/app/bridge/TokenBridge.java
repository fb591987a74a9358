/*
 * Connects TokenManager to the app's session layer. Token reads and writes go to TokenStore's
 * preferences, and a login request starts the UserSession login flow with the application context
 * rather than an Activity.
 */
package app.bridge;

import com.example.basebusinisslib.auth.TokenManager;
import com.example.basebusinisslib.token.UserTokenDataModel;
import com.example.foundationlib.app.AppContext;
import app.session.TokenStore;
import app.session.UserSession;

public class TokenBridge {
    public static void init() {
        TokenManager.register(new TokenManager.TokenListener() {
            @Override
            public UserTokenDataModel getToken() {
                return TokenStore.getUserToken();
            }

            @Override
            public void saveToken(UserTokenDataModel data) {
                TokenStore.saveUserToken(data);
            }

            @Override
            public void requestLogin() {
                UserSession.startLogin(AppContext.getContext());
            }
        });
    }
}
