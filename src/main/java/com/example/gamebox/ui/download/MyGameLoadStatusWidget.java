/*
 * Download status widget that keeps all the behaviour of GameDownloadStatusWidget, except that it
 * reports the file size should not be shown.
 */
package com.example.gamebox.ui.download;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.gamebox.widget.progres.GameDownloadStatusWidget;

public class MyGameLoadStatusWidget extends GameDownloadStatusWidget {

    public MyGameLoadStatusWidget(@NonNull Context context) {
        super(context);
    }

    public MyGameLoadStatusWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldShowFileSize() {
        return false;
    }
}
