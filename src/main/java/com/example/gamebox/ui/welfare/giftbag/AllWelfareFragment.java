/*
 * Shows a paged gift list in a RecyclerView with pull-to-refresh and load-more on scroll.
 * MyWelfareListAdapter holds the list, the current page index and the load state. Every load goes
 * through requestPage, which uses that load state as a gate, so only one request runs at a time
 * and none runs after the last page. A refresh resets the state and bumps mRefreshCount so that
 * replies to older requests are ignored. While the view exists, WelfareStatusChangedEvent messages
 * from EventBus mark matching items as claimed, and subclasses change the endpoint by overriding
 * getRequestUrl.
 */
package com.example.gamebox.ui.welfare.giftbag;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.ApiHosts;

import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.category.EndLessOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部礼包列表
 */
public class AllWelfareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A page shorter than this is taken as the last one.
     */
    private final int pageSize = 15;
    public static final int startPageIndexNum = 1;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonTitleBar mTitleBar;
    private MyWelfareListAdapter mAdapter;
    /** Counts pulls to refresh, so a response to a request made before the latest one is dropped. */
    private int mRefreshCount = 0;

    /* 滑动加载器 */
    private void initLoader() {
        // Scrolling near the end asks for the page after the last one loaded; it uses the
        // adapter's index, not the page number the listener passes in.
        mRecyclerView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public boolean onLoadMore(int currentPage) {
                // 加载更多
                requestPage(mAdapter.getPageIndex() + 1);
                return false;
            }

            @Override
            public void onScrollEnd() {
            }

        });

        // A tap on the footer in its error state retries the same next page, since the page index
        // only advances when a page succeeds.
        mAdapter.setOnRetryListener(new MyWelfareListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestPage(mAdapter.getPageIndex() + 1);
            }
        });
    }

    private void init() {
        // 布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 设置适配器
        mAdapter = new MyWelfareListAdapter();
        mRecyclerView.addItemDecoration(new SpacingItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        // 请求列表数据
        requestPage(startPageIndexNum);
        initLoader();
    }

    private void requestPage(final int pageIndex) {
        // Skips the call while a request is in flight or after the last page has arrived, which
        // keeps repeated scroll events from sending duplicate requests.
        if (MyWelfareListAdapter.LoadState.LOADING != mAdapter.getCurrLoadStatus() &&
                MyWelfareListAdapter.LoadState.END != mAdapter.getCurrLoadStatus()) {

            // Captures the refresh generation at send time; if a refresh happens before the reply
            // arrives, the counts differ and the reply is discarded.
            final int refreshCount = mRefreshCount;
            // 更新当前加载状态
            mAdapter.setCurrLoadStatus(MyWelfareListAdapter.LoadState.LOADING);
            // The footer is the adapter's last row, so notifying that position redraws it as the
            // loading indicator.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);

            // 请求页面数据
            WelfareListApi.requestList(getRequestUrl(), pageIndex, pageSize,
                    new WelfareListApi.ListCallback() {
                        @Override
                        public void onSuccess(List<WelfareItemModel> dataList) {
                            // Stale replies return here before touching the adapter. Otherwise the
                            // page index is set before appending, because appendDataListAndNotify
                            // replaces the list when the index is the first page and appends in
                            // every other case.
                            if (refreshCount != mRefreshCount) {
                                return;
                            }
                            // 更新索引, 下次加载时使用
                            mAdapter.setCurrPageIndex(pageIndex);

                            // 判断是否已经没有更多数据
                            if (dataList.size() < pageSize) {
                                // With pageSize 15, a page of 15 items leaves more to load, while
                                // a page of 7 ends paging, and the gate in requestPage then blocks
                                // further loads.
                                mAdapter.setCurrLoadStatus(MyWelfareListAdapter.LoadState.END);
                            } else {
                                mAdapter.setCurrLoadStatus(MyWelfareListAdapter.LoadState.SUCCESS_NOT_END);
                            }

                            // 更新列表
                            mAdapter.appendDataListAndNotify(dataList);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            if (refreshCount != mRefreshCount) {
                                return;
                            }
                            // The page index is left unchanged, so a retry asks for the same page
                            // again.
                            mAdapter.setCurrLoadStatus(MyWelfareListAdapter.LoadState.ERROR);
                            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

        }

    }

    protected String getRequestUrl() {
        return ApiHosts.getApiHost() + "/front/v1/welfare/list";
    }

    // region 生命周期

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare_layout, null);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTitleBar = view.findViewById(R.id.titleBar);

        mTitleBar.setTitle("全部礼包");
        mTitleBar.setVisibility(View.GONE); /* 默认隐藏 */
        mTitleBar.setTitleBarEventListener(new CommonTitleBar.TitleBarEventListener() {
            @Override
            public void onTitleBarRightClick() {
            }

            @Override
            public void onBackClick() {
                // The title bar is hidden by default; when it is shown, back closes the hosting
                // activity.
                getActivity().finish();
            }
        });

        // 设置下拉刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
        init();

        // EventBus
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs the EventBus registration made in onCreateView, so events stop reaching a fragment
        // that has no view.
        super.onDestroyView();
        // EventBus
        EventBus.getDefault().unregister(this);
    }
    // endregion

    // region 其他事件
    @Subscribe(threadMode = ThreadMode.MAIN) //这里指定事件处理器的线程
    public void onEventMain(WelfareStatusChangedEvent event) {
        // Matching items get status "2" and the received code, which the adapter renders as a
        // redeem code with a copy button; the list is redrawn only if some item matched.
        boolean changed = false;

        // 修改列表数据
        if (mAdapter != null && mAdapter.getDataList() != null && event != null && event.receiveWelfareId != null)
            for (WelfareItemModel model : mAdapter.getDataList())
                if (event.receiveWelfareId.equals(model.getId())) {
                    model.setStatus("2");
                    model.setCode(event.receiveWelfareCode);
                    changed = true;
                }

        // 刷新到界面
        if (changed && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }
    // endregion

    // region 下拉刷新
    @Override
    public void onRefresh() {
        // Bumping the count invalidates any reply still in flight, and resetting the state to
        // NOTHING lets requestPage run even while LOADING or after END.
        mRefreshCount++;
        mAdapter.setCurrLoadStatus(MyWelfareListAdapter.LoadState.NOTHING);
        requestPage(startPageIndexNum);
    }

    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        int marginTop = ScreenUtils.dpToPx(10f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row except the last one, which is the footer, gets a 10dp top gap.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.top = marginTop;
            } else {
                outRect.top = 0;
            }
        }
    }

    // endregion
    @Override
    protected String getPageCode() {
        return "allWelfare";
    }
}
