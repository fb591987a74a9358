/*
 * Full-screen host for the gallery viewer. The static launcher puts a config into an Intent under
 * the key "config", and onCreate reads it back under the same key and hands it to the inflated
 * gallery view.
 */
package com.example.basebusinissuilib.gallery.gallerydetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.example.basebusinissuilib.R;
import com.example.foundationlib.activity.BaseActivity;

/**
 * 图库详情页面
 */
public class GalleryDetailActivity extends BaseActivity {

    private GalleryDetailView mGalleryDetailView;
    private GalleryDetailConfig mConfig;

    /**
     * 跳转至图库详情的activity
     */
    public static void openGalleryDetailActivity(Context context, GalleryDetailConfig config) {
        // A missing context or config makes the call a silent no-op, and nothing is launched.
        if (config == null || context == null) {
            return;
        }

        Intent intent = new Intent(context, GalleryDetailActivity.class);
        intent.putExtra("config", config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_gallery_detail_activity);
        mGalleryDetailView = findViewById(R.id.common_gallerydetailview);

        Intent intent = getIntent();
        // The key must match the one written in openGalleryDetailActivity, and the cast must match
        // the type that was put there.
        mConfig = (GalleryDetailConfig) intent.getSerializableExtra("config");
        mGalleryDetailView.setConfig(mConfig);

    }
}
