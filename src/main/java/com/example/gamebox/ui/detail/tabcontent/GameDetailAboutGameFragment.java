/*
 * Intro tab page. onCreateView binds its views, then fills them from the tab model that the pager
 * adapter stored through setData before returning the fragment. setIntroduceData shows the ISBN
 * line only when one is present, sets a fixed title and the body text, and hands off to
 * showImageList. showImageList builds a horizontal image strip from the body's media list, or
 * hides it when there is none. SpacingItemDecoration adds edge margins on the first and last
 * images and a fixed gap between images.
 */
package com.example.gamebox.ui.detail.tabcontent;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailTabModel;

import java.util.List;

/**
 * 游戏详情页-关于游戏 tab 页
 */
public class GameDetailAboutGameFragment extends GameDetailTabItemBaseFragment {

    private NestedScrollView mScrollView;

    private TextView mIsbnTv;

    private TextView mTitleTv;

    private TextView mContentTv;

    private RecyclerView mRecyclerView;


    /**
     * tabModel must be non-null. A missing body gives a hidden ISBN line, empty content and a
     * hidden image strip.
     */
    private void setIntroduceData(GameDetailTabModel tabModel) {
        if (tabModel.body != null && !TextUtils.isEmpty(tabModel.body.isbn)) {
            mIsbnTv.setText("版号：" + tabModel.body.isbn);
            mIsbnTv.setVisibility(View.VISIBLE);
        } else {
            mIsbnTv.setVisibility(View.GONE);
        }

        mTitleTv.setText("游戏简介");
        mContentTv.setText(tabModel.body != null ? tabModel.body.content : "");

        showImageList(tabModel);
    }

    /**
     * Accepts a null tabModel and then hides the strip.
     */
    private void showImageList(GameDetailTabModel tabModel) {
        List<GameDetailTabModel.TabMediaItemModel> dataList = null;
        if (tabModel != null && tabModel.body != null) {
            dataList = tabModel.body.medias;
        }

        // An empty media list is treated like a missing one.
        if (dataList != null && dataList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // 水平
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // 设置横向间距
            mRecyclerView.addItemDecoration(new SpacingItemDecoration());
            AboutGameImagesAdapter aboutGameImagesAdapter = new AboutGameImagesAdapter();
            aboutGameImagesAdapter.initDataList(dataList);
            mRecyclerView.setAdapter(aboutGameImagesAdapter);

        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.game_detail_tab_about_game_fragment_layout, container, false);
        mScrollView = rootView.findViewById(R.id.sv_about_games);
        mIsbnTv = rootView.findViewById(R.id.tv_isbn);
        mTitleTv = rootView.findViewById(R.id.tv_game_title);
        mContentTv = rootView.findViewById(R.id.tv_game_content);
        mRecyclerView = rootView.findViewById(R.id.rv_images);

        mScrollView.setNestedScrollingEnabled(true);

        // The views must already be bound, since setIntroduceData writes into them; the model
        // comes from the base class.
        setIntroduceData(getTabModel());
        return rootView;
    }


    /**
     * Offsets by adapter position: 15.3dp left on the first item, 10dp left plus 15.3dp right on
     * the last, and 10dp left elsewhere. With three items the left/right pairs are 15.3/0, 10/0
     * and 10/15.3. A single item is position 0 and gets only the left margin, because the
     * last-item branch requires position > 0.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = ScreenUtils.dpToPx(10);

        private int marginLeftRight = ScreenUtils.dpToPx(15.3f);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.left = marginLeftRight;
                outRect.right = 0;
            } else if (position > 0 && position == itemCount - 1) {
                outRect.left = spacing;
                outRect.right = marginLeftRight;
            } else {
                outRect.left = spacing;
                outRect.right = 0;
            }

        }
    }

}
