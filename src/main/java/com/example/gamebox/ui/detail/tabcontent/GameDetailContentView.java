/*
 * Tab area of the detail page: a TabLayout bound to a ViewPager whose pages come from
 * GameDetailPagerAdapter. setTabsData is called with the tab list; it builds the adapter with this
 * view as the welfare listener, links the tabs to the pager, and gives each tab a custom view
 * tagged with its type key. Selection callbacks restyle the label. onWelfareReceiveUpdate, called
 * by the welfare page, shows or hides a count badge on the welfare tab. The host context must be a
 * FragmentActivity.
 */
package com.example.gamebox.ui.detail.tabcontent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 游戏详情页 Tab 部分控制类
 */
public class GameDetailContentView extends FrameLayout implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, WelfareReceiveListener {

    private TabLayout mTabView;

    private ViewPager mViewPager;

    private GameDetailPagerAdapter mAdapter;

    public GameDetailContentView(@NonNull Context context) {
        super(context);
        init();
    }


    public GameDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the tab and pager views exist before setTabsData. The
     * selection listener added here drives the label styling.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_tab_layout, this, true);

        mTabView = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp_pager);

        mTabView.addOnTabSelectedListener(this);

    }

    /**
     * Must run after the pager has its adapter, because setupWithViewPager creates one tab per
     * page. Tab i is matched to tabList.get(i), so this must be the same list the adapter
     * received. The tag stores the type key that onWelfareReceiveUpdate looks for. Tab 0 is styled
     * directly here, since it only gets its custom view in this loop.
     */
    private void initShowTabs(List<GameDetailTabModel> tabList) {
        mTabView.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabView.getTabCount(); i++) {
            TabLayout.Tab tab = mTabView.getTabAt(i);
            tab.setCustomView(R.layout.layout_game_detail_tab_item);
            TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_main);
            TextView tvMsg = tab.getCustomView().findViewById(R.id.tv_msg);
            // The badge starts hidden; INVISIBLE keeps its space in the tab layout.
            tvMsg.setVisibility(View.INVISIBLE);

            tab.setTag(tabList.get(i).type_type);

            tv.setText(tabList.get(i).type_name);

            if (i == 0) {
                setSelectedTab(tab, true);
            }
        }
    }

    /**
     * Both states use FILL_AND_STROKE: a 1.5px stroke thickens the selected label, and a zero
     * stroke leaves the unselected one plain. Tabs without a custom view are ignored.
     */
    private void setSelectedTab(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null) {
            return;
        }
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_main);
        TextPaint textPaint = textView.getPaint();
        if (isSelected) {
            if (textPaint != null) {
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);//加粗
                textPaint.setStrokeWidth(1.5f);
            }
            textView.setTextColor(Color.parseColor("#333333"));
        } else {
            if (textPaint != null) {
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                textPaint.setStrokeWidth(0);
            }
            textView.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * The page callbacks are empty; the tab listener alone drives the styling.
     */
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
        setSelectedTab(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setSelectedTab(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Scans every tab for the one tagged with the welfare key. A count of 3 shows a badge reading
     * "3"; zero or less hides the badge.
     */
    @Override
    public void onWelfareReceiveUpdate(int welfareNum) {
        for (int i = 0; i < mTabView.getTabCount(); i++) {
            TabLayout.Tab tab = mTabView.getTabAt(i);
            if (GameDetailTabModel.TAB_TYPE_WELFARE_KEY.equals(tab.getTag()) && tab.getCustomView() != null) {
                TextView tvMsg = tab.getCustomView().findViewById(R.id.tv_msg);
                if (welfareNum > 0) {
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText(welfareNum + "");
                } else {
                    tvMsg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The context is cast to FragmentActivity to reach its support FragmentManager. The adapter is
     * set before initShowTabs, because the tabs are created from the pager's pages. A single tab
     * hides the whole tab strip, leaving only its page.
     */
    public void setTabsData(List<GameDetailTabModel> tabsList) {
        FragmentActivity activity = (FragmentActivity)getContext();
        mAdapter = new GameDetailPagerAdapter(activity.getSupportFragmentManager(), this);
        mAdapter.setTabList(tabsList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        initShowTabs(tabsList);

        if (tabsList.size() == 1) {
            mTabView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty; calling it releases nothing.
     */
    public void onDestroy() {
    }
}
