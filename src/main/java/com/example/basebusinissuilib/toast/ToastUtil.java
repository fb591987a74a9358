/*
 * Shows a custom centered toast from any thread, posting calls made off the main thread to it.
 * Only one toast is tracked at a time, and showing a new one cancels the previous one. Each toast
 * is cancelled after a delay that grows with the text length.
 */
package com.example.basebusinissuilib.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.basebusinissuilib.R;
import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.util.ThreadUtils;

/**
 * 统一toast方法
 */
public class ToastUtil {

    /**
     * Only read and written on the main thread, since show routes every call there.
     */
    private static Toast lastToast;

    public static void show(final String message) {
        if (ThreadUtils.isMainThread()) {
            dispatchShow(message);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchShow(message);
                }
            });
        }
    }

    private static void dispatchShow(String msg) {
        showToast(msg);
    }

    private static void showToast(final String content) {

        // Null or empty messages show nothing and leave the previous toast up.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // Cancelling the previous toast makes new messages replace the old ones rather than queue
        // behind them.
        if (lastToast != null) {
            lastToast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_layout, null);
        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(content);

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
        lastToast = toast;
        //显示的时间，和字的多少有关系
        int duration = Math.round(content.length() / 10F) * 1000;
        if (duration > 3000) {
            duration = 3000;
        }
        if (duration < 1200) {
            duration = 1200;
        }
        //延时器，控制这个Toast显示的时间
        final int finalDuration = duration;
        // Cancels this toast instance rather than lastToast, so a newer toast shown meanwhile is
        // not cut short by this timer.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, finalDuration);
    }
}
