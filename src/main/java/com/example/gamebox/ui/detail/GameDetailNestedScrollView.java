package com.example.gamebox.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.widget.NestedScrollView;

public class GameDetailNestedScrollView extends NestedScrollView implements NestedScrollingParent2 {

    public GameDetailNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public GameDetailNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameDetailNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts every nested scroll from any child and axis.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // On an upward drag (dy > 0), this view scrolls itself first up to maxScrollY and consumes
        // that much of dy. Downward drags and anything past the limit go to the child. maxScrollY
        // is 0 until set, so nothing is taken before layout.
        if (dy > 0 && getScrollY() < maxScrollY) {
            int step = Math.min(dy, maxScrollY - getScrollY());
            scrollBy(0, step);
            consumed[1] = step;
        }
    }

    private int maxScrollY;

    public void setMaxScrollY(int y) {
        this.maxScrollY = y;
    }
}
