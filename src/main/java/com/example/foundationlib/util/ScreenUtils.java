/*
 * Converts dp to pixels and reads the screen size and status bar height through the global context
 * in AppContext, so each method needs that context to be set first.
 */
package com.example.foundationlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.example.foundationlib.app.AppContext;

// 屏幕管理工具
public class ScreenUtils {

    public static int dpToPx(float dpValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getStatusBarHeight() {
        Resources resources = AppContext.context.getResources();
        // Looks up the framework's status_bar_height dimension by name and returns it in whole
        // pixels.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
