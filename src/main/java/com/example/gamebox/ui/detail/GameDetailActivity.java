/*
 * Shows one game's detail page. findDataByGameId reads the game id and optional launch config from
 * the current intent and asks GameDetailController to fetch the detail. The result lands in
 * initData. A bad result shows an error view whose tap reruns the load. A complete one fills the
 * header, banner, install widget and tabs, then after one layout pass sizes the tab pager and caps
 * how far the outer view scrolls itself. Scrolling fades the title bar in, an ApkInfoEvent can
 * correct the loaded package name, and an install prompt may appear after a load or when the page
 * is reused through onNewIntent.
 */
package com.example.gamebox.ui.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.example.basebusinissuilib.errorview.CommonErrorView;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailActivity;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailConfig;
import com.example.basebusinissuilib.gallery.gallerydetail.GalleryItem;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.foundationlib.activity.BaseActivity;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.bean.GameDetailDataModel;
import com.example.gamebox.ui.detail.bean.GameDetailIntentConfig;
import com.example.gamebox.ui.detail.tabcontent.GameDetailContentView;
import com.example.gamebox.ui.download.GameDownloadInfoModel;
import com.example.gamebox.ui.download.event.ApkInfoEvent;
import com.example.gamebox.ui.download.util.GameDownloadManager;
import com.example.gamebox.widget.progres.GameDownloadStatusWidget;
import com.example.medialib.image.ImageLoader;
import com.example.foundationlib.util.AppInstaller;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own scroll view to fade the title bar, and to the title bar for the back button.
 */
public class GameDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener, CommonTitleBar.TitleBarEventListener {

    private ImageView mIconIv;
    private TextView mNameTv, mCompanyTv, mTagTv;
    private GameDownloadStatusWidget mInstallWidget;
    private GameDetailNestedScrollView mScrollView;
    private CommonTitleBar mTitleBar;
    private View mLoadingView;
    private CommonErrorView mErrorView;
    /**
     * Model last given to initData; null before the first load and after a failed one, so the
     * prompt check, onResume and the event handler each test it before use.
     */
    private GameDetailDataModel mDataModel;
    private GameDetailController mController;
    /**
     * Read from the intent on every load; onNewIntent compares the new intent's id with it to
     * choose between a reload and only a prompt recheck.
     */
    private String mGameId;
    private GameDetailContentView mDetailTabContentView;

    private GameDetailHeadBannerView mHeadBannerView;

    public String getGameId() {
        return mGameId;
    }

    /**
     * Extra key for the game id; toGameDetailActivity writes it, and findDataByGameId and
     * onNewIntent read it.
     */
    public static String DATA_INTENT_KEY = "gameid_key";

    /**
     * Extra key for the serialized GameDetailIntentConfig, also used as the analytics map key for
     * the config's string form.
     */
    public static String INTENT_CONFIG_KEY = "intent_config_key";

    private GameDetailIntentConfig mIntentConfig;

    /**
     * Copied from the config's needDownloadDialog each time an intent is read; false when no
     * config was passed.
     */
    private boolean mNeedShowDownloadDialog;


    /**
     * Starts the page for gameId and logs a click_to_game_detail event with the id and the
     * config's toString, or an empty string without a config. Returns false and does nothing for a
     * null context, otherwise true.
     */
    public static boolean toGameDetailActivity(Context sourceActivity, String gameId, GameDetailIntentConfig config) {
        if (sourceActivity != null) {
            Intent intent = new Intent();
            intent.putExtra(DATA_INTENT_KEY, gameId);
            intent.putExtra(INTENT_CONFIG_KEY, config);
            intent.setClass(sourceActivity, GameDetailActivity.class);
            // With needCreate false, CLEAR_TOP together with SINGLE_TOP reuses a detail page
            // already in the task: activities above it are dropped and it receives the intent in
            // onNewIntent. A null config adds no flags.
            if (config != null && !config.needCreate) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            sourceActivity.startActivity(intent);

            Map<String, Object> map = new HashMap<>();
            map.put("gameId", gameId);
            String intentConfigStr = "";
            if (config != null) {
                intentConfigStr = config.toString();
            }
            map.put(INTENT_CONFIG_KEY, intentConfigStr);
            PageStatistics.onEvent("click_to_game_detail", map);

            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No tab fragment is restored: the pager's adapter makes them with the model and listener
        // once the game loads again.
        super.onCreate(null);
        // Stays registered for ApkInfoEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_game_detail);
        mController = new GameDetailController(this);
        mHeadBannerView = findViewById(R.id.id_banner_view);
        mTitleBar = findViewById(R.id.id_titlebar);
        mScrollView = findViewById(R.id.id_scrollview);
        mIconIv = findViewById(R.id.id_icon_iv);
        mNameTv = findViewById(R.id.id_name_tv);
        mErrorView = findViewById(R.id.id_error_view);
        mLoadingView = findViewById(R.id.id_loadingview);
        mCompanyTv = findViewById(R.id.id_company_tv);
        mTagTv = findViewById(R.id.id_tag_tv);
        mInstallWidget = findViewById(R.id.id_install_tv);
        mDetailTabContentView = findViewById(R.id.id_tab_content_view);
        // Scroll changes drive the title bar fade in onScrollChange.
        mScrollView.setOnScrollChangeListener(this);

        mTitleBar.setTitleBarEventListener(this);
        // Starts transparent with a hidden white title, the same state onScrollChange produces at
        // scrollY 0.
        mTitleBar.setTitleBarBackgroundAlpha(0);
        mTitleBar.setTitleVisibility(false);
        mTitleBar.setTitleColor(Color.WHITE);

        findDataByGameId();
    }

    /**
     * Resets to the loading state, rereads id and config from getIntent() and starts a load. It
     * runs at creation, on the error view's retry and from onNewIntent for a different id. An
     * empty or missing id skips the request and posts initData(null) after 200 ms, so the page
     * ends on the error view through the same path as a failed request.
     */
    private void findDataByGameId() {
        mLoadingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mInstallWidget.setVisibility(View.GONE);
        mGameId = getIntent().getStringExtra(DATA_INTENT_KEY);
        initIntentConfigData(getIntent());
        if (TextUtils.isEmpty(mGameId)) {
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(null);
                }
            }, 200);
        } else {
            // The controller replies through initData, passing null on any failure.
            mController.loadDetail(mGameId);
        }
    }

    /**
     * 初始化配置
     */
    private void initIntentConfigData(Intent intent) {
        // A null intent leaves the previous config and flag unchanged.
        if (null != intent) {
            mIntentConfig = (GameDetailIntentConfig) intent.getSerializableExtra(INTENT_CONFIG_KEY);
            // No config means no prompt.
            mNeedShowDownloadDialog = mIntentConfig != null ? mIntentConfig.needDownloadDialog : false;
        }
    }

    /**
     * Renders a load result. A null model, or one missing pacakge or header, shows the error view
     * and returns early. Only a complete model is rendered and reaches the prompt check at the
     * end.
     */
    public void initData(GameDetailDataModel model) {
        mDataModel = model;
        mLoadingView.setVisibility(View.GONE);
        if (model == null || model.pacakge == null || model.header == null) {
            mErrorView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mInstallWidget.setVisibility(View.GONE);
            // Retry reruns the whole load from the current intent.
            mErrorView.setCommonErrorEvent(new CommonErrorView.CommonErrorListener() {
                @Override
                public void onErrorClick() {
                    findDataByGameId();
                }
            });
            return;
        }
        mScrollView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        // Drops the retry listener once a model has loaded.
        mErrorView.setCommonErrorEvent(null);
        // Without a download URL the widget is not bound and stays GONE from findDataByGameId. A
        // typ of "h5" becomes the boolean flag of the download info.
        if (!TextUtils.isEmpty(model.pacakge.donwload_url)) {
            mInstallWidget.bindInfo(new GameDownloadInfoModel(mGameId, model.header.name, model.pacakge.donwload_url, model.header.icon,
                    model.pacakge.appPackageName,
                    "h5".equals(model.pacakge.typ),
                    model.pacakge.file_size));
            mInstallWidget.setVisibility(View.VISIBLE);
        }
        mTitleBar.setTitle(model.header.name);
        // setData shows one empty page when the gallery list is null or empty.
        mHeadBannerView.setData(model.innerGetGalleryList());
        mNameTv.setText(model.header.name);
        // An empty company gives an empty line instead of a bare label.
        mCompanyTv.setText(TextUtils.isEmpty(model.header.company) ? "" : ("厂商：" + model.header.company));
        mTagTv.setText(model.header.innerGetTagName());
        ImageLoader.load(mIconIv, model.header.icon);
        // Tapping the icon opens the gallery viewer with the icon as its only image.
        mIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryDetailConfig config = new GalleryDetailConfig();
                List<GalleryItem> list = new ArrayList<>();
                GalleryItem item = new GalleryItem();
                item.imageUrl = model.header.icon;
                list.add(item);
                config.list = list;
                GalleryDetailActivity.openGalleryDetailActivity(mIconIv.getContext(), config);
            }
        });
        // The tab area is hidden when the model has no tabs; otherwise it is filled with them.
        if (model.innerGetTabs() == null || model.innerGetTabs().size() == 0) {
            mDetailTabContentView.setVisibility(View.GONE);
        } else {
            mDetailTabContentView.setVisibility(View.VISIBLE);
            mDetailTabContentView.setTabsData(model.innerGetTabs());
        }


        // Each complete load logs fetch_game_detail_msg with the game's name, id, package and
        // download URL.
        Map<String, Object> map = new HashMap<>();
        map.put("gameName", model.header.name);
        map.put("gameId", mGameId);
        map.put("appPackageName", model.pacakge.appPackageName);
        map.put("downLoadUrl", model.pacakge.donwload_url);
        PageStatistics.onEvent("fetch_game_detail_msg", map);
        // Sizing waits for a layout pass because the heights read below are zero until the views
        // are measured.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);//只调用一次

                // Each initData call adds its own listener, and removing it on its first call
                // means the sizing runs once per load.
                ViewGroup vg = findViewById(R.id.vp_pager);
                View tabV = findViewById(R.id.tab_layout);
                View bottomView = findViewById(R.id.id_bottom_div_view);
                ViewGroup.LayoutParams lp = vg.getLayoutParams();
                // The pager gets the height left in the scroll view after the tabs, title bar and
                // bottom divider. For example, 1800 - 120 - 150 - 130 = 1400 px, so a full screen
                // of tab content fits under the tabs.
                lp.height = mScrollView.getHeight() - tabV.getHeight() - mTitleBar.getHeight() - bottomView.getHeight();
                vg.setLayoutParams(lp);

                // maxY is how far the header can scroll before the tabs meet the title bar, e.g.
                // 900 - 150 - 120 = 630. GameDetailNestedScrollView consumes upward drags only up
                // to this offset and passes the rest to the child.
                int maxY = (findViewById(R.id.id_head_div)).getHeight() - mTitleBar.getHeight() - tabV.getHeight();

                mScrollView.setMaxScrollY(maxY);

            }
        });

        // The check runs only after a complete model is shown, because its conditions read
        // mDataModel.
        judgeIfShowDownloadDialog();

    }

    /**
     * 判断时候弹窗提示下载
     */
    private void judgeIfShowDownloadDialog() {
        // Prompts only when the launch config asked for it and a complete model with a download
        // URL is loaded. The package type must not be "h5", that URL must not already be
        // downloading, and the package must not be installed. onNewIntent calls this again for the
        // same game, so a reused page can prompt again.
        if (mNeedShowDownloadDialog && mDataModel != null && mDataModel.header != null && mDataModel.pacakge != null && !TextUtils.isEmpty(mDataModel.pacakge.donwload_url)
                && !"h5".equals(mDataModel.pacakge.typ) && !GameDownloadManager.isDownloading(mDataModel.pacakge.donwload_url)
                && !AppInstaller.isPackageInstalled(mDataModel.pacakge.appPackageName)
        ) {
            AlertDialog dialog = new AlertDialog.Builder(GameDetailActivity.this).setTitle("小提醒").setMessage("您还没有安装《" + mDataModel.header.name + "》，安装后即可体验啦！").setPositiveButton("安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Install runs the same action as tapping the install widget; cancel only
                    // closes the dialog.
                    mInstallWidget.clickAction();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
            dialog.show();
        }
    }

    @Override
    protected String getPageCode() {
        return "gameDetail";
    }

    /**
     * Writes nothing into the persistable bundle, and onCreate passes null to super, so no saved
     * state is restored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the install widget and the tab content along with the EventBus registration.
        mInstallWidget.onDetach();
        mDetailTabContentView.onDestroy();
    }

    /**
     * Delivered on the main thread. If the event's download URL equals the loaded one and it
     * carries a non-empty package name, that name replaces the model's, so later installed checks
     * in judgeIfShowDownloadDialog use it. Events that arrive before a model loads, or for other
     * URLs, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ApkInfoEvent event) {
        if (mDataModel == null || event == null || mDataModel.pacakge == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.downloadUrl) && event.downloadUrl.equals(mDataModel.pacakge.donwload_url)
                && !TextUtils.isEmpty(event.updatePackageName)) {
            mDataModel.pacakge.appPackageName = event.updatePackageName;
        }
    }

    @Override
    public void onTitleBarRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Does nothing until the title bar has been measured, since its height is the divisor
        // below.
        if(mTitleBar.getHeight() > 0) {
            if (scrollY < mTitleBar.getHeight()) {
                // alpha rises from 0 to 255 over the title bar's height. With height 150, scrollY
                // 60 gives 102. scrollY 90 gives 153, which is past the 127.5 midpoint, so the bar
                // snaps to opaque with a black title.
                float alpha = 255f * ((float) scrollY / mTitleBar.getHeight());
                // A negative scrollY would give a negative alpha, so it is raised to 0.
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 127.5) {
                    mTitleBar.setTitleBarBackgroundAlpha(255);
                    mTitleBar.setTitleVisibility(true);
                    mTitleBar.setTitleColor(Color.BLACK);
                } else {
                    mTitleBar.setTitleBarBackgroundAlpha((int) alpha);
                    mTitleBar.setTitleVisibility(false);
                    mTitleBar.setTitleColor(Color.WHITE);
                }

            } else {
                // Once scrolled past the title bar's height, the bar stays opaque with a visible
                // black title.
                mTitleBar.setTitleBarBackgroundAlpha(255);
                mTitleBar.setTitleVisibility(true);
                mTitleBar.setTitleColor(Color.BLACK);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the install widget's state on return, but only after a model has loaded.
        if (mDataModel != null) {
            mInstallWidget.rebind();
        }
    }

    /**
     * 页面被复用时，重新读取启动配置并判断是否弹窗提示下载。Another game's id loads that game, and
     * its load decides on the dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because findDataByGameId and initIntentConfigData read the
        // intent that is now current.
        setIntent(intent);
        initIntentConfigData(intent);
        // The same id keeps the shown model and only rechecks the prompt with the new config.
        if (!TextUtils.equals(mGameId, intent.getStringExtra(DATA_INTENT_KEY))) {
            findDataByGameId();
        } else {
            judgeIfShowDownloadDialog();
        }
    }
}
