/*
 * Pager adapter that turns each tab model into a page. The game key yields the intro fragment and
 * the welfare key yields the welfare fragment. Each page receives the shared welfare listener and
 * its tab model before it is returned. setTabList copies the list, and the page count and titles
 * come from that copy.
 */
package com.example.gamebox.ui.detail.tabcontent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.gamebox.ui.detail.bean.GameDetailTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情页 tab  adapter
 */
public class GameDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Handed to every page, so the welfare page can report counts back to the tab view.
     */
    private WelfareReceiveListener onTabContentListener;


    private List<GameDetailTabModel> mTabList = new ArrayList<>();

    public GameDetailPagerAdapter(@NonNull FragmentManager fm, WelfareReceiveListener l) {
        super(fm);
        onTabContentListener = l;
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The tab is expected to carry one of the two supported keys, which innerGetTabs filters
        // for.
        GameDetailTabModel dataModel = mTabList.get(position);
        GameDetailTabItemBaseFragment fragment = null;
        if (GameDetailTabModel.TAB_TYPE_GAME_KEY.equals(dataModel.type_type)) {
            fragment = new GameDetailAboutGameFragment();
        } else if (GameDetailTabModel.TAB_TYPE_WELFARE_KEY.equals(dataModel.type_type)) {
            fragment = new GameDetailWelfareFragment();
        }

        fragment.setOnTabContentListener(onTabContentListener);
        fragment.setData(dataModel);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position).type_name;
    }

    /**
     * The list must be non-null. The adapter keeps its own copy, so later adds or removes on the
     * caller's list are not seen.
     */
    public void setTabList(List<GameDetailTabModel> list) {
        mTabList.clear();
        mTabList.addAll(list);
    }
}
