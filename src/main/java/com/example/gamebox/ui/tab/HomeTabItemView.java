/*
 * A single tab cell that inflates home_tab_item_view into itself and binds a title and icon from a
 * TabItemInfo. setHomeTabItemInfo must run before setSelect, because setSelect reads both icon ids
 * from the stored info and swaps the title color and the icon together.
 */
package com.example.gamebox.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.R;

public class HomeTabItemView extends FrameLayout {
    private TabItemInfo tabInfo;
    private TextView titleView;
    private ImageView iconView;

    public HomeTabItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated views become children of this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_tab_item_view, this, true);
        titleView = findViewById(R.id.home_tab_item_title);
        iconView = findViewById(R.id.home_tab_item_icon);
    }

    public TabItemInfo getHomeTabItemInfo() {
        return tabInfo;
    }

    /**
     * This shows the unselected icon. Only setSelect switches to the selected one. A null info
     * throws here.
     */
    public void setHomeTabItemInfo(TabItemInfo info) {
        tabInfo = info;
        titleView.setText(info.getTitle());
        iconView.setImageResource(info.getIconRes());
    }

    /**
     * This changes only the displayed text; the stored TabItemInfo keeps its own title.
     */
    public void setName(String name) {
        titleView.setText(name);
    }

    public void setSelect(boolean selected) {
        titleView.setTextColor(getResources().getColor(selected ? R.color.main_home_tab_color_select : R.color.main_home_tabcolor));
        iconView.setImageResource(selected ? tabInfo.getSelectedIconRes() : tabInfo.getIconRes());
    }

}
