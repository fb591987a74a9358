/*
 * Calls onLoadMore when scrolling stops near the end of a list laid out by a LinearLayoutManager,
 * and onScrollEnd at every such stop. It keeps a loading flag and the last item count seen, so
 * after onLoadMore returns true it waits for the item count to grow before firing again.
 */
package com.example.gamebox.ui.category;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * A stop counts as near the end when the last visible position plus this value reaches the
     * item count. Example: 21 items with position 19 last visible gives 19 + 2 = 21, which fires.
     */
    private int loadingNum = 2; // 监听的值，该值决定加载时机
    private int previousTotal = 0;
    /**
     * Starts true, so the first state change only records the item count, clearing the flag once
     * the list has items.
     */
    private boolean loading = true;
    private int totalItemCount;
    private LinearLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (mLinearLayoutManager == null) {
            return;
        }

        totalItemCount = mLinearLayoutManager.getItemCount();
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Only a change to the idle state is checked, not every scroll step.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLinearLayoutManager.findLastVisibleItemPosition() + loadingNum >= mLinearLayoutManager.getItemCount())) {
            if (recyclerView.getAdapter() != null) {
                // The argument is the item count divided by ten in integer math, so 21 items gives
                // 2; loading is set only when onLoadMore returns true.
                if (!loading && onLoadMore(totalItemCount / 10)) {
                    loading = true;
                }
            }
            // Called at every idle stop near the end, whether or not a load was requested.
            onScrollEnd();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /*
     * 上拉加载更多/已经到达底部 调用接口
     */
    public abstract boolean onLoadMore(int nextPage);

    public abstract void onScrollEnd();
}
