/*
 * Adapts a list of WelfareItemModel rows plus one footer row for a paged RecyclerView. The hosting
 * fragment drives paging: it sets the load state and page index, then appends each page. The
 * footer renders the load state as a spinner, an error with tap-to-retry, an end marker or
 * nothing. Each content row shows game and gift text, a redeem code when the item is claimed, and
 * a status button whose label and action depend on the item's status. Clicks open the detail URL
 * or a code dialog and log an analytics event.
 */
package com.example.gamebox.ui.welfare.giftbag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.router.UrlRouter;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.medialib.image.ImageLoader;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表适配器
 */
public class MyWelfareListAdapter extends RecyclerView.Adapter {

    private List<WelfareItemModel> mList = new ArrayList<>();
    private OnRetryListener mListener;

    /**
     * Drives the footer row and, through the fragment, whether another page may be requested.
     */
    private LoadState mCurrLoadStatus = LoadState.NOTHING;
    /**
     * Last page loaded successfully; it stays 0 until the first page arrives.
     */
    private int mCurrPageIndex = 0;

    private static final int LOAD_STATE_TYPE = 1;
    private static final int CONTENT_TYPE = 2;

    private void logClickCopyWelfareItem(WelfareItemModel model, boolean isCopyCode) {
        Map<String, Object> statMap = new HashMap<>();
        statMap.put("gameId", model.getGame_id());
        statMap.put("gameName", model.getGame_name());
        statMap.put("appPackageName", model.getAppPackageName());

        // 礼包相关字段
        statMap.put("welfareId", model.getId());
        statMap.put("welfareStatus", model.getStatus());
        statMap.put("welfareType", model.getType());

        // The event name depends on whether the tap was on the status button while it offered a
        // code.
        PageStatistics.onEvent(isCopyCode ? "click_copy_code_from_list" : "click_welfare_item_from_list", statMap);
    }

    private void showDialog(final Context context, final WelfareItemModel model) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", model.getCode());
            obj.put("status", model.getStatus());
            obj.put("id", model.getId());
            obj.put("game_id", model.getGame_id());
            obj.put("appPackageName", model.getAppPackageName());
            // Item fields go to GiftBagDialog as a JSON object along with btnType "2".
            obj.put("btnType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GiftBagDialog.create(context, obj, null);
    }

    // region 列表加载数据

    /* 添加内容到列表(分页) */
    public void appendDataListAndNotify(List<WelfareItemModel> dataList) {
        // A null page is ignored. When the page index equals the first page, the list is replaced,
        // so a pull-to-refresh drops the old rows; any other page is appended. The caller must set
        // the page index before calling this.
        if (dataList != null)
        /* 如果是第一页 */
            if (mCurrPageIndex == AllWelfareFragment.startPageIndexNum) {
                mList.clear();
                mList.addAll(dataList);
                notifyDataSetChanged();
            } else {/* 其他页直接在后面添加 */
                mList.addAll(dataList);
                notifyDataSetChanged();
            }
    }

    public List<WelfareItemModel> getDataList() {
        return mList;
    }

    public LoadState getCurrLoadStatus() {
        return mCurrLoadStatus;
    }

    /**
     * Only stores the state; the caller notifies the footer row itself.
     */
    public LoadState setCurrLoadStatus(LoadState mCurrLoadStatus) {
        this.mCurrLoadStatus = mCurrLoadStatus;
        return mCurrLoadStatus;
    }

    public int getPageIndex() {
        return mCurrPageIndex;
    }

    public void setCurrPageIndex(int currPageIndex) {
        mCurrPageIndex = currPageIndex;
    }

    public void setOnRetryListener(OnRetryListener l) {
        mListener = l;
    }
    // endregion

    // region 适配器方法
    @Override
    public int getItemViewType(int position) {
        // 已经到最下面
        if (position >= mList.size()) {
            // Any position past the data is the footer; with 3 items, positions 0 to 2 are content
            // and position 3 is the footer.
            return LOAD_STATE_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CONTENT_TYPE) {
            return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_layout, parent, false));
        } else if (viewType == LOAD_STATE_TYPE) {
            return new LoaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_foot_state, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftViewHolder) {
            GiftViewHolder itemHolder = (GiftViewHolder) holder;
            final WelfareItemModel item = mList.get(position);

            ImageLoader.load(itemHolder.coverIv, item.getGame_icon());
            itemHolder.titleTv.setText(item.getTitle());
            itemHolder.nameTv.setText(item.getGame_name());

            // Listeners are set again on every bind because holders are recycled across items.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), item.getDetail_url());
                    logClickCopyWelfareItem(item, false);
                }
            });

            itemHolder.statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean needShowDialog;

                    // A claimed item with a code opens the code dialog; any other case, including
                    // a claimed item without a code, opens the detail page.
                    if ("2".equals(item.getStatus()) && !TextUtils.isEmpty(item.getCode())) {
                        needShowDialog = true;
                        showDialog(v.getContext(), item);
                    } else {
                        needShowDialog = false;
                        UrlRouter.openUrl(v.getContext(), item.getDetail_url());
                    }

                    // needShowDialog doubles as the analytics flag, so only dialog opens are
                    // logged as copy-code clicks.
                    logClickCopyWelfareItem(item, needShowDialog);
                }
            });
            // 设置描述, 如果已经领取了, 则显示兑换码
            if ("2".equals(item.getStatus()) && !TextUtils.isEmpty(item.getCode())) {
                String code = item.getCode();
                SpannableStringBuilder spannableString = new SpannableStringBuilder("兑换码：" + code);
                // 设置颜色
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#007DFF"));
                // The prefix "兑换码：" is four characters long, so grey covers 0 to 4 and blue covers
                // the code after it; a 6-character code, for example, gets blue over 4 to 10.
                spannableString.setSpan(greySpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(blueSpan, 4, code.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                itemHolder.descTv.setText(spannableString);

            } else {// 描述
                itemHolder.descTv.setText(item.getDesc());
            }

            // These defaults match the claimed style; statuses other than "1" and "2" leave the
            // text empty, and the button is then hidden.
            int statusBgColor = Color.parseColor("#1A007BFF");
            int statusTextColor = Color.parseColor("#007BFF");

            String statusText = "";

            if ("1".equals(item.getStatus())) { // 可以领取
                // 按钮背景颜色
                statusBgColor = Color.parseColor("#007BFF");
                // 按钮文案颜色
                statusTextColor = Color.WHITE;
                statusText = "立即领取";

            } else if ("2".equals(item.getStatus())) { // 领取后可复制兑换码
                // 按钮背景颜色
                statusBgColor = Color.parseColor("#1A007BFF");
                // 按钮文案颜色
                statusTextColor = Color.parseColor("#007BFF");
                statusText = "立即复制";

            }

            if (TextUtils.isEmpty(statusText)) {
                itemHolder.statusTv.setVisibility(View.GONE);
            } else { // 初始化背景颜色
                // Each bind builds a fresh drawable with 16dp rounded corners, tinted in the
                // chosen color.
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setShape(GradientDrawable.RECTANGLE);
                bgDrawable.setCornerRadius(ScreenUtils.dpToPx(16f));
                bgDrawable.setColor(statusBgColor);

                itemHolder.statusTv.setVisibility(View.VISIBLE);
                itemHolder.statusTv.setText(statusText);
                itemHolder.statusTv.setBackground(bgDrawable);
                itemHolder.statusTv.setTextColor(statusTextColor);
            }

        } else if (holder instanceof LoaderHolder) {
            LoaderHolder itemHolder = (LoaderHolder) holder;
            // Set visible first because a recycled footer may have been hidden by an earlier END
            // or NOTHING bind.
            itemHolder.itemView.setVisibility(View.VISIBLE);

            // SUCCESS_NOT_END also shows the spinner, since more pages are still expected.
            if (mCurrLoadStatus == LoadState.LOADING || mCurrLoadStatus == LoadState.SUCCESS_NOT_END) {
                itemHolder.loadingBar.setVisibility(View.VISIBLE);
                itemHolder.loadingTv.setText("加载中");

            } else if (mCurrLoadStatus == LoadState.ERROR) {
                itemHolder.loadingBar.setVisibility(View.GONE);
                itemHolder.loadingTv.setText("加载出错了，点击重试");
                // 底部错误的点击事件
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener stays attached after the state moves on, so the state is
                        // checked again at tap time and retry fires only while in ERROR.
                        if (mCurrLoadStatus == LoadState.ERROR) {
                            if (mListener != null) {
                                mListener.onRetry();
                            }
                        }
                    }
                });

            } else if (mCurrLoadStatus == LoadState.END) {
                // With no items the end marker is hidden as well, leaving an empty list with no
                // footer text.
                if (mList.size() == 0) {
                    itemHolder.itemView.setVisibility(View.GONE);
                } else {
                    itemHolder.loadingBar.setVisibility(View.GONE);
                    itemHolder.loadingTv.setText("没有更多了");
                }

            } else { /* LoadState.NOTHING 啥也不显示 */
                itemHolder.itemView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so even an empty list has one row.
        return mList == null ? 0 : mList.size() + 1; /* +1 是为了底部添加一个View */
    }
    // endregion

    // region 各种 ViewHolder 以及枚举定义
    public enum LoadState {
        /**
         * NOTHING hides the footer and lets a request start. LOADING and END block new requests in
         * the fragment, while SUCCESS_NOT_END and ERROR let the next one start.
         */
        NOTHING,
        ERROR,
        END,
        LOADING,
        SUCCESS_NOT_END;
    }

    /* 列表内容ViewHolder */
    class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView coverIv;
        TextView titleTv;
        TextView nameTv;
        TextView descTv;

        TextView statusTv;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            statusTv = itemView.findViewById(R.id.status_tv);
        }
    }

    /* 列表底部 ViewHolder */
    class LoaderHolder extends RecyclerView.ViewHolder {

        ProgressBar loadingBar;
        TextView loadingTv;

        public LoaderHolder(@NonNull View itemView) {
            super(itemView);
            loadingBar = itemView.findViewById(R.id.footer_loading_progress_bar);
            loadingTv = itemView.findViewById(R.id.footer_info_text_view);
        }
    }

    /* 列表 重试监听 */
    public interface OnRetryListener {
        void onRetry();
    }
    // endregion
}
