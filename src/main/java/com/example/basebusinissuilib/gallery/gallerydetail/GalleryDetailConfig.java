/*
 * Serializable Intent payload holding the images to page through and the starting index.
 */
package com.example.basebusinissuilib.gallery.gallerydetail;

import java.io.Serializable;
import java.util.List;

/**
 * 图库详情页面配置项
 */
public class GalleryDetailConfig implements Serializable {
    public List<GalleryItem> list;
    public int position;
}
