/*
 * Gives React Native pages a GameBoxBusiness plugin whose showGiftBagDialog builds a JSONObject
 * from the parameter data and opens the gift-bag dialog.
 */
package com.example.gamebox.business.plugin.gameboxbusiness;

import android.app.Activity;

import com.example.gamebox.ui.welfare.giftbag.GiftBagDialog;
import com.facebook.react.bridge.ReadableMap;
import com.fenrelio.reactnative.plugin.PluginCallback;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;
import com.fenrelio.reactnative.plugin.XRNPluginMethod;

import org.json.JSONObject;

/**
 * 业务插件：RN页面领取礼包后（btnType "1"）弹出兑换码
 */
public class XRNGameBoxBusinessPlugin extends XRNBasePlugin {
    @Override
    protected String getPluginName() {
        return "GameBoxBusiness";
    }

    @XRNPluginMethod
    public void showGiftBagDialog(Activity activity, String methodName, ReadableMap data, PluginCallback callback) {
        try {
            // The dialog is created on whatever thread calls the plugin method.
            GiftBagDialog.create(activity, new JSONObject(getParamDataString(data)), null);
        } catch (Exception e) {
            // Any exception, such as data text that is not a JSON object or a failure while
            // creating the dialog, is reported as "param error". A successful call sends no
            // callback.
            callbackErrorToRN("param error", callback);
        }
    }
}
