/*
 * Compares the package name the server gave a game with the one parsed from the downloaded APK,
 * and decides whether the APK's name should replace it. Each comparison is logged to
 * PageStatistics with the game id, name, URL and both names. A replacement is also posted back to
 * the server, and the returned name is what DownloadTask puts into its success events.
 */
package com.example.gamebox.ui.download.util;

import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.foundationlib.util.ApkInfo;
import com.example.gamebox.ui.download.GameDownloadInfoModel;
import app.config.ApiHosts;
import analytics.page.stats.PageStatistics;

import java.util.HashMap;
import java.util.Map;

public class PackageNameResolver {
    public static String resolvePackageName(GameDownloadInfoModel downloadInfo, String toPath){
        String packageName = null;
        if(downloadInfo != null){
            packageName = downloadInfo.appPackageName;
        }
        String apkInfoPackageName = null;
        ApkInfo.Info apkInfo = ApkInfo.parseApkInfo(toPath);
        if(apkInfo != null){
            apkInfoPackageName = apkInfo.getPackageName();
        }
        Map<String, Object> params = new HashMap<>();
        if(downloadInfo != null){
            params.put("gameId", downloadInfo.id);
            params.put("gameName", downloadInfo.name);
            params.put("downloadUrl", downloadInfo.donwload_url);
        }
        params.put("serverPackageName", packageName);
        params.put("apkPackageName", apkInfoPackageName);
        // Only a complete APK name overrides an incomplete server name: server "game" with APK
        // "a.b.game" returns "a.b.game" and sends the report. A complete server name always leads
        // to null.
        if(isIncompletePackageName(packageName) && !isIncompletePackageName(apkInfoPackageName)){
            if(downloadInfo != null){
                reportPackageName(downloadInfo, apkInfoPackageName);
            }
            PageStatistics.onEvent("o_packagename_update", params);
            return apkInfoPackageName;
        }else{
            // A non-null server name that differs from the APK's name, including when no APK name
            // could be read, is logged but not returned.
            if(packageName != null && !packageName.equals(apkInfoPackageName)){
                PageStatistics.onEvent("o_packagename_diff", params);
            }
            return null;
        }
    }

    private static boolean isIncompletePackageName(String packageName){
        // Null, blank or dot-free names count as incomplete: "game" is incomplete, "a.b" is not.
        if(packageName == null || packageName.trim().length() == 0) return true;
        return !packageName.contains(".");
    }

    private static void reportPackageName(GameDownloadInfoModel downloadInfoModel, String packageName){
        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.method = HttpRequestOption.RequestMethodType.POST;
        Map<String, String> params = new HashMap<>();
        params.put("gid", downloadInfoModel.id);
        // is_force is sent as "1" with the game id as gid; both callbacks are empty, so the result
        // is not used.
        params.put("is_force", "1");
        params.put("pkg_name", packageName);
        requestOption.params = params;
        requestOption.url = ApiHosts.getApiHost() + "/front/v1/game/set_pkg_name";
        HttpClient.getInstance().request(requestOption, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {

            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }
}
