package com.example.gamebox.ui.home.contract;

import com.example.gamebox.ui.home.bean.HomeCardModel;

import java.util.List;

/**
 * HomePageFragment对接Presenter中的接口
 */

public interface HomeListView {

    /**
     * 列表拉取结果, 失败时为null
     * @param cards
     */
    public void onRefreshListResult(List<HomeCardModel> cards);

    /**
     * 加载中
     */
    public void onLoading();
}
