/*
 * Turns a list of HomeCardModel cards into RecyclerView rows, one row per card. getViewType maps
 * each card's viewTemplateType string to one of three view type constants, and onCreateViewHolder
 * builds the matching card view subclass. resetData replaces the whole list and appendData adds a
 * page at the end; both tell the RecyclerView what changed. The last row gets 20dp of bottom
 * padding, and each card view is started and stopped as it attaches to and detaches from the
 * window.
 */
package com.example.gamebox.ui.home;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.gamebox.ui.home.views.HomeBannerView;
import com.example.gamebox.ui.home.views.HomeCardViewBase;
import com.example.gamebox.ui.home.views.HomeHorizontalBrowseView;
import com.example.gamebox.ui.home.views.HomeVerticalBrowseView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 首页列表Adapter
 */

public class HomePageListAdapter extends RecyclerView.Adapter {
    /**
     * The values start at 1, and the parser treats any negative getViewType result as an
     * unsupported template.
     */
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_HORIZONTAL = 2;
    public static final int VIEW_TYPE_VERTICAL = 3;
    /**
     * Cards in display order; a card's index in this list is its adapter position.
     */
    private List<HomeCardModel> mData = new ArrayList<>();

    /**
     *
     * @param viewTemplateType  服务器返回的类型
     * @return  int 自定义的类型
     */
    public static int getViewType(String viewTemplateType) {
        // For example, "home_banner" maps to 1, while null or any unlisted string falls through to
        // -1. equals is called on the constant, so a null argument does not throw.
        if (HomeCardModel.TYPE_BANNER.equals(viewTemplateType)) {
            return VIEW_TYPE_BANNER;
        }
        if (HomeCardModel.TYPE_HORIZONTAL.equals(viewTemplateType)) {
            return VIEW_TYPE_HORIZONTAL;
        }
        if (HomeCardModel.TYPE_VERTICAL.equals(viewTemplateType)) {
            return VIEW_TYPE_VERTICAL;
        }
        return -1;
    }

    /**
     * Keeps the card view typed as HomeCardViewBase, so bind and attach callbacks can call
     * setData, onStart and onStop on it.
     */
    class HomePageViewHolder extends RecyclerView.ViewHolder {
        HomeCardViewBase homeCardView = null;
        HomePageViewHolder(HomeCardViewBase itemView) {
            super(itemView);
            this.homeCardView = itemView;
        }
    }

    public void appendData(List<HomeCardModel> models) {
        // Index of the current last row, or -1 when the list is empty.
        int notifyPos = mData.size() - 1;
        if (models != null) {
            mData.addAll(models);
        }
        // The old last item is bound again, so it loses the last card's bottom space.
        if (notifyPos >= 0) {
            notifyItemChanged(notifyPos);
        }
        // Example: with 5 cards and 3 appended, notifyPos is 4, so rows 5 to 7 (count 8 - 1 - 4 =
        // 3) are reported as inserted. From an empty list, notifyPos is -1 and the inserts start
        // at 0.
        notifyItemRangeInserted(notifyPos + 1, mData.size() - 1 - notifyPos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Derived from the card's template string on every call, using the same mapping the parser
        // uses to filter cards.
        return getViewType(mData.get(position).viewTemplateType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeCardModel data = mData.get(position);
        HomeCardViewBase view = ((HomePageViewHolder)holder).homeCardView;
        view.setData(data);
        // Only the final row gets bottom space. Because views are recycled, every other row must
        // reset its padding to 0 explicitly.
        if (position == mData.size() - 1) {
            view.setPadding(0, 0, 0, ScreenUtils.dpToPx(20.0F));
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeCardViewBase homeCardViewBase = null;
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                homeCardViewBase = new HomeBannerView(parent.getContext());
                break;
            case VIEW_TYPE_HORIZONTAL:
                homeCardViewBase = new HomeHorizontalBrowseView(parent.getContext());
                break;
            case VIEW_TYPE_VERTICAL:
                homeCardViewBase = new HomeVerticalBrowseView(parent.getContext());
                break;
            default:
                break;
        }
        // Full width, with the height taken from the content.
        if (homeCardViewBase != null) {
            homeCardViewBase.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new HomePageViewHolder(homeCardViewBase);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        // The card view is started when its row enters the window, and the matching onStop runs
        // when the row leaves.
        super.onViewAttachedToWindow(holder);
        ((HomePageViewHolder)holder).homeCardView.onStart();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((HomePageViewHolder)holder).homeCardView.onStop();
    }

    public void resetData(List<HomeCardModel> model) {
        // Clearing first means a null list empties the adapter. notifyDataSetChanged rebinds every
        // row, which also moves the bottom padding to the new last row.
        mData.clear();
        if (model != null) {
            mData.addAll(model);
        }
        notifyDataSetChanged();
    }
}
