/*
 * Downloads one APK over HTTP into the app's external game_download directory and reports progress
 * and the outcome through DownloadListener. Files are named by hashing the URL, so one URL always
 * maps to the same .temp path during a download and the same .apk path once it finishes;
 * isDownloaded checks only that the .apk exists. download blocks the calling thread and runs every
 * callback on it, while cancel may come from another thread through a volatile flag. All instances
 * share the one OkHttpClient built in the static block.
 */
package com.example.gamebox.ui.download.util;

import android.text.TextUtils;

import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.util.UrlHashUtil;
import analytics.page.stats.PageStatistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {
    private static OkHttpClient httpClient;
    /**
     * Ends in a slash so the path helpers can append a file name directly.
     */
    public static String downloadDir = AppContext.context.getExternalFilesDir("game_download").getAbsolutePath() + "/";
    public static String apkExtension = "apk";
    /**
     * Set by cancel and checked before the request and before each read, so a cancel takes effect
     * within one buffer.
     */
    private volatile boolean cancelled;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        // Keeps up to 6 idle connections alive for 60 seconds; every timeout is 30 seconds.
        ConnectionPool connectionPool = new ConnectionPool(6, 60000, TimeUnit.MILLISECONDS);
        builder.connectionPool(connectionPool);
        httpClient = builder.build();
    }

    public static boolean deleteFile(File file){
        boolean result = false;
        try{
            result = file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteFileByPath(String path){
        // A null path counts as already deleted and returns true.
        if(path == null) return true;
        File file = new File(path);
        return deleteFile(file);
    }

    public static String getApkFileName(String downloadUrl){
        return UrlHashUtil.hash(downloadUrl) + ".apk";
    }

    public static String getApkPath(String downloadUrl){
        return downloadDir + getApkFileName(downloadUrl);
    }

    public static String getTempFileName(String downloadUrl){
        return UrlHashUtil.hash(downloadUrl) + ".temp";
    }

    public static String getTempPath(String downloadUrl){
        return downloadDir + getTempFileName(downloadUrl);
    }

    public static boolean isDownloaded(String downloadUrl){
        File apkFile = new File(getApkPath(downloadUrl));
        return apkFile.exists();
    }

    public void cancel(){
        cancelled = true;
    }

    public void download(String downloadUrl, DownloadListener downloadListener){
        byte[] buff = new byte[5 * 1024];
        int len = 0;
        long readLen = 0;
        File dir = new File(downloadDir);
        if(!dir.exists()){
            //判断文件目录是否存在
            dir.mkdirs();
        }
        if(cancelled){
            downloadListener.onCancelled();
            return;
        }
        File apkFile = new File(dir, getTempFileName(downloadUrl));
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try{
            Request request = new Request.Builder().url(downloadUrl).build();
            Response response = httpClient.newCall(request).execute();
            // Non-2xx responses throw, so they take the same cleanup and onError path as network
            // failures.
            if(!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            inputStream = response.body().byteStream();
            long contentLength = response.body().contentLength();
            fileOutputStream = new FileOutputStream(apkFile);
            while (!cancelled){
                if((len = inputStream.read(buff)) == -1) break;
                fileOutputStream.write(buff, 0, len);
                readLen += len;
                if(contentLength > 0){
                    // Percent of contentLength read so far: after 2560 of 10240 bytes this gives
                    // 2560/10240×100 = 25. With no positive length no progress is sent, and
                    // onProgress fires after every chunk even when the percent is unchanged.
                    int p = (int) (readLen * 1.0f / contentLength * 100.0f);
                    downloadListener.onProgress(p);
                }
            }
            fileOutputStream.flush();
            // A cancel during the loop leaves a partial temp file, which is deleted instead of
            // being renamed to the .apk path.
            if(cancelled) {
                deleteFile(apkFile);
                downloadListener.onCancelled();
            }else {
                apkFile = renameTempFile(apkFile, getApkPath(downloadUrl));
                downloadListener.onSuccess(apkFile);
            }
        }catch (Exception e){
            // Exceptions thrown by the listener's onProgress or onSuccess also land here, so
            // onError can follow them. The temp file is deleted and the error is logged as a
            // downLoad_app_error event.
            deleteFile(apkFile);
            reportDownloadError(downloadUrl, e);
            downloadListener.onError(e);
        } finally {
            try{
                if(inputStream != null) inputStream.close();
                if(fileOutputStream != null) fileOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    private static void reportDownloadError(String downloadUrl, Throwable e){
        Map<String, Object> params = new HashMap<>();
        params.put("message", e.getMessage());
        params.put("class", e.getClass());
        params.put("downLoadUrl", downloadUrl);
        PageStatistics.onEvent("downLoad_app_error", params);
    }

    private static File renameTempFile(File tempFile, String toAbsPath){
        // Returns null only for an empty target, which getApkPath never gives because it always
        // appends .apk.
        if(TextUtils.isEmpty(toAbsPath)) return null;
        tempFile.renameTo(new File(toAbsPath));
        return new File(toAbsPath);
    }

    public interface DownloadListener {
        void onCancelled();
        void onProgress(int progress);
        void onError(Exception ex);
        void onSuccess(File file);
    }
}
