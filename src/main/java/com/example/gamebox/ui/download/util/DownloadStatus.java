package com.example.gamebox.ui.download.util;

/**
 * 下载状态枚举定义
 *
 */
public enum DownloadStatus {
    INIT,   // 初始化
    DOWNLOADING,    // 下载中
    ERROR,  // 下载失败
    SUCCESS,    // 下载成功
    Cancel  // 用户主动取消
}
