/*
 * Hosts the app's three bottom tabs, home, category and my, as fragments in one container,
 * switching them by hiding the current one and showing or adding the chosen one. HomeTabView
 * reports taps; showFragment turns them into fragment transactions, and an analytics event is
 * logged for each tap. currentFragment tracks the fragment last shown and drives both hiding and
 * back handling. On creation the activity picks up tab fragments restored after recreation,
 * selects home, starts an upgrade check and runs the startup tasks, and each resume calls
 * HttpRefresher.refresh. Back first returns to home, then needs a second press within two seconds
 * to finish and kill the process.
 */
package com.example.gamebox.ui.main;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.basebusinisslib.http.HttpRefresher;
import com.example.basebusinisslib.startup.StartupTasks;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.category.CategoryFragment;
import com.example.gamebox.ui.home.HomePageFragment;
import com.example.gamebox.ui.my.MyFragment;
import com.example.gamebox.ui.tab.HomeTabView;
import com.example.gamebox.ui.tab.TabItemInfo;

import analytics.page.stats.PageStatistics;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private MainController mController;
    private HomeTabView homeTabView;
    private HomePageFragment homeFragment;
    private CategoryFragment categoryFragment;
    private MyFragment myFragment;
    /**
     * The fragment last shown; showFragment hides it before showing another, and onBackPressed
     * compares it with homeFragment.
     */
    private BaseFragment currentFragment;

    /**
     * Wall-clock time in milliseconds of the back press that last showed the exit toast; 0 means
     * there has been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    protected String getPageCode() {
        return "main";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mController = new MainController(this);
        homeTabView = findViewById(R.id.home_tab_view);
        if (savedInstanceState != null) {
            // Takes back the tab fragments the fragment manager restored, so none is added twice;
            // the one left showing is hidden when the home tab shows.
            FragmentManager fragmentManager = getSupportFragmentManager();
            homeFragment = (HomePageFragment) fragmentManager.findFragmentByTag(HomePageFragment.class.getName());
            categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag(CategoryFragment.class.getName());
            myFragment = (MyFragment) fragmentManager.findFragmentByTag(MyFragment.class.getName());
            // If more than one restored fragment is visible, the last in home, category, my order
            // becomes current.
            for (BaseFragment fragment : new BaseFragment[]{homeFragment, categoryFragment, myFragment}) {
                if (fragment != null && !fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        }
        initTab();
        // The check result is not observed here, and false is passed on to the upgrade dialog as
        // autoDownload.
        AppUpgradeChecker.fetchUpgradeInfo(this, false, null);
        StartupTasks.execute();
    }

    private void initTab() {
        homeTabView.setSelect(TabItemInfo.homeKey);
        showFragment(TabItemInfo.homeKey);
        homeTabView.setOnTabSelectedListener(new HomeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemInfo itemInfo) {
                showFragment(itemInfo.getKey());
                // Both the title and the key are logged, so the event can be told apart by tab.
                Map<String, Object> ext = new HashMap<>();
                ext.put("tabName", itemInfo.getTitle());
                ext.put("tabKey", itemInfo.getKey());
                PageStatistics.onEvent("home_tab_selected", ext);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpRefresher.refresh(null);
    }

    /**
     * Only the two-argument, persistable overload is overridden, and its empty body skips the
     * superclass work for that overload alone.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
    }

    /**
     * Builds one transaction: it creates the tab's fragment on first use, hides currentFragment,
     * then adds the target with its tag or shows it if already added. Adding uses commit() and
     * showing uses commitAllowingStateLoss(), so only a show can run after state is saved without
     * throwing. The tag from getTagName() must match the class name that onCreate looks up, or
     * restored fragments are not found. An unknown key begins a transaction that is never
     * committed and changes nothing.
     */
    private void showFragment(String tabKey) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (TabItemInfo.homeKey.equals(tabKey)) {
            if (homeFragment == null) {
                homeFragment = HomePageFragment.instance(null);
            }
            if (currentFragment != null) {
                // Selecting the tab that is already current queues a hide and a show of the same
                // fragment in one transaction.
                transaction.hide(currentFragment);
            }
            if (!homeFragment.isAdded()) {
                transaction.add(R.id.nav_host_fragment_activity_main, homeFragment, homeFragment.getTagName()).commit();
            } else {
                transaction.show(homeFragment).commitAllowingStateLoss();
            }
            // currentFragment is updated at once, even though the committed transaction runs
            // later.
            currentFragment = homeFragment;
        }
        if (TabItemInfo.categoryKey.equals(tabKey)) {
            if (categoryFragment == null) {
                categoryFragment = CategoryFragment.instance(null);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (!categoryFragment.isAdded()) {
                transaction.add(R.id.nav_host_fragment_activity_main, categoryFragment, categoryFragment.getTagName()).commit();
            } else {
                transaction.show(categoryFragment).commitAllowingStateLoss();
            }
            currentFragment = categoryFragment;
        }
        if (TabItemInfo.myKey.equals(tabKey)) {
            if (myFragment == null) {
                myFragment = MyFragment.instance(null);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (!myFragment.isAdded()) {
                transaction.add(R.id.nav_host_fragment_activity_main, myFragment, myFragment.getTagName()).commit();
            } else {
                transaction.show(myFragment).commitAllowingStateLoss();
            }
            currentFragment = myFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // On any other tab, back returns to home instead of exiting; setSelect is needed because
        // showFragment does not update the tab bar.
        if (currentFragment != homeFragment) {
            homeTabView.setSelect(TabItemInfo.homeKey);
            showFragment(TabItemInfo.homeKey);
            return;
        }
        // Example: presses at 10000 and 11500 ms exit; presses at 10000 and 12500 ms show the
        // toast again and restart the two-second window.
        if (lastBackPressTime > 0) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                // finish() is requested first, and the whole process is killed 500 ms later on the
                // main thread.
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 500);
                return;
            }
        }
        ToastUtil.show("再按一次退出" + AppInfoUtils.getAppName());
        lastBackPressTime = System.currentTimeMillis();
    }
}
