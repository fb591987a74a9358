/*
 * Reuses the gift list screen for the user's own gifts by sending its requests to the "my"
 * endpoint and reporting its own page code.
 */
package com.example.gamebox.ui.welfare.giftbag;

import app.config.ApiHosts;

/**
 * 我的礼包列表
 */
public class MyWelfareFragment extends AllWelfareFragment {

    @Override
    protected String getRequestUrl() {
        return ApiHosts.getApiHost() + "/front/v1/welfare/my";
    }

    @Override
    protected String getPageCode() {
        return "myWelfare";
    }

}
