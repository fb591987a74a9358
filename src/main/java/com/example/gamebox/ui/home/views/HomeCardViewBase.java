/*
 * Base for home-page card views: setData receives the card model, and onStart and onStop mark when
 * the card becomes active or inactive. All three do nothing here, and subclasses override the ones
 * they need.
 */
package com.example.gamebox.ui.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.ui.home.bean.HomeCardModel;

public class HomeCardViewBase extends FrameLayout {

    public HomeCardViewBase(@NonNull Context context) {
        super(context);
    }

    public HomeCardViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(HomeCardModel model) {

    }

    public void onStart() {

    }

    public void onStop() {

    }
}
