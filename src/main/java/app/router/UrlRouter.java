/*
 * Dispatches a URL by prefix: the wireless scheme opens the game detail page, the rn_ scheme opens
 * a React Native page, and anything starting with http opens a web view. Only an Activity,
 * possibly unwrapped from a ContextThemeWrapper, can open anything; any other context, an empty
 * URL or an unmatched prefix returns false.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.example.gamebox.ui.detail.GameDetailActivity;
import com.fenrelio.hybridlib.webview.H5WebViewActivity;
import com.fenrelio.reactnative.XRNBaseActivity;

import java.util.Map;

public class UrlRouter {

    private static boolean openH5Page(Context context, String url) {
        return H5WebViewActivity.toH5WebViewActivity(context, url);
    }

    private static boolean openGameDetail(Context context, String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> param = UrlUtils.parseQuery(uri);

        if (url.startsWith(UrlUtils.wirelessScheme + "game/gameDetail")) {
            return GameDetailActivity.toGameDetailActivity(context, param.get("gameId"), null);
        }
        return false;
    }

    private static boolean openReactNativePage(Context context, String url) {
        XRNBaseActivity.startXRNBaseActivity((Activity)context, url);
        return true;
    }


    public static boolean openUrl(Context context, String url) {
        // Unwrapping one level lets a themed wrapper around an Activity be used as that Activity.
        if(!((context instanceof Activity)) && (context instanceof ContextThemeWrapper)){
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        Activity activity = (context instanceof Activity) ? (Activity)context : null;
        if(activity != null && !TextUtils.isEmpty(url)) {
            if (UrlUtils.isWirelessUrl(url)) {
                return openGameDetail(context, url);
            } else if (UrlUtils.isRnUrl(url)) {
                return openReactNativePage(context, url);
            } else if (UrlUtils.isHttpUrl(url)) {
                return openH5Page(context, url);
            }
        }
        return false;
    }
}
