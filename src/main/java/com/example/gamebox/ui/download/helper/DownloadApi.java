/*
 * Posts a game id as game_id to the /front/v1/game/download path on the host from ApiHosts.
 */
package com.example.gamebox.ui.download.helper;

import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import app.config.ApiHosts;

import java.util.HashMap;
import java.util.Map;

public class DownloadApi {
    public static void requestDownload(String gameId){
        HttpRequestOption requestOption = new HttpRequestOption();
        requestOption.method = HttpRequestOption.RequestMethodType.POST;
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        requestOption.params = params;
        requestOption.url = ApiHosts.getApiHost() + "/front/v1/game/download";
        // Both callbacks are empty, so the outcome of the request is not reported anywhere.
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
