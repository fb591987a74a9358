/*
 * Loading indicator built from an inflated layout that holds a Lottie animation and an optional
 * message, wrapped in a CardView. It starts in flat mode, and setCardMode(true) adds a shadow, as
 * the loading dialog does. setLoadingText hides the message row when the text is empty, leaving
 * only the animation.
 */
package com.example.basebusinissuilib.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.basebusinissuilib.R;
import com.example.foundationlib.util.ScreenUtils;

/**
 * 加载中view
 */
public class CommonLoadingView extends FrameLayout {

    private TextView loadingText;
    private LottieAnimationView animationView;
    private CardView cardView;

    public CommonLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_loading_view_layout, this, true);
        loadingText = findViewById(R.id.common_loading_text_tv);
        animationView = findViewById(R.id.common_loading_animation_view);
        cardView = findViewById(R.id.common_loading_cardview);
        // Flat mode is the default, which also fixes the animation at 45 dp square.
        setCardMode(false);
    }

    public void setCardMode(boolean enable) {
        // Card mode gives a 3 dp shadow converted to pixels, and flat mode removes it.
        float elevation = enable ? ScreenUtils.dpToPx(3.0F) : 0.0F;
        cardView.setCardElevation(elevation);
        // Only flat mode resizes the animation. Enabling card mode keeps whatever size the
        // animation already has, so switching from flat to card does not restore the layout's own
        // size.
        if (!enable) {
            ViewGroup.LayoutParams animationLp = animationView.getLayoutParams();
            animationLp.height = ScreenUtils.dpToPx(45.0F);
            animationLp.width = ScreenUtils.dpToPx(45.0F);
            animationView.setLayoutParams(animationLp);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setLoadingText(String msg){
        loadingText.setText(msg);
        // Null or "" hides the text view so it takes no space, and any other text shows it.
        if(TextUtils.isEmpty(msg)){
            loadingText.setVisibility(GONE);
        }else{
            loadingText.setVisibility(VISIBLE);
        }
    }
}
