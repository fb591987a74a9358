/*
 * Shows one category's games as a vertical list that pages in more results as the user nears the
 * bottom, with a footer row that reflects the load state. The scroll listener asks the registered
 * ContentEventListener for the next page only after a page loaded with more left. The host then
 * calls updateContent with the result, which replaces the list for page 1 or appends to it, and
 * sets the load status. pageIndex, loadStatus and category are shared by the scroll listener, the
 * footer's retry click and updateContent, and no page is requested until setCategory has supplied
 * a category.
 */
package com.example.gamebox.ui.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.router.UrlRouter;

import com.example.gamebox.R;
import com.example.gamebox.ui.category.bean.CategoryContentModel;
import com.example.gamebox.ui.category.bean.CategoryDetailModel;
import com.example.gamebox.ui.category.bean.CategoryNameModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentView extends FrameLayout {

    private RecyclerView recyclerView;
    private TextView hintTv;
    private CategoryContentAdapter adapter;
    /**
     * Page most recently requested; it starts at 1 because the host requests the first page
     * itself, and setCategory puts it back to 1.
     */
    private int pageIndex = 1;
    private ContentEventListener listener;
    private CategoryNameModel category;
    /**
     * Only status 4 lets scrolling request another page; statuses 1 and 4 both show the spinner
     * footer.
     */
    private int loadStatus = 0; // 0 none; 1 loading; 2 error; 3 no more; 4 page loaded

    public CategoryContentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_category_content, this, true);
        recyclerView = findViewById(R.id.category_content_list);
        hintTv = findViewById(R.id.category_hint_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryContentAdapter();
        recyclerView.setAdapter(adapter);
        initScrollListener();
    }

    private void initScrollListener() {
        // The cast holds because initView sets a LinearLayoutManager just before calling this.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public boolean onLoadMore(int totalPages) {
                // Requiring status 4 also blocks duplicate requests while one is in flight,
                // because the host sets status 1 before each load and updateContent sets it again
                // afterwards.
                if (listener != null && category != null && loadStatus == 4) {
                    pageIndex++;
                    listener.loadPage(pageIndex, category.id);
                }
                // Returning false keeps the listener's own loading flag clear, so paging here is
                // gated only by loadStatus.
                return false;
            }

            @Override
            public void onScrollEnd() {

            }
        });
    }

    /**
     * Holds the games plus one trailing footer row, so position dataList.size() is always the
     * footer.
     */
    class CategoryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<CategoryContentModel> dataList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Example: with 20 games, positions 0 to 19 are type 2 game rows and position 20 is
            // type 1, the footer.
            if (position >= dataList.size()) {
                return 1;
            }
            return 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {  // pull_loading_footer
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.pull_loading_footer, parent, false);
                return new LoaderHolder(layout);
            } else {
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.category_content_item, parent, false);
                return new CategoryContentHolder(layout);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryContentHolder) {
                CategoryContentHolder contentHolder = (CategoryContentHolder) holder;
                final CategoryContentModel item = dataList.get(position);

                ImageLoader.load(contentHolder.coverIv, item.icon);
                contentHolder.nameTv.setText(item.name);
                contentHolder.labelTv.setText(item.describe);
                // The click listener captures this bind's item, and a recycled holder gets a new
                // one on each bind, so taps open the row currently shown.
                contentHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.openUrl(getContext(), item.jumpUrl);
                    }
                });
            } else if (holder instanceof LoaderHolder) {
                LoaderHolder contentHolder = (LoaderHolder) holder;
                // Visibility is reset first because a recycled footer may have been hidden by the
                // status 0 branch below.
                contentHolder.itemView.setVisibility(VISIBLE);
                // Status 4 keeps the spinner because another page is expected once scrolling
                // reaches the bottom.
                if (loadStatus == 1 || loadStatus == 4) {   // 正在加载或加载完成的菊花转
                    contentHolder.loadingBar.setVisibility(VISIBLE);
                    contentHolder.loadingTv.setText("加载中");
                } else if (loadStatus == 2) {   // 加载错误
                    contentHolder.loadingBar.setVisibility(GONE);
                    contentHolder.loadingTv.setText("加载出错了，点击重试");
                    contentHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (loadStatus == 2) {
                                if (listener != null && category != null) {
                                    // Advances pageIndex again, as onLoadMore does, since
                                    // updateContent stepped it back after the failure.
                                    listener.loadPage(++pageIndex, category.id);
                                }
                            }
                        }
                    });
                } else if (loadStatus == 3) {   // 加载没有更多
                    contentHolder.loadingBar.setVisibility(GONE);
                    contentHolder.loadingTv.setText("已经加载完成");
                } else {
                    // Status 0, before any load has started, hides the footer entirely.
                    contentHolder.itemView.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size() + 1;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * object do not alter what is shown.
         */
        public void setDataList(List<CategoryContentModel> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        public void appendList(List<CategoryContentModel> dataList) {
            int start = this.dataList.size();
            this.dataList.addAll(dataList);
            // Notifies only the new rows; the footer moves down to the new end position by itself.
            notifyItemRangeInserted(start, dataList.size());
        }

        class CategoryContentHolder extends RecyclerView.ViewHolder {

            ImageView coverIv;
            TextView nameTv;
            TextView labelTv;

            public CategoryContentHolder(@NonNull View itemView) {
                super(itemView);
                coverIv = itemView.findViewById(R.id.category_item_cover);
                nameTv = itemView.findViewById(R.id.category_item_name);
                labelTv = itemView.findViewById(R.id.category_item_label);
            }

        }

        class LoaderHolder extends RecyclerView.ViewHolder {

            ProgressBar loadingBar;
            TextView loadingTv;

            public LoaderHolder(@NonNull View itemView) {
                super(itemView);
                loadingBar = itemView.findViewById(R.id.pull_loading_bar);
                loadingTv = itemView.findViewById(R.id.loading_tv);
            }

        }

    }

    public interface ContentEventListener {
        void loadPage(int page, String cid);
    }

    /**
     * A null model or null game list counts as a failed load. Otherwise the status becomes 3 or 4,
     * and page 1 replaces the list while later pages extend it.
     */
    public void updateContent(CategoryDetailModel detailModel, int page) {
        if (detailModel == null || detailModel.games == null) {
            setCurrLoadStatus(2);
            // Undoes the increment from onLoadMore (or the first page's 1), so the next request
            // asks for the same page.
            if (pageIndex > 0) {
                pageIndex--;
            }
            // Full refresh so the footer is rebound with the error text and its retry click
            // listener.
            adapter.notifyDataSetChanged();
            return;
        }
        // A first page with fewer than 15 games is treated as the last one; for example 12 games
        // on page 1 gives status 3, so scrolling never asks for page 2.
        if (page == 1 && (detailModel.games.size() < 15)) {  // 只有1页
            detailModel.is_end = true;
        }
        // The status is set before the list changes, so the notifyItemChanged inside
        // setCurrLoadStatus targets the footer at its current position.
        if (detailModel.is_end) {
            setCurrLoadStatus(3);
        } else {
            setCurrLoadStatus(4);
        }
        if (page > 1) {
            adapter.appendList(detailModel.games);
        } else {
            // A new first page, such as after switching category, starts the list from the top.
            recyclerView.scrollToPosition(0);
            adapter.setDataList(detailModel.games);
        }
    }

    public void setCategory(CategoryNameModel category) {
        this.category = category;
        // Resets paging so the next onLoadMore asks for page 2 of the new category.
        pageIndex = 1;
    }

    public void setContentEventListener(ContentEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callers set 1 just before a request; updateContent sets 2, 3 or 4 when the reply arrives.
     */
    public void setCurrLoadStatus(int status) {
        loadStatus = status;
        // The footer is the row after the last game.
        adapter.notifyItemChanged(adapter.dataList.size());
    }

}
