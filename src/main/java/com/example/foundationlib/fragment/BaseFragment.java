/*
 * A base fragment whose page-statistics resume and pause events follow what the user sees.
 * Lifecycle callbacks report only while the fragment is shown, and hide and show changes report
 * only while it is resumed, so each visible period gives one resume and one pause.
 */
package com.example.foundationlib.fragment;

import androidx.fragment.app.Fragment;

import analytics.page.stats.PageStatistics;

// 基础Fragment，页面统计跟随显示和隐藏
public class BaseFragment extends Fragment {

    public String getTagName() {
        return getClass().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by show/hide is resumed with its host but not visible, so it logs
        // nothing here.
        if (!isHidden()) {
            PageStatistics.onPageResume(getPageCode());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            PageStatistics.onPagePause(getPageCode());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing a fragment that is not resumed logs nothing; its next onResume reports
        // instead.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            PageStatistics.onPagePause(getPageCode());
        } else {
            PageStatistics.onPageResume(getPageCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy is logged whether or not the fragment was visible.
        PageStatistics.onPageDestroy(getPageCode());
    }

    protected String getPageCode() {
        // Subclasses return their page code; by default the events are logged with null.
        return null;
    }
}
