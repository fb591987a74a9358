/*
 * Contract for starting a load of the home card list.
 */
package com.example.gamebox.ui.home.presenter;

/**
 * Presenter接口，进行首页内容列表拉取工作
 */

public interface HomePresenter {
    public void loadData();
}
