/*
 * Shows a titled card with a vertical list of items, each row showing a cover, a name, a label and
 * a description, and opening the item's jump URL when tapped. setData hides or sets the title,
 * copies the card's items into the adapter and then redraws the whole list. Unlike the horizontal
 * card, this view adds no item decoration.
 */
package com.example.gamebox.ui.home.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gamebox.R;
import com.example.gamebox.ui.home.bean.HomeCardItemModel;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.router.UrlRouter;

public class HomeVerticalBrowseView extends HomeCardViewBase {

    private RecyclerView recyclerView;

    private VerticalAdapter adapter;

    private TextView titleView;

    public HomeVerticalBrowseView(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_vertical_browse, this, true);
        recyclerView = findViewById(R.id.vertical_content_rcv);
        titleView = findViewById(R.id.vertical_title_tv);

        // Passing false for reverseLayout keeps the first item at the top of the list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        adapter = new VerticalAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(HomeCardModel model) {

        // A null title and an empty title both hide the title row, so no blank header is shown.
        if (TextUtils.isEmpty(model.title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(model.title);
        }

        adapter.setDataList(model.items);
        adapter.notifyDataSetChanged();
    }

    class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.VerticalHolder> {

        List<HomeCardItemModel> dataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * A null list leaves the card with no rows. The items are copied, so later changes to the
         * caller's list appear only after another setDataList call and a redraw.
         */
        public void setDataList(List<HomeCardItemModel> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }

        @NonNull
        @Override
        public VerticalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomeVerticalBrowseView.this.getContext()).inflate(R.layout.layout_home_vertical_browse_item, parent, false);
            return new VerticalHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VerticalHolder holder, int position) {
            // Every field is set again on each bind, because a recycled holder would otherwise
            // still show the text and image of an earlier item.
            HomeCardItemModel item = dataList.get(position);
            ImageLoader.load(holder.coverIv, item.imageUrl);
            holder.nameTv.setText(item.name);
            holder.labelTv.setText(item.innerGetLabelName());
            holder.describeTv.setText(item.describe);

            // The listener is replaced on each bind so that a recycled row routes to the jump URL
            // of the item it now shows, using the clicked view's context.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), item.jumpUrl);
                }
            });
        }

        class VerticalHolder extends RecyclerView.ViewHolder {

            ImageView coverIv;
            TextView nameTv;
            TextView labelTv;

            TextView describeTv;
            public VerticalHolder(@NonNull View itemView) {
                super(itemView);

                coverIv = itemView.findViewById(R.id.vertical_cover_iv);
                nameTv = itemView.findViewById(R.id.vertical_name_tv);
                labelTv = itemView.findViewById(R.id.vertical_label_tv);
                describeTv = itemView.findViewById(R.id.vertical_describe_tv);
            }
        }
    }
}
