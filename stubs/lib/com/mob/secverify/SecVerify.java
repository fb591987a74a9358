// Stand-in for MobTech's one-click carrier login (a sign-in service, not rebuilt here): one-click login is not supported on this device.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public class SecVerify {
    public static boolean isVerifySupport() {
        return false;
    }

    public static void verify(PageCallback pageCallback, GetTokenCallback tokenCallback) {
        tokenCallback.onFailure(new VerifyException("one-click login is not supported on this device"));
    }
}
