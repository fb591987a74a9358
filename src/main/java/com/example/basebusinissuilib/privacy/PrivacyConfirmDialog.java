/*
 * Second-step confirmation dialog, shown after the user declines the privacy policy. It reuses the
 * shared privacy layout, shows a short warning whose policy title is a blue tappable link, and
 * offers two buttons. Back and outside touches cannot close it, so the user leaves only through a
 * button. Each button dismisses the dialog and then reports onDecline or onAgree to the listener.
 * PrivacyDialogHelper creates this dialog and decides what each answer means for the stored
 * consent.
 */
package com.example.basebusinissuilib.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.basebusinissuilib.R;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.ScreenUtils;

/**
 * 同意使用弹窗（用户在隐私政策弹窗上点击了不同意之后，弹出的第二次确认弹窗）
 */
public class PrivacyConfirmDialog extends Dialog {

    /**
     * Read when a button is clicked, not when the dialog is built, so it may be set any time
     * before then; while null, a click only dismisses.
     */
    private ConfirmListener listener;

    public PrivacyConfirmDialog(@NonNull Context context) {
        super(context, R.style.CommonNormalDialogTheme);
    }

    private void setPrivacyPolicyText(TextView textView) {
        // The policy title is built from the app name, and its length decides where the link span
        // ends.
        String privacyPolicy = "《" + AppInfoUtils.getAppName() + "隐私政策》";
        String warningText = "我们将尽力保护您的个人信息。如您不同意" + privacyPolicy + "，我们将不能为您提供完整的服务。";

        SpannableString spannableString = new SpannableString(warningText);

        ClickableSpan serviceAgreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super keeps the default link styling, such as the underline; only the
                // colour is replaced.
                ds.setColor(Color.parseColor("#007DFF"));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };
        spannableString.setSpan(serviceAgreementSpan, 19, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the policy page through PrivacyDialog.openUrl, the same view intent the
                // first dialog uses.
                PrivacyDialog.openUrl(widget.getContext(), "http://cdn.app-docs.example/a.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007DFF"));
            }
        };
        // The title starts at index 19 because the fixed prefix before it is 19 characters: 13 for
        // the first clause, 1 for the full stop and 5 for 如您不同意. The end adds the title length.
        // For example, a 4-character app name gives a 10-character title and a span from 19 to 29.
        // Editing the prefix text means changing 19.
        spannableString.setSpan(privacyPolicySpan, 19, 19 + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the spans' onClick methods; without it the
        // links are drawn but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callbacks for the two buttons; each fires after the dialog has been dismissed.
     */
    public interface ConfirmListener {
        void onDecline();
        void onAgree();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_privacy_dialog);

        TextView titleText = findViewById(R.id.privacy_title_tv);
        titleText.setText("温馨提示");

        TextView privacyText = findViewById(R.id.privacy_content_tv);
        setPrivacyPolicyText(privacyText);

        setCanceledOnTouchOutside(false);
        // With both cancel paths turned off, the user can close the dialog only by giving one of
        // the two answers.
        setCancelable(false);

        // Sets the window width to MATCH_PARENT and lets the height follow the content, in place
        // of the theme's window sizing.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancelText = findViewById(R.id.privacy_cancel_tv);
        cancelText.setText("不同意使用，仅开启部分功能");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDecline();
                }
            }
        });

        TextView actionText = findViewById(R.id.privacy_action_tv);
        actionText.setText("同意使用，开启全部功能");
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        // Gives the agree button the same blue rounded background as the first dialog's agree
        // button.
        actionText.setBackground(PrivacyDialog.createButtonBackground(true));

        ViewGroup scrollView = findViewById(R.id.privacy_content_sv);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        // Fixes the content scroll area at the pixel value ScreenUtils.dpToPx returns for 68,
        // instead of the height the layout gives it.
        params.height = ScreenUtils.dpToPx(68.0F);
        scrollView.setLayoutParams(params);

    }
}
