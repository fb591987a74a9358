/*
 * Starts SelectPhotoTransparentActivity with an option and a millisecond-clock id, keeping the
 * caller's callback in a static map under that id. The activity fetches the callback with
 * getCallback when a photo is ready and removes it with removeCallback when it finishes, so each
 * callback serves at most one result.
 */
package com.example.basebusinissuilib.selectphoto;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择图片的功能
 */

public class SelectPhotoLauncher {
    private static Map<String, SelectPhotoCallback> callbacks = new HashMap<>();

    public static SelectPhotoCallback getCallback(String intentId) {
        return callbacks.get(intentId);
    }

    public static void removeCallback(String intentId) {
        callbacks.remove(intentId);
    }
    
    public static void launch(Activity activity, SelectPhotoOption option, SelectPhotoCallback callback) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectPhotoTransparentActivity.class);

        String intentId = System.currentTimeMillis() + "";
        callbacks.put(intentId, callback);

        intent.putExtra("intentId", intentId);
        intent.putExtra("option", option);

        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
    
    public interface SelectPhotoCallback {
        void onResult(SelectPhotoResult result);
    }
}
