// Stand-in for MobTech's one-click carrier login (a sign-in service, not rebuilt here): one-click login is not supported on this device.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface GetTokenCallback {
    void onComplete(VerifyResult data);

    void onFailure(VerifyException e);
}
