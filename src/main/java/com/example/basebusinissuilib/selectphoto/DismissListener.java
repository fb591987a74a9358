/*
 * Finishes SelectPhotoTransparentActivity when its chooser dialog closes without a choice. The
 * dismiss posts a DismissRunnable 200 ms later on the main thread, and that runnable reads the
 * shared one-element flag set by the item click handler.
 */
package com.example.basebusinissuilib.selectphoto;

import android.content.DialogInterface;

import com.example.foundationlib.util.ThreadUtils;

class DismissListener implements DialogInterface.OnDismissListener {
    final SelectPhotoTransparentActivity activity;
    final boolean[] itemClicked;

    DismissListener(SelectPhotoTransparentActivity activity, boolean[] itemClicked) {
        this.activity = activity;
        this.itemClicked = itemClicked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ThreadUtils.runOnMainThreadDelayed(new DismissRunnable(this), 200L);
    }
}
