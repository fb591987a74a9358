/*
 * Serializable so a list of items can travel inside the gallery config.
 */
package com.example.basebusinissuilib.gallery.gallerydetail;

import java.io.Serializable;

/**
 * 图片详情
 */
public class GalleryItem implements Serializable {
    public String imageUrl;
}
