/*
 * A bottom tab bar that builds three HomeTabItemView cells from a fixed TabItemInfo list and lays
 * them out in a LinearLayout. Each cell reports its clicks back to this view. The view highlights
 * the cell whose key matches and then notifies the single registered OnTabSelectedListener. Cells
 * start unselected until setSelect is called, either by a click or from outside.
 */
package com.example.gamebox.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.R;

import java.util.Arrays;
import java.util.List;

public class HomeTabView extends FrameLayout implements View.OnClickListener {

    private LinearLayout tabContainer;
    private OnTabSelectedListener tabSelectedListener;

    public HomeTabView(@NonNull Context context) {
        super(context);
        inflateAndBind();
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind();
    }

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBind();
    }

    private void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_tab_view, this, true);
        tabContainer = findViewById(R.id.homePageTabContainer);
        // tabContainer must be looked up first, because addTabItems adds every cell to it.
        addTabItems();
    }

    private void addTabItems() {
        // The list order is the left-to-right order of the tabs. The second tab's key is the
        // string "video".
        List<TabItemInfo> tabItemlist = Arrays.asList(
                new TabItemInfo(TabItemInfo.homeKey, "首页", R.drawable.index_unselect_ic, R.drawable.index_select_ic),
                new TabItemInfo(TabItemInfo.categoryKey, "分类", R.drawable.motion_unselect_ic, R.drawable.motion_select_ic),
                new TabItemInfo(TabItemInfo.myKey, "我的", R.drawable.my_unselect_ic, R.drawable.my_select_ic)
        );
        for (int i = 0; i < tabItemlist.size(); i++) {
            HomeTabItemView itemView = new HomeTabItemView(getContext());
            // With weight 1 each, the tabs get equal shares of the container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // One listener, this view, serves every cell; onClick tells the cells apart by their
            // TabItemInfo.
            itemView.setOnClickListener(this);
            itemView.setHomeTabItemInfo(tabItemlist.get(i));
            tabContainer.addView(itemView, params);
        }
    }


    @Override
    public void onClick(View view) {
        if (view instanceof HomeTabItemView) {
            TabItemInfo info = ((HomeTabItemView) view).getHomeTabItemInfo();
            // With no listener set, taps do nothing at all, not even a change of highlight.
            if (info == null || tabSelectedListener == null) {
                return;
            }
            // The highlight is updated before the callback, so the listener already sees the new
            // selection applied.
            setSelect(info.getKey());
            tabSelectedListener.onTabSelected(info);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * The cell whose key equals the given key is selected and all other cells are deselected. For
     * example, setSelect("my") selects the third cell and deselects the first two. A null key
     * leaves every cell unchanged, and a key that matches nothing deselects them all.
     */
    public void setSelect(String key) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // This cast requires every child of the container to be a HomeTabItemView.
            HomeTabItemView itemView = (HomeTabItemView) tabContainer.getChildAt(i);
            if (key != null && itemView.getHomeTabItemInfo() != null) {
                boolean isSelected = key.equals(itemView.getHomeTabItemInfo().getKey());
                itemView.setSelect(isSelected);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabItemInfo info);
    }

}
