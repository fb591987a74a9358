/*
 * Drives one photo pick from a screen with no content of its own. onCreate reads the option and
 * id, then shows a two-item chooser. Taking a photo first asks for camera and storage permissions
 * through PermissionManager, then starts the camera writing into a file under the app's external
 * files folder; picking asks for storage permission and opens the system image picker.
 * onActivityResult chains the steps: a camera result goes to the crop screen, or straight to the
 * result when needCrop is false, an album result always goes to the crop screen, and a crop result
 * sends the output file's path to the SelectPhotoLauncher callback. A cancelled or failed step
 * finishes the activity without calling the callback.
 */
package com.example.basebusinissuilib.selectphoto;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.basebusinissuilib.permission.PermissionManager;
import com.example.basebusinissuilib.permission.PermissionResult;
import com.example.foundationlib.activity.BaseActivity;

import java.io.File;
import java.util.List;

public class SelectPhotoTransparentActivity extends BaseActivity {
    /**
     * These codes let onActivityResult tell which started activity answered; the camera code is
     * rerouted to the crop code when no crop is wanted.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int ALBUM_REQUEST_CODE = 1002;
    private static final int CROP_PHOTO_REQUEST_CODE = 1003;
    
    private static String TAG = SelectPhotoTransparentActivity.class.getName();
    
    private SelectPhotoOption mOption;
    private String intentId; // 标示ID
    
    /**
     * The file the crop screen writes into, or the camera photo when no crop runs; it is set
     * before the step that fills it and cleared once its path is read.
     */
    private File mTmpCropFile = null;
    /**
     * Built in onCreate as the package name plus ".fileprovider"; FileProvider.getUriForFile needs
     * it to match a provider declared for this app.
     */
    private String fileprovider_authority;

    private void doTakePhoto() {
        String[] permissions = new String[] { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // The request opens PermissionRequestTransparentActivity above this one, and this callback
        // runs from that activity's result handler; a refusal ends this activity too, so no photo
        // callback is made.
        PermissionManager.requestPermissions(this, permissions, new PermissionManager.PermissionCallback() {
            @Override
            public void onResult(PermissionResult result) {
                if (result.granted) {
                    doTakePhotoAction();
                } else {
                    finish();
                }

            }
        });
    }

    private void doPickPhoto() {
        String[] permissions = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
        PermissionManager.requestPermissions(this, permissions, new PermissionManager.PermissionCallback() {
            @Override
            public void onResult(PermissionResult result) {
                if (result.granted) {
                    // 添加FLAG_GRANT_READ_URI_PERMISSION和FLAG_GRANT_WRITE_URI_PERMISSION标记
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    // The flags go to whichever picker handles the intent; the chosen image comes
                    // back as the data URI in onActivityResult.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, ALBUM_REQUEST_CODE);
                } else {
                    finish();
                }
            }
        });
    }

    private String getDirectoryPicturesPath() {
        File mPictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!mPictures.exists()) {
            mPictures.mkdirs();
        }
        return mPictures.getAbsolutePath();
    }

    private String getFileDirPath() {
        // Lives in the app-specific external files folder and ends with a slash so that file names
        // can be appended; the folder is created on first use.
        String path = getExternalFilesDir(null).getAbsolutePath() + "/" + "open_media_file/";
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    /**
     * Remembers the camera's output file between starting the camera and its result, since the
     * camera writes there instead of returning the image.
     */
    File takePhotoOutImageTemp = null;
    private void doTakePhotoAction() {
        String outputImagePath = getFileDirPath() + System.currentTimeMillis() + ".jpg";
        // 用于保存调用相机拍照后所生成的文件
        File outputImage = new File(outputImagePath);
        takePhotoOutImageTemp = outputImage;

        Uri imageUri; // 从文件转化的URI
        // On Android 7.0 and above a file URI handed to another app is rejected, so a content URI
        // from FileProvider is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, fileprovider_authority, outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Gives the camera app write access to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void selectOrTakePhoto(Activity activity) {
        // A one-element array lets the anonymous click handler set the flag and DismissListener
        // read it; it stays false when the dialog is dismissed by back or an outside tap.
        final boolean[] itemClicked = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);

        String[] items = new String[] {"拍照", "从相册选择"};
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemClicked[0] = true;
                // Index 0 is the first item, taking a photo, and 1 is picking from the album,
                // matching the order of items.
                switch (which) {
                    case 0:
                        doTakePhoto();
                        break;
                    case 1:
                        doPickPhoto();
                        break;
                    default:
                        finish();
                }
            }
        };
        builder.setItems(items, onClickListener);
        builder.setOnDismissListener(new DismissListener(this, itemClicked));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Grants read and write on uri to every app that can handle cropIntent. The flags also grant
     * access to the intent's data URI.
     */
    private void grantPermission(Intent cropIntent, Uri uri, boolean selectFromAlbum) {
        // Both branches add the same read and write flags.
        if (selectFromAlbum) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Every activity that matches the crop intent gets read and write access to uri. When
        // selectFromAlbum is true the intent is also made explicit inside the loop, so the last
        // listed match becomes the target, for example B when apps A and B both match. A package
        // whose grant throws is skipped.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList != null) {
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                try {
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (selectFromAlbum) {
                        cropIntent.setAction(null);
                        cropIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    }
                } catch (Exception e) {
                    // 授权失败时跳过该应用
                }
            }
        }
    }

    private void startCrop(Uri imageUri, boolean selectFromAlbum) {
        // 若选择从相册获取图片，并且系统大于7.0
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        // 授权临时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && selectFromAlbum) {
            grantPermission(cropIntent, imageUri, selectFromAlbum);
        }
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // Asks the crop screen for a square 1:1 crop scaled to 500 by 500 pixels.
        cropIntent.putExtra("outputX", 500);
        cropIntent.putExtra("outputY", 500);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.putExtra("noFaceDetection", false);
        }
        // The crop is written to the "output" URI rather than returned in the Intent, which is why
        // mTmpCropFile is read afterwards.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("circleCrop", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 定义输出的文件地址
        File tempCropFile = new File(getFileDirPath() + "/crop_image_" + System.currentTimeMillis()+ ".jpg");
        mTmpCropFile = tempCropFile;

        Uri tempCropImageUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempCropImageUri = FileProvider.getUriForFile(this, fileprovider_authority,tempCropFile);
        } else {
            tempCropImageUri = Uri.fromFile(tempCropFile);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            grantPermission(cropIntent, tempCropImageUri, selectFromAlbum);
        }
        cropIntent.putExtra("output", tempCropImageUri);
        // 开始裁剪
        startActivityForResult(cropIntent, CROP_PHOTO_REQUEST_CODE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from dialogs and callbacks, closes this screen with no
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, picker or crop screen ends here, and onDestroy then removes the
        // callback without calling it.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        // When mOption is null this test fails, so a camera photo still goes to the crop screen.
        if (requestCode == CAMERA_REQUEST_CODE && mOption != null && !mOption.needCrop) {
            // Without a crop the photo itself is the result, as the crop's output file would be.
            mTmpCropFile = takePhotoOutImageTemp;
            requestCode = CROP_PHOTO_REQUEST_CODE;
        }
        if (requestCode == CAMERA_REQUEST_CODE) {
            Uri imageUri;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(SelectPhotoTransparentActivity.this, fileprovider_authority,takePhotoOutImageTemp);
            } else {
                imageUri = Uri.fromFile(takePhotoOutImageTemp);
            }
            // The field is cleared once its URI is built, since mTmpCropFile tracks the crop
            // output from here on.
            takePhotoOutImageTemp = null;
            startCrop(imageUri, false);
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            // The picker returns the chosen image as the data URI; with no URI the pick ends with
            // no callback.
            Uri imgUri = data.getData();
            if (imgUri == null) {
                finish();
            } else {
                startCrop(imgUri, true);
            }
        } else if (requestCode == CROP_PHOTO_REQUEST_CODE) {
            // If the expected file is missing the callback still runs, with a null imagePath.
            String path = null;
            if (mTmpCropFile != null && mTmpCropFile.exists()) {
                path = mTmpCropFile.getAbsolutePath();
            }
            mTmpCropFile = null;
            SelectPhotoLauncher.SelectPhotoCallback callback = SelectPhotoLauncher.getCallback(intentId);
            if (callback != null) {
                SelectPhotoResult result = new SelectPhotoResult();
                result.imagePath = path;
                callback.onResult(result);
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any FileProvider URI is made in the later steps.
        fileprovider_authority = getPackageName() + ".fileprovider";
        mOption = (SelectPhotoOption)getIntent().getSerializableExtra("option");
        intentId = getIntent().getStringExtra("intentId");
        // 选择拍照或者从相册选择
        selectOrTakePhoto(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launcher's callback goes with this screen, whether a photo came or not.
        if (isFinishing()) {
            SelectPhotoLauncher.removeCallback(intentId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the screen outside the dialog ends the pick without a result.
        finish();
        return super.onTouchEvent(event);
    }
}
