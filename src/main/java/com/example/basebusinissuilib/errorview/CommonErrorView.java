/*
 * Inflates an error placeholder layout into the frame and exposes its title text and a click
 * callback. A click anywhere on the content view is passed to the registered listener, if one is
 * set. setErrorCode reads the title as it is currently shown and appends the code to it, so the
 * title should be set first.
 */
package com.example.basebusinissuilib.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basebusinissuilib.R;

/**
 * 缺省页
 */
public class CommonErrorView extends FrameLayout {

    private TextView titleView;

    /**
     * Stays null until setCommonErrorEvent is called, and clicks before then are ignored.
     */
    private CommonErrorListener commonErrorEvent;

    private String errorCode;

    public interface CommonErrorListener {
        void onErrorClick();
    }


    public CommonErrorView(@NonNull Context context) {
        this(context, null);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_error_view_layout, this, true);
        titleView = findViewById(R.id.common_error_title_tv);
        View layout = findViewById(R.id.common_error_content);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonErrorEvent != null) {
                    commonErrorEvent.onErrorClick();
                }
            }
        });
    }

    public void setCommonErrorEvent(CommonErrorListener commonErrorEvent) {
        this.commonErrorEvent = commonErrorEvent;
    }

    public void setErrorCode(String code){
        // A code of "500" becomes "(-500)", so the title "Load failed" reads "Load failed(-500)".
        // Each call appends to the current text again.
        errorCode = "(-" + code + ")";
        titleView.setText(titleView.getText().toString() +errorCode);
    }

    public void setTitle(String text){
        titleView.setText(text);
    }

}
