/*
 * Horizontal image strip for the intro tab. initDataList copies the media list and derives one
 * shared item size from the first item's aspect ratio. onBindViewHolder applies that size and
 * loads each image, and a tap opens the full gallery at the tapped index. Every item shares the
 * size computed from the first entry, so later items with other ratios are drawn in the same box.
 */
package com.example.gamebox.ui.detail.tabcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailActivity;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailConfig;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryItem;
import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutGameImagesAdapter extends RecyclerView.Adapter<AboutGameImagesAdapter.ImageViewHolder> {

    /**
     * Adapter-owned copy of the media list; initDataList replaces its contents, and the field
     * itself is never reassigned.
     */
    private List<GameDetailTabModel.TabMediaItemModel> mList = new ArrayList<>();

    /**
     * Shared width in pixels. It stays 0 until a first item with positive w and h is seen, and
     * binding skips resizing while it is 0.
     */
    private int mItemWidth;

    private int mItemHeight;

    /**
     * Height is fixed at 155dp and width follows the first item's w/h ratio, clamped to 50–310dp.
     * For example, w=1920 and h=1080 give about 275dp; w=1080 and h=1920 give about 87dp; a 3:1
     * image would give 465dp and is clamped to 310dp. If the first item lacks sizes, the earlier
     * values are kept.
     */
    private void initItemSize() {
        if (mList.size() > 0) {
            GameDetailTabModel.TabMediaItemModel first = mList.get(0);
            if (first.h > 0 && first.w > 0) {
                int height = ScreenUtils.dpToPx(155);
                int width = (int) (height * (first.w / first.h));
                // 小图最小为 50dp
                int minWidth = ScreenUtils.dpToPx(50);
                // 长图最大为 310dp
                int maxWidth = ScreenUtils.dpToPx(310);
                if (width < minWidth) {
                    width = minWidth;
                }
                if (width > maxWidth) {
                    width = maxWidth;
                }
                mItemWidth = width;
                mItemHeight = height;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void initDataList(List<GameDetailTabModel.TabMediaItemModel> imageList) {
        // A null list is ignored, leaving the current items and size untouched.
        if (imageList != null) {
            mList.clear();
            mList.addAll(imageList);
            initItemSize();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // Skipped when no size was derived, so the item keeps its inflated layout size.
        if (mItemWidth > 0 && mItemHeight > 0){
            ViewGroup.LayoutParams layoutParams = holder.coverIv.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemHeight;
            holder.rootView.setLayoutParams(layoutParams);
        }


        GameDetailTabModel.TabMediaItemModel item = mList.get(position);
        ImageLoader.load(holder.coverIv, item.image_url);

        // Each click rebuilds the gallery from the whole current list and passes the bound
        // position as the start index, so the viewer opens on the tapped image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryDetailConfig galleryDetailConfig = new GalleryDetailConfig();
                List<GalleryItem> galleryItemList = new ArrayList<>();
                for(GameDetailTabModel.TabMediaItemModel item : mList) {
                    GalleryItem galleryItem = new GalleryItem();
                    galleryItem.imageUrl = item.image_url;
                    galleryItemList.add(galleryItem);
                }
                galleryDetailConfig.list = galleryItemList;
                galleryDetailConfig.position = position;
                GalleryDetailActivity.openGalleryDetailActivity(v.getContext(), galleryDetailConfig);
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_detail_tab_about_game_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Holds the cover image that is loaded and the background view that receives the computed
     * size.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView coverIv;

        View rootView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.iv_cover);
            rootView = itemView.findViewById(R.id.view_bg);
        }
    }
}
