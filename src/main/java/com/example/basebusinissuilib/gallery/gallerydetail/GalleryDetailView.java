/*
 * A horizontal ViewPager2 pages through gallery images, and each image is bound into a PhotoView
 * through the media library's image loader. setConfig passes the list and start index to
 * updateList. updateList copies the items into the adapter, jumps to the start page after a short
 * delay, and shows a "current/total" counter only when there is more than one image. The
 * page-change callback keeps that counter in step with the selected page. Tapping a photo finishes
 * the hosting activity.
 */
package com.example.basebusinissuilib.gallery.gallerydetail;

import android.app.Activity;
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

import com.example.basebusinissuilib.R;
import com.example.medialib.image.ImageLoader;
import com.example.medialib.image.ImageOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class GalleryDetailView extends FrameLayout {

    private ViewPager2 viewPager;
    private BannerAdapter adapter;
    private TextView numberText;

    public GalleryDetailView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GalleryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    // 初始化UI
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_gallery_detail_layout, this, true);
        viewPager = findViewById(R.id.gallery_detail_image_list);
        numberText = findViewById(R.id.gallery_detail_num_tv);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The adapter list is not empty once updateList has run, because an empty input is
                // replaced by one placeholder. For example, position 2 of 5 shows "3/5".
                int index = position % adapter.getDataList().size();
                numberText.setText(index + 1 + "/" + adapter.getDataList().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void updateList(List<GalleryItem> list, final int position) {
        // Null or empty input becomes a single item with no URL. The pager then still has one page
        // and the counter stays hidden.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(new GalleryItem());
        }
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
        // The jump is posted 100 ms after the data change is notified, and it uses no animation.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
            }
        }, 100);

        // The counter starts at "1/n" even when the start position is not 0. onPageSelected
        // rewrites it when the delayed jump selects the page.
        if (list != null && list.size() > 1) {
            numberText.setText("1/" + list.size());
            numberText.setVisibility(VISIBLE);
        } else {
            numberText.setVisibility(GONE);
        }
    }

    class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

        /**
         * Owned by the adapter. setDataList copies entries into it, so later changes to the
         * caller's list do not reach the pager.
         */
        List<GalleryItem> mDataList = new ArrayList<>();

        public List<GalleryItem> getDataList() {
            return mDataList;
        }

        @Override
        public int getItemCount() {

            return mDataList.size();
        }

        public void setDataList(List<GalleryItem> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public void onBindViewHolder(@NonNull final BannerViewHolder holder, int position) {
            // The item count equals the list size, so the modulo leaves the position unchanged
            // here.
            int index = position % mDataList.size();
            GalleryItem item = mDataList.get(index);
            // Each bind installs a fresh tap listener on the recycled holder, replacing the
            // previous one. A tap casts the photo view's context to Activity and finishes it.
            holder.imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    ((Activity)holder.imageView.getContext()).finish();
                }
            });

            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.scaleType(ImageView.ScaleType.FIT_CENTER);

            // Images are fitted whole inside the view. The placeholder item passes a null URL.
            ImageLoader.display(holder.imageView, item.imageUrl, builder.build(), null);
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the pager's parent for layout params but not attached, as
            // onCreateViewHolder requires.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_gallery_detail_item_layout, parent, false);
            return new BannerViewHolder(view);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {

            PhotoView imageView;

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_cover_iv);
            }
        }
    }

    /**
     * config must be non-null, but its list may be null or empty.
     */
    public void setConfig(GalleryDetailConfig config) {
        updateList(config.list, config.position);
    }
}
