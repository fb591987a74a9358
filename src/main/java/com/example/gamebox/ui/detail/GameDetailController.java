/*
 * Loads one game's detail for GameDetailActivity. loadDetail sends a GET with the id as gid to the
 * API host, and every branch of its callback ends in activity.initData. A response code of 0 with
 * a parsable body yields a GameDetailDataModel. A non-zero code, a parse exception or a request
 * failure yields null, which the activity shows as its error view.
 */
package com.example.gamebox.ui.detail;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpError;
import com.example.gamebox.ui.detail.bean.GameDetailDataModel;
import app.config.ApiHosts;

public class GameDetailController {

    /**
     * Page that receives each result, held for the life of this controller.
     */
    private GameDetailActivity activity;

    public GameDetailController(GameDetailActivity activity) {
        this.activity = activity;
    }

    public void loadDetail(String gameId) {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.GET;
        option.url = ApiHosts.getApiHost() + "/front/v1/gamebox/game_detail?gid=" + gameId;
        HttpClient.getInstance().request(option, new HttpCallback() {

            @Override
            public void onSuccess(HttpResponse response) {
                // Only code 0 is parsed. A parse exception is swallowed and leaves model null, so
                // a bad body looks like a failed load.
                if (response.code == 0) {
                    GameDetailDataModel model = null;
                    try {
                        model = JSON.parseObject(response.body, GameDetailDataModel.class);
                    } catch (Exception e) {
                    }
                    activity.initData(model);
                } else {
                    activity.initData(null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.initData(null);
            }
        });
    }
}
