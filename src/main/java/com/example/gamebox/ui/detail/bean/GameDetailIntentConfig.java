/*
 * Serializable pair of flags carried when the game detail page is opened.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;

/**
 * 跳转游戏详情页面参数
 */
public class GameDetailIntentConfig implements Serializable {

    public boolean needCreate;

    // 是否需要显示下载弹窗
    public boolean needDownloadDialog;
}
