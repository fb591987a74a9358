/*
 * Static helpers over Glide. display builds a request for a URL and picks fit-center or
 * center-crop scaling. applyOptions then sets disk caching and the placeholder, a listener reports
 * the result to an optional callback and to analytics, and the request is started on the view.
 * getCacheSize adds up the file sizes in Glide's photo cache directory. When no options are given,
 * the defaults from ImageOptions apply.
 */
package com.example.medialib.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.foundationlib.app.AppContext;
import com.example.medialib.R;

import analytics.page.stats.PageStatistics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载工具类
 */
public class ImageLoader {


    /**
     * Uses the default options and no callback, so failures show only the placeholder and reach
     * analytics.
     */
    public static void load(ImageView imageView, String imageUrl) {
        display(imageView, imageUrl, null, null);
    }

    /**
     * A null view is reported to onError with a null view and nothing is loaded. A null callback
     * is allowed throughout.
     */
    public static void display(ImageView imageView, final String imageUrl, ImageOptions options, ImageLoadCallback callback) {
        if (options == null) {
            options = ImageOptions.defaults();
        }
        if (imageView == null) {
            if (callback != null) {
                callback.onError(imageView, imageUrl, new Exception("imageView is null"));
            }
            return;
        }
        final ImageLoadCallback finalCallback = callback;
        final ImageView finalImageView = imageView;
        RequestBuilder<Drawable> request;
        // If Glide cannot build the request for this context, the exception goes to onError and no
        // load starts.
        try {
            request = Glide.with(imageView.getContext()).
                    load(imageUrl);
        } catch (Exception e) {
            if (finalCallback != null) {
                finalCallback.onError(finalImageView, imageUrl, e);
            }
            return;
        }

        if (request == null) {
            return;
        }
        // Only FIT_CENTER fits the image in the view. Every other scale type, including null,
        // crops it.
        if (options.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            request = request.fitCenter();
        } else {
            request = request.centerCrop();
        }
        // Options and the listener are applied before into(imageView) starts the request.
        request = applyOptions(request, options);

        // Both handlers return false, so Glide still puts the image, or the error drawable, into
        // the view itself.
        request = request.listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // 加载失败
                if (finalCallback != null) {
                    finalCallback.onError(finalImageView, imageUrl, e);
                }
                // Every failed load is logged to analytics with its URL, whether or not a callback
                // is set.
                Map<String, Object> data = new HashMap<>();
                data.put("imageUrl", imageUrl);
                data.put("msg", e.toString());
                PageStatistics.onEvent("o_img_load_error", data);

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // 加载成功
                if (finalCallback != null) {
                    finalCallback.onSuccess(finalImageView, imageUrl);
                }
                return false;
            }
        });
        request.into(imageView);
    }


    /**
     * Only the direct entries of the cache directory are summed. The result is 0 when the
     * directory cannot be listed.
     */
    public static long getCacheSize() {
        long size = 0;
        File[] files = Glide.getPhotoCacheDir(AppContext.getContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }


    /**
     * With disk caching on, Glide's ALL strategy caches both the source and the transformed image;
     * with it off, nothing is written to disk.
     */
    private static RequestBuilder<Drawable> applyOptions(RequestBuilder<Drawable> request, ImageOptions option) {
        if (option.isDiskCache()) {
            request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Transformation transformation = option.getTransformation();
        if (transformation != null) {
            // 不支持变换，设置了变换时以异常结束
            transformation.getSize();
            throw null;
        }

        // Without a placeholder of its own, the library's default drawable is used.
        Drawable placeholder = option.getPlaceholder();
        if (placeholder == null) {
            placeholder = AppContext.context.getDrawable(R.drawable.placeholder);
        }

        // The same drawable is the placeholder, the error image and the fallback.
        return request.placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder);
    }
}
