/*
 * Dialog that shows a centered CommonLoadingView in card mode with an optional message. A message
 * set before the dialog is created is stored and applied in onCreate. After that, messages go
 * straight to the view. Builder collects the context, message and cancelable flag and applies them
 * to a new dialog. show, dismiss and cancel catch and print any exception instead of throwing, so
 * callers are not told when these fail.
 */
package com.example.basebusinissuilib.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.basebusinissuilib.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private CommonLoadingView loadingView;
    /**
     * Kept so that text set before onCreate can be applied once the view exists.
     */
    private String message;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.LoadingDialogTheme);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is null, and only the field is updated.
        if(loadingView != null){
            loadingView.setLoadingText(message);
        }
    }

    public static class Builder{
        private String message;
        private Context context;
        private boolean cancelable;
        public Builder(Context context){
            this.context = context;
        }

        /**
         * Uses the default LoadingDialogTheme. cancelable is false if it was never set.
         */
        public LoadingDialog build(){
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setMessage(message);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = new CommonLoadingView(getContext());
        loadingView.setCardMode(true);
        setContentView(loadingView);
        // Once created, the dialog is not closed by outside touches or the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The window shrinks to the card's size and sits in the center.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Applies the message stored before the content view existed.
        setMessage(message);
    }
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
