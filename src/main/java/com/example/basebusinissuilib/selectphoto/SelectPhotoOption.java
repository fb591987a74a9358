package com.example.basebusinissuilib.selectphoto;

import java.io.Serializable;

/**
 * 选择图片功能，选项
 */
public class SelectPhotoOption implements Serializable {
    /**
     * 是否需要裁剪图片
     */
    public boolean needCrop;
}
