/*
 * Shows a titled card with a horizontally scrolling row of items, each a cover image and a name
 * that opens the item's jump URL when tapped. setData hides or sets the title, copies the card's
 * items into the adapter and then redraws the whole row. An item decoration leaves a wider gap
 * before the first item and after the last item than between neighbouring items.
 */
package com.example.gamebox.ui.home.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.home.bean.HomeCardItemModel;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.router.UrlRouter;

public class HomeHorizontalBrowseView extends HomeCardViewBase {

    private RecyclerView recyclerView;

    private HorizontalBrowseAdapter adapter;

    private TextView titleView;


    public HomeHorizontalBrowseView(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_horizontal_browse, this, true);
        recyclerView = findViewById(R.id.content_rcv);
        titleView = findViewById(R.id.title_tv);


        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacingItemDecoration( ));
        adapter = new HorizontalBrowseAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setData(HomeCardModel model) {

        // TextUtils.isEmpty treats a null title and an empty title alike, so a card with no title
        // hides the title row rather than showing blank text.
        if (TextUtils.isEmpty(model.title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(model.title);
        }

        adapter.setDataList(model.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the horizontal gaps around each item: 10dp before the first item, 2dp before every
     * other item, and 10dp after the last one.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Both gaps are converted from dp to pixels once, when the decoration is created.
         */
        int first_margin = ScreenUtils.dpToPx(10.0F);
        int left_margin = ScreenUtils.dpToPx(2.0F);
        @Override
        public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {

            // Uses the adapter position rather than the child's index on screen, because children
            // are recycled and their on-screen index does not match the data position.
            int pos = parent.getChildAdapterPosition(view);
            int lastPos = parent.getAdapter().getItemCount() - 1;

            if (pos == 0) {
                outRect.left = first_margin;
            } else {
                outRect.left = left_margin;
            }

            // This check is separate from the left-gap branch so that a single item, being both
            // first and last, gets 10dp on both sides.
            if (pos == lastPos) {
                outRect.right = first_margin;
            }

        }
    }


    class HorizontalBrowseAdapter extends RecyclerView.Adapter<HorizontalBrowseAdapter.HorizontalImagesHolder> {

        List<HomeCardItemModel> dataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * A null list leaves the row empty. The items are copied, so later changes to the caller's
         * list are not seen until setDataList is called again.
         */
        public void setDataList(List<HomeCardItemModel> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }

        @NonNull
        @Override
        public HorizontalImagesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomeHorizontalBrowseView.this.getContext()).inflate(R.layout.layout_home_horizontal_browse_item, parent, false);
            return new HorizontalImagesHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HorizontalImagesHolder holder, int position) {
            HomeCardItemModel item = dataList.get(position);

            ImageLoader.load(holder.coverIv, item.imageUrl);
            holder.nameTv.setText(item.name);

            // The listener is replaced on each bind so that a recycled holder opens the URL of its
            // current item, routed with the outer view's context.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(HomeHorizontalBrowseView.this.getContext(), item.jumpUrl);
                }
            });

        }

        class HorizontalImagesHolder extends RecyclerView.ViewHolder {

            ImageView coverIv;
            TextView nameTv;

            public HorizontalImagesHolder(@NonNull View itemView) {
                super(itemView);

                coverIv = itemView.findViewById(R.id.cover_iv);
                nameTv = itemView.findViewById(R.id.name_tv);
            }
        }
    }
}
