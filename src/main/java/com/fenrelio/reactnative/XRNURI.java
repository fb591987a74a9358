/*
 * Supplies the fixed React Native module name and asset bundle path that XRNBaseFragment loads.
 */
package com.fenrelio.reactnative;

import com.example.foundationlib.app.AppContext;

public class XRNURI {
    public enum RNSourceType{
        ON_LINE
    }
    static {
        AppContext.getContext().getApplicationContext().getFilesDir().getAbsolutePath();
    }
    public XRNURI(String url){

    }

    public String getModuleName(){
        return "rnweb";
    }

    public String getJsBundleFile(){
        return "assets://search/index.android.bundle";
    }

}
