/*
 * A FrameLayout whose two constructors both end in initLayout. initLayout adds no children or
 * state, so the view shows only what is placed inside it.
 */
package com.example.gamebox.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GameDetailDownLoadView extends FrameLayout {

    public GameDetailDownLoadView(@NonNull Context context) {
        this(context, null);
    }

    public GameDetailDownLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {

    }
}
