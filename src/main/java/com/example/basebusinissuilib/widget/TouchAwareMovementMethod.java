/*
 * Keeps the normal scrolling behaviour of a TextView while reporting every touch event to an
 * optional listener before the scroll handling runs.
 */
package com.example.basebusinissuilib.widget;

import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

// 自定义文本运动方式
public class TouchAwareMovementMethod extends ScrollingMovementMethod {
    private TouchListener listener;

    public void setListener(final TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        // The listener only observes; whether the event is consumed is decided by the superclass
        // alone.
        if (listener != null) listener.onTextTouch(widget, event);
        return super.onTouchEvent(widget, buffer, event);
    }

    public static interface TouchListener {
        void onTextTouch(TextView widget, MotionEvent event);
    }
}
