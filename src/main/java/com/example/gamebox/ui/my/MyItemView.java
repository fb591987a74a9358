/*
 * Inflates one menu row (icon, title, subtitle and arrow) into itself and reports clicks on the
 * arrow to the listener given in setItemData, passing back the row's key. setItemData must be
 * called after construction to supply the key, the texts and the listener; until then clicks are
 * ignored and the texts keep their layout defaults.
 */
package com.example.gamebox.ui.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.R;

public class MyItemView  extends FrameLayout {

    private ImageView iconIv;
    private TextView titleTv;

    private TextView subtitleTv;

    private ItemClickListener listener;

    private String itemKey;

    public MyItemView(@NonNull  Context context) {
        this(context, null);
    }

    public MyItemView(@NonNull  Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.my_item_view_layout, this, true);

        // 找到布局中的视图
        iconIv = findViewById(R.id.iconIv);
        titleTv = findViewById(R.id.titleTv);
        subtitleTv = findViewById(R.id.subtitleTv);
        View arrowIv = findViewById(R.id.arrowIv);

        // Only the arrow view has a click listener, so taps elsewhere on the row do nothing. The
        // null check covers clicks that come before setItemData.
        arrowIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemKey);
                }
            }
        });
    }

    // 设置数据
    public void setItemData(String key, Integer iconResId, String msg, ItemClickListener listener) {
        this.listener = listener;
        this.itemKey = key;
        subtitleTv.setText(msg);
        titleTv.setText(key);
        // A null icon id hides the icon view. The settings screen passes null, while the my tab
        // passes real ids.
        if (iconResId == null) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(iconResId);
        }
    }

    /**
     * Changes only the subtitle and leaves the key, title and listener as they were set.
     */
    public void setMsgTv(String msg) {
        subtitleTv.setText(msg);
    }


    public interface ItemClickListener {
        void onItemClick(String key);
    }

}
