/*
 * Hosts one React Native page full screen. startXRNBaseActivity puts the page URL in the launch
 * intent; onCreate reads it and, unless a fragment was restored, adds an XRNBaseFragment that
 * receives the URL in its arguments. Back presses go to that fragment first, and the activity
 * falls back to default back handling only when the fragment has no React instance.
 */
package com.fenrelio.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.foundationlib.activity.BaseActivity;

public class XRNBaseActivity extends BaseActivity {
    private String mXRNUrl;
    private XRNBaseFragment mRNBaseFragment;

    public static void startXRNBaseActivity(Activity activity,String url){
        Intent intent = new Intent();
        intent.setClass(activity,XRNBaseActivity.class);
        intent.putExtra(XRNBaseFragment.XRN_URL_KEY,url);
        activity.startActivity(intent);
    }

    /**
     * The fragment is added under the tag "rn_fragment", which onCreate looks up after a restore.
     * commitAllowingStateLoss lets the add go ahead even after state was saved, and an
     * IllegalStateException from the transaction is printed rather than thrown.
     */
    public void initXRNFragment(){
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString(XRNBaseFragment.XRN_URL_KEY,mXRNUrl);
            mRNBaseFragment = XRNBaseFragment.instance(bundle);
            ft.add(R.id.rn_fragment_layout,mRNBaseFragment,"rn_fragment");
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the React page first; its default handler closes the page.
        if (!mRNBaseFragment.onActivityBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_rn_layout);
        mXRNUrl = getIntent().getStringExtra(XRNBaseFragment.XRN_URL_KEY);
        // A fragment the fragment manager restored is kept, so no second React page is stacked.
        mRNBaseFragment = (XRNBaseFragment) getSupportFragmentManager().findFragmentByTag("rn_fragment");
        if (mRNBaseFragment == null) {
            initXRNFragment();
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }
}
