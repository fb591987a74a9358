// Adapter: the image loader calls Glide through this short name; it hands on to real Glide 4.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.c_2;
import com.bumptech.glide.request.g.j;
import com.bumptech.glide.request.target.Target;

/** A request: D fit centre, w centre crop, A disk cache, H/B/C placeholder, error and fallback, l into the view, E listener. */
public class a {
    private RequestBuilder<Drawable> builder;
    private c_2 listener;

    a(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public a D() {
        builder = builder.fitCenter();
        return this;
    }

    public a w() {
        builder = builder.centerCrop();
        return this;
    }

    public a A(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public a H(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public a B(Drawable drawable) {
        builder = builder.error(drawable);
        return this;
    }

    public a C(Drawable drawable) {
        builder = builder.fallback(drawable);
        return this;
    }

    /** Starts the load; the listener set by E before it hears its end. */
    public void l(ImageView view) {
        final c_2 listener = this.listener;
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener != null && listener.a(e, model, new j(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.b(resource, model, new j(target), dataSource == DataSource.MEMORY_CACHE, isFirstResource);
            }
        }).into(view);
    }

    public a E(c_2 requestListener) {
        listener = requestListener;
        return this;
    }
}
