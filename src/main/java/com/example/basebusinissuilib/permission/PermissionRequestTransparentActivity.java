/*
 * Runs one permission request inside an activity that shows no content of its own. onCreate
 * requests the permissions from the "permissions" extra. onRequestPermissionsResult then builds a
 * PermissionResult, hands it to the callback registered in PermissionManager under the "intentId"
 * extra, and finishes. When a permission is still denied and the system offers no rationale for
 * it, a dialog pointing to the app settings keeps the activity open until a button is pressed. The
 * callback is removed from PermissionManager when the activity is destroyed while finishing.
 */
package com.example.basebusinissuilib.permission;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.example.foundationlib.activity.BaseActivity;

public class PermissionRequestTransparentActivity extends BaseActivity {
    /**
     * Only result deliveries with this code are read; any other code leaves the result at not
     * granted.
     */
    private static final int REQUEST_CODE = 1;

    private String intentId;

    private void doRequestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    /**
     * Camera gets the camera wording and both storage permissions get the file-storage wording;
     * any other permission leaves ext empty, so the sentence names no permission.
     */
    private String getMessage(String permission) {
        String ext = "";
        if (android.Manifest.permission.CAMERA.equals(permission)) {
            ext = "相机";
        }
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            ext = "文件存储";
        }

        return "使用此功能需要开启" + ext + "权限，请到设置里开启。";
    }

    /**
     * 对不再弹出系统说明的权限，弹框引导用户去设置里开启
     * @return true表示已弹出对话框
     */
    private boolean shouldShowDialog(String[] permissions) {
        // A null list shows no dialog, so the activity finishes normally after the callback.
        if (permissions == null) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            // Only the first denied permission without a rationale gets a dialog. The loop stops
            // there, and true keeps this activity open until a button is pressed.
            if (!PermissionManager.isGranted(permissions[i]) && !PermissionManager.shouldShowRationale(this, permissions[i])) {
                new AlertDialog.Builder(this)
                        .setTitle("权限确认")
                        .setMessage(getMessage(permissions[i]))
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PermissionSettings.openAppSettings(PermissionRequestTransparentActivity.this);
                                finish();
                            }
                        })
                        .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentId = getIntent().getStringExtra("intentId");
        // The request starts as soon as the activity is created, and its answer arrives in
        // onRequestPermissionsResult with REQUEST_CODE.
        doRequestPermissions(getIntent().getStringArrayExtra("permissions"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionResult result = new PermissionResult();
        boolean showDialog = false;
        // A different request code skips the checks, so the callback gets granted false and the
        // activity finishes.
        if (REQUEST_CODE == requestCode) {
            // Checks the current grant state again instead of reading grantResults. An interrupted
            // request delivers no permissions and grants nothing.
            result.granted = permissions.length > 0 && PermissionManager.allGranted(permissions);
            if (!result.granted) {
                showDialog = shouldShowDialog(permissions);
            }
        }

        // The callback runs before the settings dialog is answered, so the caller already holds
        // granted false while the dialog is showing.
        if (PermissionManager.getCallback(intentId) != null) {
            PermissionManager.getCallback(intentId).onResult(result);
        }

        // While the dialog is up, finishing is left to its buttons or to a touch.
        if (!showDialog) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request's callback goes with the request, answered or not.
        if (isFinishing()) {
            PermissionManager.removeCallback(intentId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity ends it, and onDestroy then removes the callback
        // even if no result was delivered yet.
        finish();
        return super.onTouchEvent(event);
    }
}
