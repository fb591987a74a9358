/*
 * Fetches the home card list with a GET request and hands the outcome to a HomeListView. loadData
 * first calls onLoading. When the response code is 0 it parses the body into cards; any other
 * code, or a transport failure, is reported as null, which the view shows as an error.
 */
package com.example.gamebox.ui.home.presenter;

import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.gamebox.ui.home.contract.HomeListView;
import com.example.gamebox.ui.home.parser.HomeCardListParser;

import app.config.ApiHosts;

/**
 * 获取首页的接口
 */

public class HomePagePresenter implements HomePresenter {
    /**
     * Held for the presenter's lifetime; it receives every callback from loadData.
     */
    private HomeListView view;
    public HomePagePresenter(HomeListView view) {
        this.view = view;
    }
    @Override
    public void loadData() {
        view.onLoading();

        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.GET;
        // Path appended to the configured API host.
        option.url = ApiHosts.getApiHost() + "/front/v1/gamebox/home";
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Only code 0 counts as success; any other value reaches the view the same way a
                // failure does.
                if (response.code == 0) {
                    view.onRefreshListResult(HomeCardListParser.parseCards(response.body));
                } else {
                    view.onRefreshListResult(null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.onRefreshListResult(null);
            }
        });
    }
}
