/*
 * One bottom-bar tab that inflates a title and icon layout into itself and renders a TabItemInfo.
 * Every constructor inflates the layout, so the views exist before any setter runs.
 * setHomeTabItemInfo must be called before setSelect, which reads the info's icons. Selection
 * switches the title color and swaps the normal icon for the selected one.
 */
package com.example.gamebox.ui.main.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.R;
import com.example.gamebox.ui.tab.TabItemInfo;

public class HomeTabItemView extends FrameLayout {

    private TextView titleView;
    private ImageView iconView;
    private TabItemInfo tabInfo;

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
        LayoutInflater.from(getContext()).inflate(R.layout.home_tab_item_view, this, true);
        titleView = findViewById(R.id.title_view);
        iconView = findViewById(R.id.icon_view);
    }

    public TabItemInfo getHomeTabItemInfo() {
        return tabInfo;
    }

    /**
     * Keeps the info for HomeTabView's click and selection lookups and starts with the unselected
     * icon.
     */
    public void setHomeTabItemInfo(TabItemInfo tabInfo) {
        this.tabInfo = tabInfo;
        this.titleView.setText(tabInfo.getTitle());
        this.iconView.setImageResource(tabInfo.getIconRes());
    }

    /**
     * Changes only the shown text; the stored info keeps its own title.
     */
    public void setName(String name) {
        this.titleView.setText(name);
    }

    /**
     * tabInfo is read here, so calling this before setHomeTabItemInfo throws.
     */
    public void setSelect(boolean isSelected) {
        titleView.setTextColor(getResources().getColor(isSelected ? R.color.theme_1 : R.color.color_b3b3b3));
        iconView.setImageResource(isSelected ? tabInfo.getSelectedIconRes() : tabInfo.getIconRes());
    }
}
