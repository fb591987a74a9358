/*
 * Lets a page or RN screen pick one local image: selectFile parses the JSON parameters, accepts
 * only the image select type, opens the photo picker without cropping and reports the chosen path.
 * Success carries a list of exactly one item whose fileType is image, while parse failures, other
 * types and an empty pick go to onError with fixed messages.
 */
package com.fenrelio.hybridplugin.fileselector.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.basebusinissuilib.selectphoto.SelectPhotoLauncher;
import com.example.basebusinissuilib.selectphoto.SelectPhotoOption;
import com.example.basebusinissuilib.selectphoto.SelectPhotoResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.util.json.JsonUtils;

/**
 * 选择文件插件<br/>
 * Web &amp; RN共同使用，接口都是用json字符串
 * <pre>
 * doFileSelect<br/>
 * 参数：
 * {
 *     "selectType":"image",//选择类型
 * }
 *
 * 返回数据
 * [
 *     {
 *          "filePath":"",//本地图片路径
 *          "fileType":"image",//文件类型
 *     }
 * ]
 * </pre>
 */

public class HybridFileSelectManager {

    public static class FileSelectParam implements Serializable {
        public String selectType;//选择类型
    }

    public static class FileSelectCallbackItem implements Serializable {
        public String filePath;//文件路径
        public String fileType;//文件类型
        public String fileBase64Str;//文件的base64字符串
    }


    public interface FileSelectCallback {
        /**
         * 成功结果
         * @param resultObj 返回给H5或者RN的json数据
         * */
        void onSuccess(Object resultObj);

        /**
         * 错误结果
         * @param errorStr 错误字符串
         * */
        void onError(String errorStr);
    }



    public static void selectFile(Activity activity, String paramJsonStr, final FileSelectCallback callback) {
        // A null activity returns before either callback method runs, so the caller hears nothing
        // back.
        if (activity == null) {
            return;
        }
        FileSelectParam selectParam = null;
        try {
            // fastjson failures are only printed; selectParam then stays null and falls into the
            // error branch below.
            selectParam = JSON.parseObject(paramJsonStr, FileSelectParam.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type test ignores case and fails on a missing selectType, so {"selectType":"Image"}
        // passes while {} or {"selectType":"video"} gets the error.
        if (selectParam == null || !"image".equalsIgnoreCase(selectParam.selectType)) {
            callback.onError("param is illegal or can not support this selectType");
            return;
        }
        SelectPhotoOption option = new SelectPhotoOption();
        option.needCrop = false;//不需要裁剪
        SelectPhotoLauncher.launch(activity, option, new SelectPhotoLauncher.SelectPhotoCallback() {
            @Override
            public void onResult(SelectPhotoResult selectPhotoResult) {
                // A null result or an empty imagePath counts as a failed pick.
                if (selectPhotoResult == null || TextUtils.isEmpty(selectPhotoResult.imagePath)) {
                    callback.onError("SelectPhoto error");
                    return;
                }
                List<FileSelectCallbackItem> list=new ArrayList<>();
                FileSelectCallbackItem item=new FileSelectCallbackItem();
                item.filePath = selectPhotoResult.imagePath;
                item.fileType = "image";
                list.add(item);
                // The single item is wrapped in a list to match the array shape documented above,
                // then converted with JsonUtils.toJson before it reaches onSuccess.
                callback.onSuccess(JsonUtils.toJson(list));
            }
        });
    }


}
