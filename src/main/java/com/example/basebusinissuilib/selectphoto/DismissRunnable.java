/*
 * Finishes the activity when the chooser's flag shows no item was picked, so dismissing the dialog
 * also ends the screen.
 */
package com.example.basebusinissuilib.selectphoto;

class DismissRunnable implements Runnable {
    final DismissListener listener;

    DismissRunnable(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.itemClicked[0]) {
            listener.activity.finish();
        }
    }
}
