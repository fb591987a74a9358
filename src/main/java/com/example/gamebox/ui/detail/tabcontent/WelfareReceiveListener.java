package com.example.gamebox.ui.detail.tabcontent;

/**
 * Receives the number of gift bags that can still be received after a receive state is updated.
 */
public interface WelfareReceiveListener {

    void onWelfareReceiveUpdate(int welfareNum);
}
