/*
 * Uploads a batch of local files described in JSON and reports once for the whole batch:
 * doFileUpload parses the file list, starts one upload per file through FileUploadManager and
 * records each returned remote URL on its model. The shared list of models is the only progress
 * record, and success fires when every model has a URL; the first failure is reported and keeps
 * success from firing for the batch. doFileUploadBG runs the same flow from a Runnable passed to
 * ThreadUtils.runOnWorkThread.
 */
package com.fenrelio.hybridplugin.fileupload.manager;

import android.text.TextUtils;

import com.example.basebusinisslib.fileupload.FileUploadManager;
import com.example.basebusinisslib.fileupload.FileUploadResult;
import com.example.basebusinissuilib.selectphoto.ImageUtil;
import com.example.foundationlib.util.ThreadUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import common.util.json.JsonUtils;

/**
 * 上传文件插件<br/>
 * Web &amp; RN共同使用，接口都是用json字符串
 * <pre>
 * 上传图片
 * 参数：
 * {
 *     "files":[
 *          {
 *              "filePath":"",//本地图片路径
 *              "fileType":"image"//文件类型
 *          }
 *     ]
 * }
 *
 * 返回数据
 * [
 *     {
 *          "remoteFileUrl":"http://..",//上传成功后，服务器返回的图片url
 *          "filePath":"",//本地图片路径
 *          "fileType":"image"//文件类型
 *     }
 * ]
 * </pre>
 *
 */

public class FileUploadPluginManager implements Serializable {

    public static final String UPLOAD_FILE_TYPE_NAME="image";

    public static class FileUploadParam implements Serializable{
        public List<SingleFileModel> files;//需要上传的文件
    }
    public static class SingleFileModel implements Serializable{
        public String remoteFileUrl;//远程服务器地址
        public String filePath;//本地文件路径
        public String fileType;//文件类型
    }

    public interface FileUploadCallback{
        void onSuccess(Object resultObj);
        void onError(String errorStr);
    }

    /**
     * An empty remoteFileUrl on any item means its upload has not succeeded yet, either pending or
     * failed.
     */
    private static boolean checkAllFileHasUpload(List<SingleFileModel> files){
        for(SingleFileModel item:files){
            if(TextUtils.isEmpty(item.remoteFileUrl)){
                return false;
            }
        }
        return true;
    }

    private static String compressImage(String imagePath){
        return ImageUtil.compressImage(imagePath, ImageUtil.createUploadPath(),
                2 * 1000 * 1000);//图片压缩粒度,2M
    }



    public static void doFileUpload(String data, final FileUploadCallback callback){
        final FileUploadParam uploadParam = JsonUtils.parseObject(data, FileUploadParam.class);
        if(uploadParam==null||uploadParam.files==null||uploadParam.files.size()<=0){
            callback.onError("param is illegal");
            return;
        }
        // The page hears of the first failed file only.
        final AtomicBoolean failed = new AtomicBoolean();
        for(final SingleFileModel item:uploadParam.files){
            // Clearing any URL sent in by the caller makes the completion check wait for this
            // run's uploads rather than accepting values from the input.
            item.remoteFileUrl= null;
            String filePath=item.filePath;

            final File file=new File(filePath);

            FileUploadManager.getInstance()
                .uploadFile(file, new FileUploadManager.UploadCallback() {
                    @Override
                    public void onResult(FileUploadResult result) {
                        if(result==null||TextUtils.isEmpty(result.remoteFileUrl)){
                            // The compare-and-set lets only the first failing callback call
                            // onError; a failed item keeps a null URL, so checkAllFileHasUpload
                            // never passes afterwards and onSuccess does not follow an error.
                            if(failed.compareAndSet(false, true)){
                                callback.onError(result!=null?result.errorMsg:"...");
                            }
                            return;
                        }
                        item.remoteFileUrl=result.remoteFileUrl;
                        // Each success re-checks the whole list: with three files, the first two
                        // callbacks find a missing URL and stop, and the third sends all three
                        // models with their URLs.
                        if(checkAllFileHasUpload(uploadParam.files)){
                            callback.onSuccess(JsonUtils.toJson(uploadParam.files));
                        }
                    }
                });

        }
    }

    public static void doFileUploadBG(final String data, final FileUploadCallback callback){

        ThreadUtils.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                doFileUpload(data,callback);
            }
        });

    }
}
