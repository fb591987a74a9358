package com.example.basebusinissuilib.permission;

/**
 * 权限结果
 */
public class PermissionResult {
    /**是否获取了权限*/
    public boolean granted;
}
