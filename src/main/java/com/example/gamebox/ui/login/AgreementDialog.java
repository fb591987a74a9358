/*
 * A modal dialog that asks the user to accept the user and privacy agreements before logging in.
 * onCreate inflates the layout, routes both buttons to onClick and fills the message with the same
 * clickable agreement text that AuthCodeLoginFragment shows. Either button first dismisses the
 * dialog and then reports the choice through the AgreementCallback given to setCallback, which may
 * be left null. The back key and outside taps cannot close it, so the buttons are the only way
 * out.
 */
package com.example.gamebox.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.gamebox.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private View refuseButton;
    private View agreeButton;
    private AgreementCallback callback;
    private TextView messageTv;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is caught and dropped, so onClick always goes on to notify
        // the callback.
        try {
            super.dismiss();
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            dismiss();
            if (callback != null){
                callback.onAgree();
            }
        }else if (v == refuseButton) {
            dismiss();
            if (callback != null){
                callback.onRefuse();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_agreement);
        refuseButton = findViewById(R.id.btn_login_refuse);
        agreeButton = findViewById(R.id.btn_login_agree);
        messageTv = findViewById(R.id.tv_dialog_message);
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        // Both are disabled so the dialog can't close without one of the two choices being
        // reported.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Overrides the width and height from the dialog style so the window wraps its content.
        window.setLayout(layoutParams.width, layoutParams.height);
        messageTv.setText(AuthCodeLoginFragment.getSpannableString(getContext()));
        // Without LinkMovementMethod the ClickableSpans in the message would not receive taps.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        // As with dismiss, exceptions here are swallowed, so a failed show leaves no dialog and no
        // callback.
        try {
            super.show();
        }catch (Exception e){

        }
    }

    /**
     * Exactly one of these runs per button tap, after the dialog has been dismissed.
     */
    public interface AgreementCallback {
        void onAgree();

        void onRefuse();
    }
}
