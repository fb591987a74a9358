/*
 * Binds a game's welfare (gift) entries to card rows: each row shows a title, either a highlighted
 * redeem code or an HTML description, and an action button whose text and colours come from the
 * entry's status. Status "1" gives a filled blue claim button and status "2" a light copy button.
 * A tap on the row or the button first asks for privacy consent; after consent it opens the
 * entry's detail URL or shows a gift-bag dialog with the code, then logs a statistics event.
 * initDataList only replaces the backing list and issues no notify call, so shown rows change only
 * when the adapter is refreshed.
 */
package com.example.gamebox.ui.detail.tabcontent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;
import com.example.gamebox.ui.welfare.giftbag.GiftBagDialog;
import com.example.basebusinissuilib.privacy.PrivacyDialogHelper;

import app.router.UrlRouter;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWelfareListAdapter extends RecyclerView.Adapter<GameWelfareListAdapter.WelfareItemHolder> {

    /**
     * Never null. initDataList copies entries into this list instead of keeping the caller's list,
     * so later changes to that list do not reach the adapter.
     */
    private List<GameDetailTabModel.TabWelfareItemModel> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A null list is ignored and the old rows stay; an empty list clears them.
     */
    public void initDataList(List<GameDetailTabModel.TabWelfareItemModel> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final WelfareItemHolder holder, int position) {
        GameDetailTabModel.TabWelfareItemModel model = mList.get(position);
        // ARGB colour with alpha 0x1A, a faint tint of the blue the buttons use. It is set on
        // every bind because holders are reused between rows.
        holder.rootView.setCardBackgroundColor(Color.parseColor("#1A007BFF"));
        holder.leftIconIv.setImageResource(R.drawable.ic_gift_normal);
        holder.titleTv.setText(model.title);
        // The code replaces the description only when the status is "2" and a code exists; every
        // other case renders desc as HTML.
        if ("2".equals(model.status) && !TextUtils.isEmpty(model.code)) {
            String code = model.code;
            // The four-character label is grey and the code after it is blue. For code "AB12" the
            // grey span covers [0,4) and the blue span covers [4,8).
            SpannableStringBuilder builder = new SpannableStringBuilder("兑换码：" + code);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#007DFF"));
            builder.setSpan(greySpan, 0, "兑换码：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan, "兑换码：".length(), "兑换码：".length() + code.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.descTv.setText(builder);
        } else {
            holder.descTv.setText(Html.fromHtml(model.desc));
        }

        // These are the defaults for any status other than "1" or "2": light background, blue text
        // and empty button text.
        int btnColor = Color.parseColor("#1A007BFF");
        int btnTextColor = Color.parseColor("#007BFF");
        String btnText = "";

        if ("1".equals(model.status)) {//可领取
            btnText = "立即领取";
            btnColor = Color.parseColor("#007BFF");
            btnTextColor = Color.WHITE;
        } else if ("2".equals(model.status)) {//可兑换
            btnText = "立即复制";
            btnTextColor = Color.parseColor("#007BFF");
            btnColor = Color.parseColor("#1A007BFF");
        }
        // A new rounded background with a 16dp radius is built on each bind, so rows never share
        // one drawable whose colour another bind could change.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtils.dpToPx(16.0F));
        drawable.setColor(btnColor);
        holder.btnView.setText(btnText);
        holder.btnView.setTextColor(btnTextColor);
        holder.btnView.setBackground(drawable);
        // New listeners are attached on each bind, so they capture the model now at this position,
        // not the one a reused holder showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(model));
        holder.btnView.setOnClickListener(new ButtonClickListener(model));
    }

    @NonNull
    @Override
    public WelfareItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_tab_welfare, parent, false);
        return new WelfareItemHolder(view);
    }

    class WelfareItemHolder extends RecyclerView.ViewHolder {

        CardView rootView;
        ImageView leftIconIv;
        TextView titleTv;
        TextView descTv;
        TextView btnView;

        public WelfareItemHolder(@NonNull View itemView) {
            super(itemView);
            leftIconIv = itemView.findViewById(R.id.iv_welfare_left);
            titleTv = itemView.findViewById(R.id.tv_welfare_title);
            descTv = itemView.findViewById(R.id.tv_welfare_desc);
            btnView = itemView.findViewById(R.id.tv_op_btn);
            rootView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Row tap: after consent it opens detail_url and logs a non-copy click. Refusing consent does
     * nothing.
     */
    class ItemClickListener implements View.OnClickListener {

        private final GameDetailTabModel.TabWelfareItemModel model;

        ItemClickListener(GameDetailTabModel.TabWelfareItemModel model) {
            this.model = model;
        }

        @Override
        public void onClick(final View v) {
            PrivacyDialogHelper.showPrivacyDialog(v.getContext(), new PrivacyDialogHelper.PrivacyCallback() {
                @Override
                public void onAgreed() {
                    UrlRouter.openUrl(v.getContext(), model.detail_url);
                    logClickCopyWelfareItem(model, false);
                }

                @Override
                public void onRefused() {

                }
            });
        }
    }

    class ButtonClickListener implements View.OnClickListener {

        private final GameDetailTabModel.TabWelfareItemModel model;

        ButtonClickListener(GameDetailTabModel.TabWelfareItemModel model) {
            this.model = model;
        }

        @Override
        public void onClick(final View v) {
            PrivacyDialogHelper.showPrivacyDialog(v.getContext(), new PrivacyDialogHelper.PrivacyCallback() {
                @Override
                public void onAgreed() {
                    // With status "2" and a code, the button shows the code dialog and logs the
                    // copy event. Otherwise it opens detail_url and logs like a row tap.
                    boolean isCopyEvent = false;
                    if ("2".equals(model.status) && !TextUtils.isEmpty(model.code)) {
                        showDialog(v.getContext(), model);
                        isCopyEvent = true;
                    } else {
                        UrlRouter.openUrl(v.getContext(), model.detail_url);
                    }

                    logClickCopyWelfareItem(model, isCopyEvent);
                }

                @Override
                public void onRefused() {

                }
            });


        }
    }

    /**
     * Packs code, status, id and button type "2" into the JSON that GiftBagDialog reads. A
     * JSONException is only printed, and the dialog is still created with whatever keys were put.
     */
    final void showDialog(Context context, GameDetailTabModel.TabWelfareItemModel model) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", model.code);
            object.put("status", model.status);
            object.put("id", model.id);
            object.put("btnType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GiftBagDialog.create(context, object, null);
    }

    /**
     * Sends the game id, package name, welfare id, status and type under one of two event names,
     * chosen by isCopyEvent.
     */
    final void logClickCopyWelfareItem(GameDetailTabModel.TabWelfareItemModel model, boolean isCopyEvent) {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", model.game_id);
        map.put("appPackageName", model.appPackageName);
        map.put("welfareId", model.id);
        map.put("welfareStatus", model.status);
        map.put("welfareType", model.type);
        PageStatistics.onEvent(isCopyEvent ? "click_copy_code_from_gamedetail" : "click_welfare_item_from_gamedetail", map);
    }

}
