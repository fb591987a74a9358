/*
 * Callback interface for reporting whether an image load into a view succeeded or failed.
 */
package com.example.medialib.image;

import android.widget.ImageView;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {

    void onSuccess(ImageView imageView, String imageUrl);

    void onError(ImageView imageView, String imageUrl, Exception e);
}
