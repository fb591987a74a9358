/*
 * First privacy consent dialog. It fills the shared layout with an introduction that embeds two
 * blue links, one to the service agreement and one to the privacy policy, each opened through
 * openUrl. Back and outside touches are disabled, so the dialog closes only through its cancel or
 * agree button, which dismiss it and then call the PrivacyListener. createButtonBackground and
 * openUrl are static and are also used by PrivacyConfirmDialog.
 */
package com.example.basebusinissuilib.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

/**
 * 隐私政策弹窗
 */
public class PrivacyDialog extends Dialog {

    /**
     * Looked up at click time; it may stay null, in which case the buttons only dismiss.
     */
    private PrivacyListener listener;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.CommonNormalDialogTheme);
    }

    /**
     * Builds a new rounded rectangle with 20-pixel corners on each call, blue when isAgreement is
     * true and light grey otherwise; both dialogs pass true for their agree buttons.
     */
    public static Drawable createButtonBackground(boolean isAgreement) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(20.0F);
        drawable.setColor(isAgreement ? Color.parseColor("#007BFF") : Color.parseColor("#EEEEEE"));
        return drawable;
    }

    private void setPrivacyText(TextView privacyText) {
        String appName = AppInfoUtils.getAppName();

        String part1 = "感谢您使用" + appName + "!\n" +
                "我们十分重视您的个人信息和隐私保护。为了向您提供更好的服务，在使用我们的产品前，请您阅读";

        String part2 = "《" + appName + "服务协议》";

        String part3 = "《" + appName + "隐私政策》";
        String part4 = "的详细内容。您在使用软件过程中我们如何处理您的个人信息，特向您说明如下:\n";

        String part5 = "1.为实现会员注册登录，我们可能需要收集您的手机号和密码。\n2.为实现游戏或服务展示，我们可能要收集您的设备信息和日志信息。";
        // The links are found by character offsets into this concatenation, so the order part1,
        // part2, the one-character joiner 和, part3 must be kept.
        String allText = part1 + part2 + "和" + part3 + part4 + part5;
        SpannableString spannableString = new SpannableString(allText);

        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(widget.getContext(),  "http://cdn.app-docs.example/b.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007DFF"));
            }
        };
        // The agreement link starts right after part1 and covers exactly part2.
        spannableString.setSpan(protocolSpan, part1.length(), part1.length() + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(widget.getContext(),  "http://cdn.app-docs.example/a.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007DFF"));
            }
        };
        // The +1 skips the single joiner between the two titles. For example, with a 60-character
        // part1 and a 4-character app name, part2 and part3 are 10 characters each, so the
        // agreement span runs from 60 to 70 and the policy span from 71 to 81.
        spannableString.setSpan(privacySpan, part1.length() + part2.length() + 1, part1.length() + part2.length() + 1 + part3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        // Without this movement method the spans only change colour, and taps on them are ignored.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks the system to show the URL with an ACTION_VIEW intent; the system picks the handling
     * app. The span clicks pass the tapped view's context.
     */
    public static void openUrl(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        context.startActivity(intent);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_privacy_dialog);

        TextView privacyText = findViewById(R.id.privacy_content_tv);
        setPrivacyText(privacyText);

        setCanceledOnTouchOutside(false);
        // Turning off both cancel paths means the user's choice is reported only through one of
        // the two buttons.
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The cancel button decides nothing itself; it only reports onCancel, and
        // PrivacyDialogHelper then shows the confirmation dialog.
        findViewById(R.id.privacy_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        findViewById(R.id.privacy_action_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        // Only the agree button gets a background in code; the cancel button keeps whatever the
        // layout gives it.
        findViewById(R.id.privacy_action_tv).setBackground(createButtonBackground(true));

    }


    /**
     * onCancel comes from the decline button and onAgree from the agree button; both arrive after
     * dismiss().
     */
    public interface PrivacyListener {
        void onCancel();
        void onAgree();
    }
}
