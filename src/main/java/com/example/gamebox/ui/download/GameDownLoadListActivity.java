/*
 * Screen that lists download history. onCreate sets up the title bar and a vertical RecyclerView,
 * then fills a GameDownLoadAdapter from DownloadHistory once. onResume and onDestroy walk the rows
 * currently on screen to rebind or detach each status widget, alongside the adapter's own attach
 * and detach hooks.
 */
package com.example.gamebox.ui.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;
import com.example.gamebox.R;
import com.example.gamebox.ui.download.helper.DownloadHistory;
import com.example.gamebox.ui.my.MenuItemData;

import java.util.List;

public class GameDownLoadListActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener {

    private RecyclerView mRecyclerView;
    private GameDownLoadAdapter mAdapter;
    private CommonTitleBar commonTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download_list);
        commonTitleBar = findViewById(R.id.download_titlebar);
        commonTitleBar.setTitleBarEventListener(this);
        commonTitleBar.setTitle(MenuItemData.ITEM_DOWNLOAD_HISTORY);
        mRecyclerView = findViewById(R.id.recycler_view_download);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initData();
    }

    /**
     * History is read only here. Later deletions update the adapter's own copy, and the list is
     * not reloaded on resume.
     */
    private void initData() {
        List<GameDownloadInfoModel> dataList = DownloadHistory.getHistory();
        mAdapter = new GameDownLoadAdapter();
        mAdapter.setDataList(dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts the screen only from an Activity context and returns whether it did; any other
     * context returns false and starts nothing.
     */
    public static boolean toDownLoadHistoryActivity(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, GameDownLoadListActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTitleBarRightClick() {

    }

    @Override
    protected String getPageCode() {
        return "myGame";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Visits only the children currently laid out; holders already scrolled off were detached
        // through the adapter's hook.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (holder instanceof GameDownLoadAdapter.GameDownLoadHolder) {
                ((GameDownLoadAdapter.GameDownLoadHolder) holder).progressWidget.onDetach();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows stay attached while the activity is in the background, so onViewAttachedToWindow
        // does not run again on return; this loop rebinds their widgets instead.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (holder instanceof GameDownLoadAdapter.GameDownLoadHolder) {
                ((GameDownLoadAdapter.GameDownLoadHolder) holder).progressWidget.rebind();
            }
        }
    }
}
