/*
 * Builds a reusable title bar by inflating a fixed layout into itself, wiring the back button and
 * the right-side text to one click handler, and passing those clicks to an optional listener. The
 * setters only change the inflated child views, so they depend on initViews having run in the
 * constructor. A spacer view in the layout is sized to the status bar height from ScreenUtils,
 * which needs the global context in AppContext to be set already.
 */
package com.example.basebusinissuilib.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basebusinissuilib.R;
import com.example.foundationlib.util.ScreenUtils;

// 通用标题栏
public class CommonTitleBar extends FrameLayout implements View.OnClickListener {

    private View backButton;
    private ImageView backIcon;
    private TextView titleView;
    private TextView rightView;

    private ViewGroup rootLayout;

    /**
     * Receives back and right-side clicks; may stay null, in which case clicks do nothing.
     */
    private TitleBarEventListener listener;

    public CommonTitleBar(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_bar_layout, this, true);

        // backButton and rightView must exist in the layout, because setOnClickListener is called
        // on them directly below.
        backButton = findViewById(R.id.common_title_bar_back_brn);
        backIcon = findViewById(R.id.common_title_bar_back_iv);
        titleView = findViewById(R.id.common_title_bar_title_tv);
        rightView = findViewById(R.id.common_title_bar_right_tv);
        rootLayout = findViewById(R.id.common_title_bar_root);

        backButton.setOnClickListener(this);
        rightView.setOnClickListener(this);

        View statusBarHeightView = findViewById(R.id.common_title_bar_status_height);
        ViewGroup.LayoutParams layoutParams = statusBarHeightView.getLayoutParams();
        // Writes the system status bar height, in pixels, into the spacer's existing layout
        // params.
        layoutParams.height = ScreenUtils.getStatusBarHeight();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a click from any other child is ignored.
        if (v == backButton) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v == rightView) {
            if (listener != null) {
                listener.onTitleBarRightClick();
            }
        }
    }

    /**
     * 设置标题栏右边字符串，
     */
    public void setRightTv(String text) {
        rightView.setText(text);
        // The right text becomes visible whenever this is called, even with an empty string.
        rightView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBarBackground(Drawable drawable) {
        rootLayout.setBackground(drawable);
    }

    public void setTitleBarBackgroundAlpha(int alpha) {
        if (rootLayout.getBackground() != null) {
            // mutate() gives this view its own drawable state, so the alpha (0 transparent to 255
            // opaque) does not leak to other views that share the same drawable; with no
            // background set the call does nothing.
            rootLayout.getBackground().mutate().setAlpha(alpha);
        }
    }

    public void setTitleBarEventListener(TitleBarEventListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        // The back icon and the title are tinted with the same color value.
        backIcon.setColorFilter(color);
        titleView.setTextColor(color);
    }

    public void setTitleVisibility(boolean isVisible) {
        // INVISIBLE keeps the title's space in the layout, so the other children do not shift when
        // it is hidden.
        titleView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public interface TitleBarEventListener {

        void onBackClick();

        void onTitleBarRightClick();
    }
}
