// Adapter: the image loader calls Glide through this short name; it hands on to real Glide 4.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class e_2 {
    private final RequestManager manager;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static e_2 t(Context context) {
        return new e_2(Glide.with(context));
    }

    /** load(url). */
    public a s(String url) {
        return new a(manager.load(url));
    }

    /** The photo cache directory. */
    public static File p(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
