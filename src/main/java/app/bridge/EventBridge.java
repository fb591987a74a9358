/*
 * Installs the global URL handler for UrlRegistry, which forwards every URL to UrlRouter.openUrl;
 * the JSON data argument is ignored and the router's boolean is returned unchanged.
 */
package app.bridge;

import android.content.Context;

import com.example.foundationlib.router.UrlRegistry;
import app.router.UrlRouter;

import org.json.JSONObject;

public class EventBridge {
    public static void init() {
        UrlRegistry.setHandler(new UrlRegistry.UrlHandler() {
            @Override
            public boolean handle(Context context, String url, JSONObject data) {
                return UrlRouter.openUrl(context, url);
            }
        });
    }
}
