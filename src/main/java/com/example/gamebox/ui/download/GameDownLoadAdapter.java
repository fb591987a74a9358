/*
 * Lists the user's downloaded games; each row shows the icon, the name and a download status
 * widget bound to the entry. Tapping a row opens the game's detail page when the entry has an id.
 * The delete icon asks for confirmation, then cancels any running download and removes the row at
 * once. After that, on a worker thread, it drops the history entry and deletes the APK and temp
 * files found from the download URL. The status widget gets rebind and onDetach calls as rows are
 * attached to and detached from the window.
 */
package com.example.gamebox.ui.download;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.download.helper.DownloadHistory;
import com.example.gamebox.ui.download.util.ApkDownloader;
import com.example.gamebox.ui.download.util.GameDownloadManager;
import com.example.gamebox.widget.progres.GameDownloadStatusWidget;
import com.example.medialib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameDownLoadAdapter extends RecyclerView.Adapter<GameDownLoadAdapter.GameDownLoadHolder> {

    /**
     * Package-private and changed by the delete flow; setDataList copies entries into it.
     */
    List<GameDownloadInfoModel> dataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * A null list leaves the current rows in place. No notify is issued; the activity sets the
     * list before attaching the adapter, so none is needed there.
     */
    public void setDataList(List<GameDownloadInfoModel> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GameDownLoadHolder holder, int position) {
        final GameDownloadInfoModel model = dataList.get(position);
        holder.progressWidget.bindInfo(model);
        holder.nameTv.setText(model.name);
        ImageLoader.load(holder.iconIv, model.icon);
        // Fresh listeners on each bind, so a reused holder acts on the model now at this position.
        holder.deleteBtn.setOnClickListener(new DeleteClickListener(model));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without an id do not open a detail page.
                if (!TextUtils.isEmpty(model.id)) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), model.id, null);
                }
            }
        });
    }

    @NonNull
    @Override
    public GameDownLoadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_download_history_new, parent,
                false);
        return new GameDownLoadHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull GameDownLoadHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.progressWidget.rebind();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GameDownLoadHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.progressWidget.onDetach();
    }

    class GameDownLoadHolder extends RecyclerView.ViewHolder {

        GameDownloadStatusWidget progressWidget;

        ImageView iconIv;
        TextView nameTv;
        View deleteBtn;

        public GameDownLoadHolder(@NonNull View itemView) {
            super(itemView);
            progressWidget = itemView.findViewById(R.id.download_status_widget);
            iconIv = itemView.findViewById(R.id.iv_game_icon);
            nameTv = itemView.findViewById(R.id.tv_game_name);
            deleteBtn = itemView.findViewById(R.id.view_delete_icon);
        }
    }

    /**
     * Each nested class keeps a reference to the one that created it. Through that chain, the
     * confirm step and the worker task reach the same model the row was bound with.
     */
    class DeleteClickListener implements View.OnClickListener {

        private final GameDownloadInfoModel model;


        DeleteClickListener(GameDownloadInfoModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(v.getContext())
                    .setTitle("删除确认")
                    .setMessage("删除后游戏将不会在这里显示了哦")
                    .setPositiveButton("确认删除", new DeleteConfirmListener(this))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    }).create().show();
        }

        class DeleteConfirmListener implements DialogInterface.OnClickListener {

            private final DeleteClickListener clickListener;

            DeleteConfirmListener(DeleteClickListener clickListener) {
                this.clickListener = clickListener;
            }

            /**
             * Order of steps: the running download is cancelled first, then file deletion is
             * queued on a worker thread, then the row is removed. The list change and notify run
             * here on the dialog's thread; only the history and file work is moved off it.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //移除正在下载的任务
                GameDownloadManager.cancelDownload(clickListener.model.donwload_url);

                //删除本地下载文件
                ThreadUtils.runOnWorkThread(new DeleteRunnable(this));

                // remove relies on equals, which GameDownloadInfoModel does not override. Only
                // this exact bound object is removed, even if another entry has the same URL.
                GameDownLoadAdapter.this.dataList.remove(clickListener.model);
                // The model object, not its position, was removed, so the whole list is refreshed.
                GameDownLoadAdapter.this.notifyDataSetChanged();
            }

            class DeleteRunnable implements Runnable {

                private final DeleteConfirmListener confirmListener;

                DeleteRunnable(DeleteConfirmListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void run() {
                    // Removes the history entry, then deletes the finished APK and the temp file,
                    // both located from the same download URL.
                    DownloadHistory.removeHistory(confirmListener.clickListener.model);
                    ApkDownloader.deleteFileByPath(ApkDownloader.getApkPath(confirmListener.clickListener.model.donwload_url));
                    ApkDownloader.deleteFileByPath(ApkDownloader.getTempPath(confirmListener.clickListener.model.donwload_url));
                }
            }
        }
    }
}
