/*
 * Display settings for ImageLoader, copied from a Builder into an object that has getters only. A
 * fresh Builder has disk caching on and no transformation, scale type or placeholder. Only the
 * placeholder and the scale type can be changed through the Builder; the rest keep their defaults.
 * So defaults() gives center-crop scaling, disk caching and the library placeholder once applied.
 */
package com.example.medialib.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片显示配置
 */
public class ImageOptions {

    private boolean diskCache;
    private Transformation transformation;

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    private ImageView.ScaleType scaleType;
    private Drawable placeholder;

    /**
     * A new object on each call, built from an untouched Builder.
     */
    public static ImageOptions defaults() {
        return new Builder().build();
    }

    /**
     * Copies the Builder's fields, so changing the Builder afterwards does not change this object.
     */
    private ImageOptions(Builder builder) {
        diskCache = builder.diskCache;
        transformation = builder.transformation;
        scaleType = builder.scaleType;
        placeholder = builder.placeholder;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public Transformation getTransformation() {
        return transformation;
    }



    /**
     * Each setter returns the same Builder for chaining. build can be called more than once, each
     * time copying the current values.
     */
    public static class Builder {
        private boolean memoryCache = false;
        private boolean diskCache = true;
        private Transformation transformation;
        private ImageView.ScaleType scaleType;
        private Drawable placeholder;

        public Builder() {
        }



        public ImageOptions build() {
            return new ImageOptions(this);
        }

        public Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }


        public Builder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }
    }
}
