/*
 * Bottom tab bar that builds a fixed set of three tabs, home, category and my, each a
 * HomeTabItemView with an equal share of the row, and tells a single listener which tab was
 * tapped. A tap marks that tab selected and then calls the listener. setSelect can also be called
 * directly to move the highlight without notifying anyone. The bar keeps no selected key of its
 * own; the highlight lives only in each item view.
 */
package com.example.gamebox.ui.main.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.R;
import com.example.gamebox.ui.tab.HomeTabItemView;
import com.example.gamebox.ui.tab.TabItemInfo;

import java.util.Arrays;
import java.util.List;

public class HomeTabView extends FrameLayout implements View.OnClickListener {

    private LinearLayout tabContainer;
    private OnTabSelectedListener tabListener;

    public HomeTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_tab_view, this, true);
        tabContainer = findViewById(R.id.home_tab_container);
        addTabs();
    }

    /**
     * Items are added in list order, and each keeps its key, title and both icons in its
     * TabItemInfo.
     */
    private void addTabs() {
        List<TabItemInfo> tabItemInfos = Arrays.asList(
                new TabItemInfo(TabItemInfo.homeKey, "首页", R.drawable.tab_bar_home, R.drawable.tab_bar_home_selected),
                new TabItemInfo(TabItemInfo.categoryKey, "分类", R.drawable.tab_bar_video, R.drawable.tab_bar_video_selected),
                new TabItemInfo(TabItemInfo.myKey, "我的", R.drawable.tab_bar_mine, R.drawable.tab_bar_mine_selected)
        );
        for (int i = 0; i < tabItemInfos.size(); i++) {
            HomeTabItemView tabItemView = new HomeTabItemView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With weight 1 on every item, the tabs split the container's space equally along its
            // orientation.
            params.weight = 1;
            // All items share this view as their click listener, and onClick tells them apart by
            // their TabItemInfo.
            tabItemView.setOnClickListener(this);
            // The info is set before the item is added, so setSelect can reach every child right
            // away.
            tabItemView.setHomeTabItemInfo(tabItemInfos.get(i));
            tabContainer.addView(tabItemView, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof HomeTabItemView) {
            TabItemInfo tabItemInfo = ((HomeTabItemView) v).getHomeTabItemInfo();
            // With no listener set, a tap does nothing, not even the highlight change.
            if (tabItemInfo != null && tabListener != null) {
                setSelect(tabItemInfo.getKey());
                tabListener.onTabSelected(tabItemInfo);
            }
        }
    }

    /**
     * Highlights the item whose key equals tabKey and clears the others; a null key changes
     * nothing and an unknown key clears all of them. Every child is cast to HomeTabItemView, so
     * the container must hold only those.
     */
    public void setSelect(String tabKey) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            HomeTabItemView tabItemView = (HomeTabItemView) tabContainer.getChildAt(i);
            if (tabKey != null && tabItemView.getHomeTabItemInfo() != null) {
                tabItemView.setSelect(tabKey.equals(tabItemView.getHomeTabItemInfo().getKey()));
            }
        }
    }

    /**
     * Holds one listener; a later call replaces it, and null turns tap handling off.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabItemInfo tabItemInfo);
    }
}
