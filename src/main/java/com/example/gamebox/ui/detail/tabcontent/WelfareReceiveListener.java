package com.example.gamebox.ui.detail.tabcontent;

/**
 * Receives the list position of a welfare item after its receive state is updated.
 */
public interface WelfareReceiveListener {

    void onWelfareReceiveUpdate(int position);
}
