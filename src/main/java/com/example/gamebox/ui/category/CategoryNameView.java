/*
 * Shows the category names as a vertical list with one highlighted entry and reports taps to a
 * registered listener. The selection lives in each model's innerIsSelected flag. setSelected sets
 * those flags, logs a statistics event for the newly selected category and redraws the whole list.
 * A tap updates the selection first and then calls the listener, so the highlight changes even
 * when no listener is registered.
 */
package com.example.gamebox.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gamebox.R;
import com.example.gamebox.ui.category.bean.CategoryNameModel;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryNameView extends FrameLayout {


    private RecyclerView recyclerView;
    private CategoryNameAdapter adapter;
    private OnItemNameClickListener itemClickListener;

    public CategoryNameView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_category_name, this, true);
        recyclerView = findViewById(R.id.category_name_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryNameAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null list is ignored, leaving the current names in place.
     */
    public void setData(List<CategoryNameModel> data) {
        if (data != null) {
            adapter.setDataList(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flags only the entry at index and clears all others; an index outside the list clears every
     * entry and logs no event. Example: with 5 names, setSelected(2) flags only the third and logs
     * one event for it.
     */
    public void setSelected(int index) {
        List<CategoryNameModel> categoryList = adapter.getDataList();
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryNameModel item = categoryList.get(i);
            item.innerIsSelected = (index == i);
            if (item.innerIsSelected) {
                final Map<String, Object> param = new HashMap<>();
                param.put("categoryId", item.id);
                param.put("categoryName", item.name);
                PageStatistics.onEvent("o_category_selected", param);
            }
        }
        // Whole-list refresh because both the previously and the newly highlighted rows change.
        adapter.notifyDataSetChanged();
    }

    class CategoryNameAdapter extends RecyclerView.Adapter<CategoryNameAdapter.CategoryNameHolder> {

        List<CategoryNameModel> dataList = new ArrayList<>();

        @NonNull
        @Override
        public CategoryNameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.category_name_item, parent, false);
            return new CategoryNameHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryNameHolder holder, @SuppressLint("RecyclerView") int position) {
            final CategoryNameModel item = dataList.get(position);
            holder.nameTv.setText(item.name);
            // Selected rows get the common_text color on a white background; the others get the
            // secondary text color on the thin background color.
            holder.nameTv.setTextColor(item.innerIsSelected ? getResources().getColor(R.color.common_text) : CategoryNameView.this.getResources().getColor(R.color.common_text_color_2));
            holder.container.setBackgroundColor(item.innerIsSelected ? Color.WHITE : CategoryNameView.this.getResources().getColor(R.color.common_bg_color_thin));
            // A tap reselects this row, which also logs the selection event, before the listener
            // loads the category.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Returns the adapter's own list, so setSelected's flag changes apply to the models the
         * adapter draws.
         */
        public List<CategoryNameModel> getDataList() {
            return dataList;
        }

        /**
         * Sends no change notification; setData calls notifyDataSetChanged after this.
         */
        public void setDataList(List<CategoryNameModel> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }

        class CategoryNameHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            View container;

            public CategoryNameHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.category_name_item_tv);
                container = itemView.findViewById(R.id.category_name_item_container);
            }

        }

    }

    public interface OnItemNameClickListener {
        void onItemClick(CategoryNameModel item);
    }

    public void setOnItemNameClick(OnItemNameClickListener listener) {
        itemClickListener = listener;
    }

}
