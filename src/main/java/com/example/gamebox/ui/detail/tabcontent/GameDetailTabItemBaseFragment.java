/*
 * Base for the tab pages. The pager adapter stores the tab model and the welfare listener here
 * before the fragment is used, and the subclasses read both in onCreateView.
 */
package com.example.gamebox.ui.detail.tabcontent;

import com.example.foundationlib.fragment.BaseFragment;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;

/**
 * 详情页 tab 页面基类，包含 onTabContentListener 监听器
 */
public class GameDetailTabItemBaseFragment extends BaseFragment {

    private GameDetailTabModel mTabModel;

    protected WelfareReceiveListener onTabContentListener;


    public GameDetailTabModel getTabModel() {
        return mTabModel;
    }

    public void setData(GameDetailTabModel data) {
        mTabModel = data;
    }

    public void setOnTabContentListener(WelfareReceiveListener l) {
        onTabContentListener = l;
    }


}
