/*
 * Draws a horizontal row of indicator dots for a banner, one dot per page, with the selected dot
 * yellow and the rest white. At construction the view inflates its layout and connects a
 * horizontal RecyclerView to the inner adapter. The selection flags live in selectedStates and are
 * copied into the adapter after every change. updateIndicators sets the number of dots, and
 * setSelectedPosition then only moves the highlight.
 */
package com.example.gamebox.ui.home.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicatorView extends FrameLayout {

    private RecyclerView recyclerView;
    private IndicatorAdapter adapter;
    /**
     * Holds one flag per dot, with at most one set to true; the list stays empty until
     * updateIndicators is called.
     */
    private List<Boolean> selectedStates = new ArrayList<>();

    public BannerIndicatorView(@NonNull Context context) {
        super(context);

        initView();
    }

    public BannerIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_indicator_view, this, true);
        recyclerView = findViewById(R.id.indicator_rcv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IndicatorAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the flags with count entries, e.g. count 3 and selectedPosition 1 give [false,
     * true, false]; a position outside 0..count-1 leaves every dot unselected, and a count of 0
     * empties the row.
     */
    public void updateIndicators(int count, int selectedPosition) {
        selectedStates.clear();
        for (int i = 0; i < count; i++) {
            if (selectedPosition == i) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }

        adapter.setDataList(selectedStates);
        adapter.notifyDataSetChanged();

    }

    /**
     * Keeps the number of dots and only moves the highlight, so a position past the end clears
     * every highlight and a call before updateIndicators changes nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedPosition == i) {
                selectedStates.set(i, true);
            } else {
                selectedStates.set(i, false);
            }
        }

        // The adapter keeps its own copy of the flags, so it has to be given the list again after
        // each change and then told to redraw all items.
        adapter.setDataList(selectedStates);
        adapter.notifyDataSetChanged();
    }


    class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {

        List<Boolean> mDataList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public void setDataList(List<Boolean> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @NonNull
        @Override
        public IndicatorAdapter.IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BannerIndicatorView.this.getContext()).inflate(R.layout.layout_banner_indicator_item, parent, false);
            return new IndicatorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
            // The colour is set on every bind because a recycled holder still shows the previous
            // dot's colour.
            boolean selected = mDataList.get(position);
            if (selected) {
                holder.cardView.setCardBackgroundColor(Color.YELLOW);
            } else {
                holder.cardView.setCardBackgroundColor(Color.WHITE);
            }
        }

        class IndicatorViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;

            public IndicatorViewHolder(@NonNull View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cv);
            }
        }
    }
}
