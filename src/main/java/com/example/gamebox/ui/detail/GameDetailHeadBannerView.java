/*
 * Header image carousel on a horizontal ViewPager2. setData copies the images into BannerAdapter.
 * With several images the adapter reports a thousand pages per image and maps each page back to an
 * image by modulo, so swiping keeps going past the last image. A page-change callback keeps an
 * n/total counter in step, shown only for more than one image, and tapping any page opens the
 * gallery viewer at that image.
 */
package com.example.gamebox.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailActivity;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailConfig;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryItem;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailHeadBannerModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameDetailHeadBannerView extends FrameLayout {

    private ViewPager2 viewPager;
    private BannerAdapter adapter;
    /**
     * Shows the 1-based image number over the total; hidden for a single image.
     */
    private TextView pageIndexTv;

    public GameDetailHeadBannerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameDetailHeadBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_detail_head_banner_layout, this, true);

        viewPager = findViewById(R.id.viewPager);
        pageIndexTv = findViewById(R.id.id_page_index_tv);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);

        // Update the page index text whenever the page is changed
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page positions run past the image count, so the modulo picks the image. For
                // example, 3 images at position 3001 show 2/3.
                int index = position % adapter.getDataList().size();
                pageIndexTv.setText((index + 1) + "/" + adapter.getDataList().size());
            }
        });
    }

    /**
     * A null or empty list becomes one empty model, so the pager still has one page and the
     * counter stays hidden.
     */
    public void setData(List<GameDetailHeadBannerModel> list) {
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(new GameDetailHeadBannerModel());
        }

        adapter.setDataList(list);
        // Needed because setDataList only swaps the adapter's contents without notifying.
        adapter.notifyDataSetChanged();
        if (list != null && list.size() > 1) {
            // Reset to 1/total for the new list.
            pageIndexTv.setText("1/" + list.size());
            pageIndexTv.setVisibility(VISIBLE);
        } else {
            pageIndexTv.setVisibility(GONE);
        }
        // Replaced on every call. It builds the gallery from every image in the adapter and opens
        // it at the image index it is given, not the page position.
        adapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GalleryDetailConfig config = new GalleryDetailConfig();
                List<GalleryItem> list = new ArrayList<>();
                for (GameDetailHeadBannerModel model : adapter.getDataList()) {
                    GalleryItem item = new GalleryItem();
                    item.imageUrl = model.image_url;
                    list.add(item);
                }
                config.list = list;
                config.position = position;
                GalleryDetailActivity.openGalleryDetailActivity(getContext(), config);
            }
        });
    }

    /**
     * Adapter over its own copy of the image list. Page positions are wider than the list and are
     * reduced by modulo both when binding and in the counter.
     */
    static class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder>{
        List<GameDetailHeadBannerModel> mDataList = new ArrayList<>();

        public List<GameDetailHeadBannerModel> getDataList() {
            return mDataList;
        }

        @Override
        public int getItemCount() {
            if (mDataList.size() > 1) {
                // Several images give size × 1000 pages, e.g. 3 images give 3000, so swiping can
                // run far before reaching an end. A single image gives one page and cannot be
                // swiped.
                return mDataList.size() * 1000;
            }
            return mDataList.size();
        }

        public void setDataList(List<GameDetailHeadBannerModel> list) {
            // Clears and copies, so later changes to the caller's list do not reach the adapter.
            mDataList.clear();
            mDataList.addAll(list);
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item_layout, parent, false);
            return new BannerViewHolder(v);
        }

        /**
         * Set by setData; every bound page calls it on tap.
         */
        OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener{
            void onItemClick(int position);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            // Same modulo as the counter, e.g. position 5 with 3 images binds image index 2.
            int index = position % mDataList.size();
            GameDetailHeadBannerModel model = mDataList.get(index);
            ImageLoader.load(holder.imageView, model.image_url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the image index, so the gallery opens at the right picture whichever
                    // repeated page was tapped.
                    mOnItemClickListener.onItemClick(index);
                }
            });
        }

        class BannerViewHolder extends RecyclerView.ViewHolder
        {

            /**
             * Target for the page's image, looked up once when the holder is created.
             */
            ImageView imageView;

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.id_banner_iv);
            }
        }
    }


}
