/*
 * Runs a React Native app inside a fragment. onCreateView reads the URL argument, builds an
 * XRNURI, and places a new ReactInstanceManager and ReactRootView in the fragment's container.
 * Resume, pause and destroy are forwarded to the instance manager, and back presses travel from
 * the activity into React Native, which calls invokeDefaultOnBackPressed when script leaves them
 * unhandled.
 */
package com.fenrelio.reactnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.foundationlib.fragment.BaseFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.fenrelio.reactnative.plugin.PackageList;

public class XRNBaseFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private FrameLayout mRnViewContainer;
    private XRNURI mXRNURI;
    private String mXRNUrl;
    public static final String XRN_URL_KEY = "xrnurl_key";

    /**
     * Builds a fresh instance manager each time the view is created; the bundle file and module
     * name come from mXRNURI, so that field must be set first. The JS engine is Hermes, developer
     * support is off, and the lifecycle starts at BEFORE_CREATE until onResume reports the host
     * resumed.
     */
    private void initReactInstance(){
        //初始化ReactRootView
        mReactRootView = new ReactRootView(getActivity());
        // 初始化Instance
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setCurrentActivity(getActivity())
                .setApplication(getActivity().getApplication())
                .setJSMainModulePath("index.android")

                .setJSBundleFile(mXRNURI.getJsBundleFile())
                .addPackages(PackageList.getPackages())
                .setJsEngineAsHermes(true)//使用Hermes
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        mReactInstanceManager = builder.build();

        // 通过ReactRootView的startReactApplication，将RN容器与RN项目进行关联
        mReactRootView.startReactApplication(mReactInstanceManager, mXRNURI.getModuleName(), null);

        // Clearing the container first keeps only this one root view in it.
        mRnViewContainer.removeAllViews();
        mRnViewContainer.addView(mReactRootView);
    }

    public XRNBaseFragment(){

    }
    public static XRNBaseFragment instance(Bundle bundle) {
        XRNBaseFragment fragment = new XRNBaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * React Native calls this when script leaves a back press unhandled; the host activity is
     * finished unless the fragment is already detached.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    /**
     * Returns true whenever an instance manager exists, since React Native then takes over the
     * back press; false lets the activity use its own default.
     */
    public boolean onActivityBackPressed(){
        if (mReactInstanceManager != null) {
            // 把activity的回退事件交由RN处理
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_fragment_rn_layout, null);
        mRnViewContainer = view.findViewById(R.id.rn_view_container);
        mXRNUrl = getArguments().getString(XRN_URL_KEY);
        mXRNURI = new XRNURI(mXRNUrl);
        initReactInstance();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // The root view is unmounted before the manager is told the host is gone and is
            // destroyed.
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
            mReactInstanceManager.destroy();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }
}
