/*
 * Supplies one fragment per tab name for the welfare pager. setTabList copies the names into the
 * adapter's own list, so later edits to the caller's list don't change the pages.
 */
package com.example.gamebox.ui.welfare.giftbag;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包/全部礼包页面二级页面
 */

public class WelfareMainPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTabList = new ArrayList<String>();

    public WelfareMainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public Fragment getItem(int i) {
        // A name containing "我的" maps to MyWelfareFragment; every other name maps to
        // AllWelfareFragment.
        return mTabList.get(i).contains("我的") ? new MyWelfareFragment() : new AllWelfareFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab name also serves as the page title that TabLayout shows.
        return mTabList.get(position);
    }

    public void setTabList(List<String> tabList) {
        mTabList.clear();
        mTabList.addAll(tabList);
    }
}
