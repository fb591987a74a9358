/*
 * Shows the settings screen: a list of MyItemView rows built from MenuItemData, plus login and
 * logout buttons and a debug entry that can be switched on. A click on a row is routed back
 * through its key string to clear the image disk cache, check for upgrades, open the about screen
 * or show the install-package cleanup dialog. Login state is read from UserSession when the screen
 * is created and again on every resume. The screen also listens on the default EventBus for
 * LoginMessageEvent and closes itself when a login is reported. Logging out here updates the
 * buttons and then posts a logged-out event for other subscribers.
 */
package com.example.gamebox.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.app.BaseApplication;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.R;
import com.example.gamebox.debug.DebugMainActivity;
import com.example.gamebox.ui.about.GameBoxAboutActivity;
import com.example.gamebox.ui.download.helper.CacheCleaner;
import com.example.gamebox.ui.login.model.LoginMessageEvent;
import com.example.gamebox.ui.main.AppUpgradeChecker;
import com.example.medialib.image.ImageLoader;
import app.session.UserSession;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameBoxSettingActivity extends BaseActivity implements CommonTitleBar.TitleBarEventListener, View.OnClickListener {

    public CommonTitleBar titleBar;   //自定义顶部栏
    private LinearLayout itemsContainer;
    /**
     * Visible only while logged out; mLogoutTv below is its counterpart, and resetLoginState
     * always leaves exactly one of the two visible.
     */
    private TextView mLoginTv;

    private TextView mLogoutTv;
    /**
     * Holds the most recent loading dialog so the upgrade callback can dismiss it and showLoading
     * can replace it; it is null until the first upgrade check.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected String getPageCode() {
        return "setting";
    }

    /**
     * Launches only from an Activity context and returns false otherwise without starting
     * anything, since starting an activity from a non-Activity context needs a new-task flag this
     * intent does not set.
     */
    public static boolean toGameBoxSettingActivity(Context context) {
        if ((context instanceof Activity)) {
            Intent intent = new Intent();
            intent.setClass(context, GameBoxSettingActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts as long as the
        // activity; onEventMain needs it to react to a login that finishes in another screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_game_box_setting_layout);
        titleBar = findViewById(R.id.titleBar);
        itemsContainer = findViewById(R.id.itemsContainer);
        mLoginTv = findViewById(R.id.settingLoginTv);
        mLogoutTv = findViewById(R.id.loginoutTv);

        mLoginTv.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);

        titleBar.setTitleBarEventListener(this);
        titleBar.setTitle("设置");
        initItemsView();
        resetLoginState();
        checkDebug();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginMessageEvent event) {
        // Only a successful login closes the screen. The logged-out event this activity posts
        // itself (isLogin false) is received here too but leaves the screen open, and a null event
        // is ignored.
        if (event != null && event.isLogin) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login completed in another activity, or a
        // session change made elsewhere, shows up in the buttons.
        resetLoginState();
    }

    /**
     * Derives the button state only from UserSession, not from a cached field, so it can be called
     * at any time to resync.
     */
    private void resetLoginState() {
        if (UserSession.isLoggedIn()) {
            mLogoutTv.setVisibility(View.VISIBLE);
            mLoginTv.setVisibility(View.GONE);
        } else {
            mLogoutTv.setVisibility(View.GONE);
            mLoginTv.setVisibility(View.VISIBLE);
        }
    }

    private void initItemsView() {
        String str_mb = String.format("%.2f", ImageLoader.getCacheSize() / 1048576.0f) + "M";
        String versionName = AppInfoUtils.getVersionName();
        // Rows are identified by their key strings, and the listener below compares against the
        // same MenuItemData constants, so a key changed in one place must match the other. The
        // about row uses the two-argument constructor and so has a null subtitle.
        List<MenuItemData> items = Arrays.asList(
                new MenuItemData(MenuItemData.ITEM_CHECK_UPDATE, R.drawable.icon_check_update, "当前版本：" + versionName),
                new MenuItemData(MenuItemData.ITEM_CLEAR_CACHE, R.drawable.icon_clear_cache, ""),
                new MenuItemData(MenuItemData.ITEM_CLEAN_INSTALL_PACKAGES, R.drawable.icon_clear_cache, ""),
                new MenuItemData(MenuItemData.ITEM_ABOUT, R.drawable.icon_about)
        );

        itemsContainer.removeAllViews();
        for (MenuItemData item : items) {
            MyItemView itemView = new MyItemView(this);
            // Passes null for the icon, so MyItemView hides the icon view on every row here even
            // though each MenuItemData carries an icon resource.
            itemView.setItemData(item.key, null, item.subtitle, new MyItemView.ItemClickListener() {
                @Override
                public void onItemClick(String key) {
                    if (MenuItemData.ITEM_CLEAR_CACHE.equals(key)) {
                        // Glide requires clearDiskCache to run off the main thread, hence the
                        // worker. The toast below fires as soon as the job is queued, not when the
                        // clear has finished.
                        ThreadUtils.runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(GameBoxSettingActivity.this).clearDiskCache();
                            }
                        });
                        ToastUtil.show("已清理");
                    } else if (MenuItemData.ITEM_CHECK_UPDATE.equals(key)) {
                        // Shown before the request and dismissed first thing in the callback,
                        // whatever the result.
                        showLoading();
                        AppUpgradeChecker.fetchUpgradeInfo(GameBoxSettingActivity.this, true, new AppUpgradeChecker.UpgradeCallback() {
                            @Override
                            public void onResult(Boolean hasUpgrade) {
                                dismissLoading();
                                // null means the fetch failed and false means no newer version;
                                // true passes both checks with no toast from this screen.
                                if (hasUpgrade == null) {
                                    ToastUtil.show("数据获取失败");
                                }
                                if (hasUpgrade != null && !hasUpgrade) {
                                    ToastUtil.show("已经是最新版本啦！");
                                }
                            }
                        });
                    } else if (MenuItemData.ITEM_ABOUT.equals(key)) {
                        GameBoxAboutActivity.toGameBoxAboutActivity(GameBoxSettingActivity.this);
                    }
                    else if (MenuItemData.ITEM_CLEAN_INSTALL_PACKAGES.equals(key)) {
                        CacheCleaner.showClearDialog(GameBoxSettingActivity.this, null);
                    }
                }
            });
            itemsContainer.addView(itemView);
        }
    }

    /**
     * Dismisses any dialog still referenced before building a new one, so a second upgrade check
     * does not leave an earlier dialog on screen with nothing left to close it.
     */
    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this);
        loadingBuilder.setMessage("请稍后...");
        mLoadingDialog = loadingBuilder.build();
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Required by TitleBarEventListener; clicks on the right side of the title bar have no effect
     * on this screen.
     */
    @Override
    public void onTitleBarRightClick() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by reference. Logout goes through a
        // confirmation dialog, while login starts at once.
        if (v == mLoginTv) {
            UserSession.startLogin(this);
        } else if (v == mLogoutTv) {
            new AlertDialog.Builder(this)
                    .setTitle("退出确认")
                    .setMessage("确定要退出登录吗？")
                    .setCancelable(true)
                    .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The local buttons are reset before the event is posted, so this
                            // screen is already consistent when subscribers such as MyFragment
                            // react. onEventMain here ignores the event because isLogin is false.
                            UserSession.logout();
                            LoginMessageEvent event = new LoginMessageEvent();
                            event.isLogin = false;
                            resetLoginState();
                            EventBus.getDefault().post(event);
                        }
                    })
                    .setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户点击了取消，无需执行任何操作
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void checkDebug() {
        // The debug row keeps its layout default unless the application's debug flag is set; only
        // then is it made visible and wired to the debug screen.
        if (BaseApplication.debugEnabled) {
            View debugLayout = findViewById(R.id.debugLayout);
            debugLayout.setVisibility(View.VISIBLE);
            debugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        DebugMainActivity.toDebugMainActivity(GameBoxSettingActivity.this);
                }
            });
        }
    }
}
