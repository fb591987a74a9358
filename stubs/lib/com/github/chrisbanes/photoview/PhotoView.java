// Stand-in for PhotoView (the library is not served by the registries here): an image view that
// reports a tap on its image, with the point relative to the image; it does not zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener listener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && getDrawable() != null) {
            RectF rect = new RectF(getDrawable().getBounds());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
            if (rect.contains(event.getX(), event.getY())) {
                listener.onPhotoTap(this, (event.getX() - rect.left) / rect.width(), (event.getY() - rect.top) / rect.height());
            }
        }
        return true;
    }
}
