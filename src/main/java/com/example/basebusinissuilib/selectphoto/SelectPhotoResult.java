package com.example.basebusinissuilib.selectphoto;

import java.io.Serializable;

/**
 * 选择图片的结果
 */
public class SelectPhotoResult implements Serializable {
    /**
     * 图片的路径
     */
    public String imagePath;
}
