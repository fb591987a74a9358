/*
 * Shows an image carousel in a ViewPager2 that advances by itself, with a dot indicator beneath
 * it. The adapter reports a thousand copies of the item list so that paging can keep moving
 * forward, and each page position is reduced modulo the real item count both to pick the image and
 * to select the dot. Auto play is a chain of single delayed messages: startAutoScroll posts one,
 * the handler moves one page, and the page callback starts the next timer once scrolling settles
 * exactly on a page. onStart and onStop start and stop this chain.
 */
package com.example.gamebox.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.gamebox.R;
import com.example.gamebox.ui.home.bean.HomeCardItemModel;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.router.UrlRouter;

public class HomeBannerView extends HomeCardViewBase {

    private ViewPager2 viewPager;

    private BannerAdapter bannerAdapter;

    private BannerIndicatorView indicatorView;

    /**
     * Holds the last positionOffset reported by the pager; it starts at -1 so that an idle state
     * before any scroll does not start auto play.
     */
    private float scrollOffset = -1;


    private boolean autoPlaying; //当前是否在自动轮播过程中


    public HomeBannerView(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_banner, this, true);
        viewPager = findViewById(R.id.vp);
        indicatorView = findViewById(R.id.indicator_view);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        bannerAdapter = new BannerAdapter();
        viewPager.setAdapter(bannerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // An idle state with an offset of 0 means the pager rests exactly on a page, after
                // either an automatic step or a manual swipe, so the next 3-second timer starts
                // here and keeps the carousel looping.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (scrollOffset == 0) { //当手动滑动到当前位置时，则重新自动开始轮播
                        startAutoScroll();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                scrollOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Maps the virtual page to a real item, e.g. with 3 items page 4 selects dot 1.
                int newPosition = position % bannerAdapter.getDataList().size();
                indicatorView.setSelectedPosition(newPosition);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopAutoScroll();
    }

    public void startAutoScroll() {

        // Clearing first leaves at most one pending step, so repeated calls do not stack timers.
        stopAutoScroll();


        autoPlaying = true;


        Message message = autoScrollHandler.obtainMessage();
        message.what = 1;
        autoScrollHandler.sendMessageDelayed(message, 3 * 1000);
    }

    public void stopAutoScroll() {
        autoPlaying = false;
        // A null token removes every pending message and callback on this handler.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int currentIndex = viewPager.getCurrentItem();
            int newIndex = currentIndex + 1;

            // On the last virtual page nothing is scheduled, so auto play stops there until
            // startAutoScroll is called again.
            if (newIndex >= bannerAdapter.getItemCount()) {
                //已经到达当前的末尾
            } else {
                if (autoPlaying) {
                    viewPager.setCurrentItem(newIndex, true);
                }
            }

        }
    };

    @Override
    public void setData(HomeCardModel model) {
        bannerAdapter.setDataList(model.items);
        bannerAdapter.notifyDataSetChanged();

        // Dots appear only for two or more items and start with dot 0 selected; with one item or
        // none the indicator is hidden.
        if (model.items != null && model.items.size() > 1) {
            indicatorView.updateIndicators(model.items.size(), 0);
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setVisibility(GONE);
        }

    }

    class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

        List<HomeCardItemModel> mDataList = new ArrayList<>();

        public List<HomeCardItemModel> getDataList() {
            return mDataList;
        }

        @Override
        public int getItemCount() {
            // Reports a thousand virtual pages per real item, e.g. 3 items give 3000 pages; an
            // empty list gives 0 pages.
            return mDataList.size() * 1000;
        }

        public void setDataList(List<HomeCardItemModel> list) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }

        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomeBannerView.this.getContext()).inflate(R.layout.layout_home_banner_item, parent,  false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            int newPosition = position % mDataList.size();
            HomeCardItemModel item = mDataList.get(newPosition);

            ImageLoader.load(holder.imageView, item.imageUrl);

            // The listener is replaced on each bind so that a recycled page opens the jump URL of
            // the item it now shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), item.jumpUrl);
                }
            });

        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.iv);
            }
        }
    }
}
