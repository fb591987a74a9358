/*
 * Serializable install package data: file size, download URL, type, version and app package name.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;

/**
 * 游戏详情页安装包实体类
 */
public class GameDetailPackageModel implements Serializable {
    // 文件大小
    public String file_size;
    // 下载地址
    public String donwload_url;
    // 类型
    public String typ;

    public String version;

    public String appPackageName;
}
