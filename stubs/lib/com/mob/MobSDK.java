// Stand-in for MobTech's SDK entry (a sign-in service, not rebuilt here): records nothing, asks nothing.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
