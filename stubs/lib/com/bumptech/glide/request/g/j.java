// Adapter: the image loader calls Glide through this short name; it hands on to real Glide 4.
package com.bumptech.glide.request.g;

import com.bumptech.glide.request.target.Target;

/** The target a request loads into. */
public class j {
    private final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }
}
