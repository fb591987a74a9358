/*
 * Gives web pages a GameBoxBusiness JavaScript interface whose showGiftBagDialog opens the
 * gift-bag dialog from the request's data object.
 */
package com.example.gamebox.business.plugin.gameboxbusiness;

import android.webkit.JavascriptInterface;

import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.ui.welfare.giftbag.GiftBagDialog;
import com.fenrelio.hybridlib.plugin.H5BasePlugin;

import org.json.JSONObject;

/**
 * 业务插件：页面领取礼包后（btnType "1"）弹出兑换码
 */
public class H5GameBoxBusinessPlugin extends H5BasePlugin {
    @Override
    public String getTagName() {
        return "GameBoxBusiness";
    }

    @JavascriptInterface
    public void showGiftBagDialog(final String data) {
        // The request must carry "data" as a JSON object; anything else, or unparsable text, is
        // answered with an error.
        final JSONObject item = getRequestDataObject(data);
        if (item == null) {
            callBackErrorToH5(getRequestKey(data), "param error");
            return;
        }
        // JavaScript interface methods run off the UI thread, so the dialog is posted to the main
        // thread. No success answer is sent.
        ThreadUtils.runOnMainThread(() -> GiftBagDialog.create(getCurrentActivity(), item, null));
    }
}
