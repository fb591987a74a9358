// Stand-in for MobTech's one-click carrier login (a sign-in service, not rebuilt here): one-click login is not supported on this device.
package com.mob.secverify.datatype;

public class VerifyResult {
    private String opToken;
    private String token;
    private String operator;

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
