/*
 * Hosts the gift list screen: a title bar, a TabLayout and a ViewPager whose pages come from
 * WelfareMainPagerAdapter. onCreate reads the requested page type from the intent, and
 * initShowTabs builds either both tabs or only the all-gifts tab. It then gives every tab a custom
 * view and picks the starting page. Tab selection callbacks restyle the tab titles, and the title
 * bar's back action finishes the activity.
 */
package com.example.gamebox.ui.welfare.giftbag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;
import com.example.gamebox.R;
import com.google.android.material.tabs.TabLayout;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利列表界面, 包括我的礼包和全部礼包,
 * 以全部礼包类型打开且未登录时隐藏‘我的礼包’, 只显示‘全部礼包’
 */

public class WelfareMainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, CommonTitleBar.TitleBarEventListener {
    // 我的礼包
    private static final String MY_TAB_NAME = "我的礼包";
    // 全部礼包
    private static final String ALL_TAB_NAME = "全部礼包";
    // 我的礼包
    public static final int PAGE_TYPE_MY = 0;
    // 全部礼包
    public static final int PAGE_TYPE_ALL = 1;
    // 启动Activity的时候可以配置页面类型参数
    private int mPageType = PAGE_TYPE_MY;

    // 标题栏
    private CommonTitleBar mCommonTitleBar;
    // 我的礼包/全部礼包切换TAB
    private TabLayout mTabLayout;
    // 我的和全部礼包内容
    private ViewPager mViewPager;
    // 我的和全部礼包内容pageAdapter
    private WelfareMainPagerAdapter mPageAdapter;

    /**
     * Starts the screen only from an Activity context, since the intent carries no new-task flag;
     * for any other context it does nothing and returns false.
     */
    public static boolean toWelfareMainActivity(Context context, int pageType) {
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra("pageType", pageType);
            intent.setClass(context, WelfareMainActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_welfare);
        // A missing extra defaults to the my-gifts page.
        mPageType = getIntent().getIntExtra("pageType", PAGE_TYPE_MY);
        mCommonTitleBar = findViewById(R.id.act_welfare_common_titlebar);
        mTabLayout = findViewById(R.id.act_welfare_tablayout);
        mViewPager = findViewById(R.id.act_welfare_viewpager);
        mTabLayout.addOnTabSelectedListener(this);
        mCommonTitleBar.setTitleBarEventListener(this);
        initShowTabs();
    }

    private void initShowTabs() {
        // 以全部礼包类型打开且未登录时只显示全部礼包
        boolean isJustShowAll = mPageType == PAGE_TYPE_ALL && !UserSession.isLoggedIn();
        List<String> showTabNames = new ArrayList<>();
        if (isJustShowAll) {
            mCommonTitleBar.setTitle(ALL_TAB_NAME);
            mTabLayout.setVisibility(View.GONE);
            showTabNames.add(ALL_TAB_NAME);
        } else {
            // 否则显示两个TAB和内容
            showTabNames.add(MY_TAB_NAME);
            showTabNames.add(ALL_TAB_NAME);
            mCommonTitleBar.setTitle("礼包");
            mTabLayout.setVisibility(View.VISIBLE);
        }
        // The names are set before the adapter is attached, so the pager and the tabs built by
        // setupWithViewPager see the full list. setupWithViewPager creates one tab per page in
        // page order, so tab i matches showTabNames.get(i) in the loop below.
        mPageAdapter = new WelfareMainPagerAdapter(getSupportFragmentManager());
        mPageAdapter.setTabList(showTabNames);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // 配置默认选中的page
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // The custom view replaces the default tab look, and its title is filled from the same
            // list.
            tab.setCustomView(R.layout.view_welfare_layout_tab);
            ((TextView) tab.getCustomView()
                    .findViewById(R.id.view_welfare_layout_tab_title)).setText(showTabNames.get(i));
            // 默认选中的page
            if (mPageType == PAGE_TYPE_MY && MY_TAB_NAME.equals(showTabNames.get(i))) {
                setSelectedTab(tab, true);
            }
            if (mPageType == PAGE_TYPE_ALL && ALL_TAB_NAME.equals(showTabNames.get(i))) {
                setSelectedTab(tab, true);
                // 切换到全部礼包页
                mViewPager.setCurrentItem(i);
            }
            // The cursor view is hidden on every tab, selected or not.
            tab.getCustomView()
                    .findViewById(R.id.view_welfare_layout_tab_cursor)
                    .setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when the tab has no custom view. A selected title is drawn with a 1.5px stroke
     * over its fill in a darker gray for a bolder look; an unselected one gets stroke width 0 and
     * a lighter gray.
     */
    private void setSelectedTab(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() != null) {
            TextView tabText =
                    tab.getCustomView().findViewById(R.id.view_welfare_layout_tab_title);
            TextPaint paint = tabText.getPaint();
            if (isSelected) {
                if (paint != null) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(1.5f);
                }
                tabText.setTextColor(Color.parseColor("#333333"));
            } else {
                if (paint != null) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(0f);
                }
                tabText.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the title styling in step with the selection, together with onTabUnselected.
        setSelectedTab(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setSelectedTab(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTitleBarRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected String getPageCode() {
        // Fixed page identifier returned to BaseActivity.
        return "welfareMain";
    }
}
