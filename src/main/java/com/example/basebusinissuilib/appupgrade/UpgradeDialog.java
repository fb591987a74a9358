/*
 * Modal dialog that offers the upgrade described by an AppUpgradeInfo. onCreate inflates the
 * layout at a fixed width, then fills in the top image, theme and texts from info. The action
 * button hands info to UpgradeManager.checkUpgrade. A forced upgrade can be neither cancelled nor
 * closed, and after the tap it stays up in a waiting state; any other upgrade dismisses itself.
 */
package com.example.basebusinissuilib.appupgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.basebusinissuilib.R;
import com.example.basebusinissuilib.widget.TouchAwareMovementMethod;
import com.example.foundationlib.util.ScreenUtils;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    /**
     * Width in pixels of 283 dp, used both as the content width and to scale the top image.
     */
    private final int dialogWidth = ScreenUtils.dpToPx(283.0F);
    private ImageView topImageView;
    private TextView titleView;
    private TextView descriptionView;
    private Button actionButton;
    private TextView closeButton;
    private AppUpgradeInfo info;

    public UpgradeDialog(@NonNull Context context, AppUpgradeInfo info) {
        super(context, R.style.upgrade_dialog_style);
        this.info = info;
    }

    private void bindTexts() {
        titleView.setText(info.title);
        // An empty or null description hides the view; otherwise the text is capped at six lines.
        if (TextUtils.isEmpty(info.description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setMaxLines(6);
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(info.description);
            TouchAwareMovementMethod movementMethod = new TouchAwareMovementMethod();
            movementMethod.setListener(new TouchAwareMovementMethod.TouchListener() {
                @Override
                public void onTextTouch(TextView widget, MotionEvent event) {
                    if (widget.getLineCount() <= widget.getMaxLines()) {
                    }
                }
            });
            descriptionView.setMovementMethod(movementMethod);
        }
    }

    private void applyTheme() {
        // A null themeColor keeps the layout's close-button color, and only the close button's
        // text is tinted.
        if (info.themeColor != null) {
            int color = info.themeColor;
            closeButton.setTextColor(color);
        }
        if (info.actionBtnDrawable != null) {
            actionButton.setBackground(info.actionBtnDrawable);
        }
    }

    private void applyTopImage() {
        if (info.topImageDrawable != null) {
            // Keeps the drawable's aspect ratio at the dialog width using integer division, e.g. a
            // width of 849 px and a 600×300 drawable give 849*300/600 = 424 px.
            int bgImageHeight = dialogWidth * info.topImageDrawable.getIntrinsicHeight() / info.topImageDrawable.getIntrinsicWidth();
            topImageView.setImageDrawable(info.topImageDrawable);
            ViewGroup.LayoutParams lp = topImageView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = bgImageHeight;
            topImageView.setLayoutParams(lp);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (actionButton == v) {
            // Removing the listener first stops repeated taps from starting more checks or
            // downloads.
            actionButton.setOnClickListener(null);
            UpgradeManager.getInstance().checkUpgrade(info);
            // A forced upgrade keeps the dialog open with a disabled-looking button, since there
            // is no close button to leave by.
            if (info.isForceUpgrade) {
                actionButton.setText("正在升级，请稍后...");
                actionButton.setBackgroundResource(R.drawable.common_upgrade_btn_disable_bg);
            } else {
                dismiss();
            }
        } else if (closeButton == v) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Explicit layout params make the content exactly dialogWidth wide, with the height
        // wrapping the content.
        setContentView(getLayoutInflater().inflate(R.layout.common_upgrade_dialog, null), new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        topImageView = findViewById(R.id.appupgrade_top_bg_iv);
        titleView = findViewById(R.id.appupgrade_title_tv);
        descriptionView = findViewById(R.id.appupgrade_description_tv);
        actionButton = findViewById(R.id.appupgrade_action_btn);
        closeButton = findViewById(R.id.appupgrade_close_btn);
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The views must be looked up before these helpers run, since the helpers write to them
        // directly.
        applyTopImage();
        applyTheme();
        bindTexts();
        closeButton.setVisibility(info.isForceUpgrade ? View.GONE : View.VISIBLE);
    }

    /**
     * Exceptions from showing are ignored, so callers check isShowing afterwards, as
     * UpgradeManager.showUpgradeDialog does.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
