/*
 * Welfare tab page. onCreateView fills a vertical list from the tab's items, reports the count of
 * items with status "1" to the listener, then registers on the default EventBus. onEventMain
 * handles status changes on the main thread: it gives matching items status "2" and the received
 * code, refreshes the list and recounts, so the tab badge follows each change. Registration is
 * undone in onDestroyView, so it follows the view's lifetime.
 */
package com.example.gamebox.ui.detail.tabcontent;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;
import com.example.gamebox.ui.welfare.giftbag.WelfareStatusChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏详情页-礼包 tab 页
 */
public class GameDetailWelfareFragment extends GameDetailTabItemBaseFragment {

    private RecyclerView mRecyclerView;

    /**
     * Same list object as the tab body's items, so status and code edits in onEventMain land on
     * the model objects.
     */
    private List<GameDetailTabModel.TabWelfareItemModel> mWelfareItemModels = null;


    /**
     * Counts items whose status is exactly "1" and sends the total even when it is 0, so the badge
     * hides once none remain. For example, statuses ["1","2","1"] report 2. Nothing is sent when
     * there is no listener.
     */
    private void notifyReceive() {
        if (onTabContentListener != null) {

            int welfareNum = 0;
            if (mWelfareItemModels != null) {
                for (GameDetailTabModel.TabWelfareItemModel item : mWelfareItemModels) {
                    if ("1".equals(item.status)) {
                        welfareNum++;
                    }
                }
            }
            onTabContentListener.onWelfareReceiveUpdate(welfareNum);
        }
    }


    private void setWelfareData(GameDetailTabModel tabModel) {
        // A missing body or item list keeps the previous field value, which is null on first
        // creation.
        if (tabModel != null && tabModel.body != null && tabModel.body.items != null) {
            mWelfareItemModels = tabModel.body.items;
        }

        // Empty or missing items hide the list, but the count is still reported below.
        if (mWelfareItemModels != null && mWelfareItemModels.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setNestedScrollingEnabled(true);
            // 垂直布局
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // 设置 item 间距
            mRecyclerView.addItemDecoration(new SpacingItemDecoration());
            GameWelfareListAdapter gameWelfareListAdapter = new GameWelfareListAdapter();
            gameWelfareListAdapter.initDataList(mWelfareItemModels);
            mRecyclerView.setAdapter(gameWelfareListAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        notifyReceive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_detail_tab_welfare_fragment_layout, container, false);

        mRecyclerView = rootView.findViewById(R.id.rv_welfare);

        // Runs before registering, so the first count is sent before any event can arrive.
        setWelfareData(getTabModel());

        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events are received only while the
        // fragment has a view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(WelfareStatusChangedEvent event) {

        // 页面更新列表
        boolean isNeedUpdateUI = false;
        // Every item with the matching id is updated, not just the first. A null id or a missing
        // list leaves isNeedUpdateUI false.
        if (mWelfareItemModels != null && event != null && event.receiveWelfareId != null) {
            for (GameDetailTabModel.TabWelfareItemModel item : mWelfareItemModels) {
                if (event.receiveWelfareId.equals(item.id)) {
                    item.status = "2";
                    item.code = event.receiveWelfareCode;
                    isNeedUpdateUI = true;
                }
            }
        }

        // The list is redrawn only when an item changed, but the badge is recounted after every
        // event.
        if (isNeedUpdateUI && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        // 页面更新 tab 提醒
        notifyReceive();
    }

    /**
     * Item 间距装饰器
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 12dp goes above every item, and 12dp below the last one only. With two items, the first
         * gets top 12 and the second gets top 12 and bottom 12.
         */
        private int spacing = ScreenUtils.dpToPx(12);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = spacing;
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (position == itemCount - 1) {

                outRect.bottom = spacing;
            }
        }
    }


}
