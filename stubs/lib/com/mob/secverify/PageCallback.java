// Stand-in for MobTech's one-click carrier login (a sign-in service, not rebuilt here): one-click login is not supported on this device.
package com.mob.secverify;

public interface PageCallback {
    void pageCallback(int code, String msg);
}
