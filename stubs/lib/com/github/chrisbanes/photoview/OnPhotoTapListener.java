// Stand-in for PhotoView's tap listener (the library is not served by the registries here).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y run from 0 to 1 across the shown image. */
    void onPhotoTap(ImageView view, float x, float y);
}
