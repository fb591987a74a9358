/*
 * Asks the server for the latest package details and, when the installed version is behind, shows
 * an upgrade dialog through UpgradeManager. fetchUpgradeInfo issues the GET and maps the body to
 * AppUpgradeModel. showUpgradeIfNeeded turns the installed, minimum and latest version strings
 * into comparable numbers with versionCode, chooses between no upgrade, an optional one and a
 * forced one, and builds the dialog data. The callback gets true or false from that decision, or
 * null when the request, the response code or the body parse fails. The context is cast to
 * Activity for the dialog, so it must be one whenever an upgrade is shown.
 */
package com.example.gamebox.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.basebusinissuilib.appupgrade.AppUpgradeInfo;
import com.example.basebusinissuilib.appupgrade.UpgradeManager;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.main.bean.AppUpgradeModel;

import app.config.ApiHosts;

import java.util.List;

public class AppUpgradeChecker {

    /**
     * The result is a boxed Boolean so that null can mark a failed check, apart from true and
     * false.
     */
    public interface UpgradeCallback {
        void onResult(Boolean result);
    }

    /**
     * 检查app升级
     *
     * @param callback result： true, 有版本升级；false，无版本升级；null，检查失败
     */
    public static void fetchUpgradeInfo(Context context, boolean autoDownload, UpgradeCallback callback) {
        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.method = HttpRequestOption.RequestMethodType.GET;
        requestOption.url = ApiHosts.getApiHost() + "/front/v1/app/apk_update";
        HttpClient.getInstance().request(requestOption, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.code == 0) {
                    try {
                        // Exceptions thrown inside showUpgradeIfNeeded, such as a failed Activity
                        // cast, are also caught here and reported as null.
                        AppUpgradeModel appUpgradeModel = JSON.parseObject(response.body, AppUpgradeModel.class);
                        showUpgradeIfNeeded(context, appUpgradeModel, autoDownload, callback);
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Packs the first four dot-separated parts into one long at 1000 per part, padding missing
     * parts with 0: "2.5" gives 2, 2005, 2005000, then 2005000000. Parts past the fourth are
     * ignored, and a part of 1000 or more spills into the part before it, so the ordering holds
     * only for parts from 0 to 999. A null name or a non-numeric part throws, and the callers
     * catch that.
     */
    private static long versionCode(String versionName) {
        String[] parts = versionName.split("\\.");
        long code = 0;
        for (int i = 0; i < 4; i++) {
            code = code * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return code;
    }

    private static void showUpgradeIfNeeded(Context context, AppUpgradeModel appUpgradeModel, boolean autoDownload, UpgradeCallback callback) {
        // A body of JSON null maps to a null model, which counts as a failed check.
        if (appUpgradeModel == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        String currentVersionName = AppInfoUtils.getVersionName();
        // Versions are compared as numbers of three digits a dotted part, so "1.2.3" becomes
        // 1002003000 and "1.2.10" 1002010000. A version that is null or not numeric counts as 0.
        long currentVersionCode = 0;
        try {
            currentVersionCode = versionCode(currentVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each version is parsed on its own, so a bad server value becomes 0 and can never exceed
        // the installed version, while a bad installed version makes any valid latest or minimum
        // look newer.
        long minVersionCode = 0;
        try {
            minVersionCode = versionCode(appUpgradeModel.min_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long latestVersionCode = 0;
        try {
            latestVersionCode = versionCode(appUpgradeModel.version_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean latestNewer = latestVersionCode > currentVersionCode;
        // Example: with current 1.2.3, a min_version of 1.3.0 forces the upgrade. A version_name
        // of 1.2.4 on its own only offers it.
        boolean isForceUpgrade = minVersionCode > currentVersionCode;
        if (!isForceUpgrade) {
            List<String> forceUpdateList = appUpgradeModel.force_update_list;
            // Matched by exact string against the installed version name, not by numeric code, so
            // "1.2" does not match an entry of "1.2.0".
            if (forceUpdateList != null && forceUpdateList.contains(currentVersionName)) {
                isForceUpgrade = true;
            }
        }
        // A forced upgrade shows the dialog even when the latest version is not newer than the
        // installed one.
        boolean needUpgrade = latestNewer || isForceUpgrade;
        if (needUpgrade) {
            AppUpgradeInfo upgradeInfo = new AppUpgradeInfo();
            upgradeInfo.lastVersionName = appUpgradeModel.version_name;
            upgradeInfo.description = appUpgradeModel.update_description;
            upgradeInfo.fileMd5 = appUpgradeModel.md5;
            upgradeInfo.downloadUrl = appUpgradeModel.download_url;

            String title = null;
            String desc = null;
            try {
                // update_description is expected to be a JSON array whose first object has "title"
                // and "content"; an empty array or non-array text throws, and both values stay
                // null.
                JSONArray contentArray = JSON.parseArray(upgradeInfo.description);
                JSONObject contentObject = contentArray.getJSONObject(0);
                title = contentObject.getString("title");
                desc = contentObject.getString("content");
            } catch (Exception e) {
                e.printStackTrace();
            }
            upgradeInfo.title = TextUtils.isEmpty(title) ? "发现新版本" : title;
            // The raw JSON text is replaced by the extracted content, so when parsing failed the
            // dialog gets null here, not the raw text.
            upgradeInfo.description = desc;
            upgradeInfo.isForceUpgrade = isForceUpgrade;
            if (isForceUpgrade) {
                // A forced upgrade always uses this fixed title, overriding any title from the
                // server.
                upgradeInfo.title = "您当前的版本过低，需要升级到最新版本才能继续使用哦~";
            }
            upgradeInfo.themeColor = context.getResources().getColor(R.color.theme_1);
            upgradeInfo.actionBtnDrawable = context.getDrawable(R.drawable.update_bg_mid);
            upgradeInfo.topImageDrawable = context.getDrawable(R.drawable.update_top_default);
            UpgradeManager.getInstance().showUpgradeDialog((Activity) context, upgradeInfo, autoDownload);
        }
        // Runs after the dialog has been requested; true means a dialog was shown, false that none
        // was needed.
        if (callback != null) {
            callback.onResult(needUpgrade);
        }
    }

}
