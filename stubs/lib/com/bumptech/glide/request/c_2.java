// Adapter: the image loader calls Glide through this short name; it hands on to real Glide 4.
package com.bumptech.glide.request;

import com.bumptech.glide.request.g.j;

/** a: the load failed; b: the resource is ready. */
public interface c_2 {
    boolean a(Exception e, Object model, j target, boolean isFirstResource);

    boolean b(Object resource, Object model, j target, boolean isFromMemory, boolean isFirstSet);
}
