/*
 * Shows the user's profile header, the gift-bag shortcuts and a menu of MyItemView rows for the
 * "my" tab. The header is first filled from the cached UserSession info, then refreshed from the
 * network when a user token exists, and again whenever a LoginMessageEvent arrives on the default
 * EventBus. resetLoginState is the only method that switches the header between its logged-in and
 * logged-out forms and records the result in isLoginState, which the header click reads later.
 * Every header and gift-bag click first goes through the privacy dialog helper and acts only once
 * the user agrees.
 */
package com.example.gamebox.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.basebusinissuilib.privacy.PrivacyDialogHelper;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.util.ScreenUtils;
import com.example.foundationlib.util.StatusBarHelper;
import com.example.foundationlib.util.ThreadUtils;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.gamebox.R;
import com.example.gamebox.ui.about.GameBoxAboutActivity;
import com.example.gamebox.ui.download.GameDownLoadListActivity;
import com.example.gamebox.ui.login.UserInfoLoader;
import com.example.gamebox.ui.login.model.LoginMessageEvent;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.gamebox.ui.userinfo.UserInfoActivity;
import com.example.gamebox.ui.welfare.giftbag.WelfareMainActivity;
import com.example.medialib.image.ImageLoader;
import com.example.medialib.image.ImageOptions;
import app.router.UrlRouter;
import app.session.TokenStore;
import app.session.UserSession;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout myItemsContainer;
    private TextView loginTv;
    private TextView loginMsgTv;

    private ImageView iconSexIv;

    private ImageView headIv;
    private ViewGroup loginHeadLayout;

    private ViewGroup my_gift_bag_layout;
    private ViewGroup all_gift_bag_layout;


    /**
     * Set only by resetLoginState and reflects what the header shows. It can differ from
     * UserSession.isLoggedIn(), which the gift-bag check uses, for example after a logged-in event
     * that carries no user info.
     */
    private boolean isLoginState;

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on each view creation and unregistered in onDestroyView, so a recreated view
        // registers again only after the previous unregister, never twice.
        EventBus.getDefault().register(this);
        // Inflated with a null parent, so the root's layout params from XML are not applied and
        // the container decides the size.
        View contentView = inflater.inflate(R.layout.fragment_my_layout, null);
        this.myItemsContainer = contentView.findViewById(R.id.myItemsContainer);
        this.loginTv = contentView.findViewById(R.id.loginTv);
        this.loginMsgTv = contentView.findViewById(R.id.loginMsgTv);
        this.headIv = contentView.findViewById(R.id.headIv);
        this.loginHeadLayout = contentView.findViewById(R.id.loginHeadLayout);
        this.my_gift_bag_layout = contentView.findViewById(R.id.my_gift_bag_layout);
        this.all_gift_bag_layout = contentView.findViewById(R.id.all_gift_bag_layout);

        this.iconSexIv = contentView.findViewById(R.id.iconSexIv);

        this.my_gift_bag_layout.setOnClickListener(this);
        this.all_gift_bag_layout.setOnClickListener(this);
        this.loginHeadLayout.setOnClickListener(this);

        setStatusBarTransparent(contentView);

        initItemsView();
        // The cached session info fills the header at once; initRefreshUserinfoShow may then
        // overwrite it with fresher data.
        resetLoginState(UserSession.getUserInfo());
        initRefreshUserinfoShow();
        return contentView;
    }

    private void initRefreshUserinfoShow() {
        // Without a token there is nothing to refresh, and the header stays as resetLoginState
        // left it.
        if (TokenStore.getUserToken() == null) {
            return;
        }
        UserInfoLoader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoModel userInfoModel) {
                // The callback can arrive after the fragment is detached. isAdded stops
                // resetLoginState from touching resources such as getResources at that point. A
                // failed or empty load keeps the current header.
                if (userInfoModel != null && isAdded()) {
                    resetLoginState(userInfoModel);
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Factory that attaches the given arguments; onCreateView reads none of them.
     */
    public static MyFragment instance(Bundle bundle) {
        MyFragment f = new MyFragment();
        f.setArguments(bundle);
        return f;
    }

    private void initItemsView() {
        // Each row's key doubles as its title and is matched back in the listener below. The icon
        // id is passed autoboxed, so every row here shows an icon.
        List<MenuItemData> items = Arrays.asList(
                new MenuItemData(MenuItemData.ITEM_DOWNLOAD_HISTORY, R.drawable.my_download_icon),
                new MenuItemData(MenuItemData.ITEM_USER_AGREEMENT, R.mipmap.xieyi_gray),
                new MenuItemData(MenuItemData.ITEM_PRIVACY_POLICY, R.mipmap.yinsi_gray),
                new MenuItemData(MenuItemData.ITEM_FEEDBACK, R.mipmap.icon_feedback),
                new MenuItemData(MenuItemData.ITEM_SETTINGS, R.mipmap.ic_student)
        );
        myItemsContainer.removeAllViews();
        for (MenuItemData item : items) {
            MyItemView itemView = new MyItemView(getActivity());
            itemView.setItemData(item.key, item.iconRes, "", new MyItemView.ItemClickListener() {
                @Override
                public void onItemClick(String key) {
                    if (MenuItemData.ITEM_DOWNLOAD_HISTORY.equals(key)) {
                        GameDownLoadListActivity.toDownLoadHistoryActivity(getActivity());
                    } else if (MenuItemData.ITEM_CLEAR_CACHE.equals(key)) {
                        // Glide's disk cache must be cleared off the main thread; the toast is
                        // shown as soon as the job is queued.
                        ThreadUtils.runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(getActivity()).clearDiskCache();
                            }
                        });
                        ToastUtil.show("已清理");
                    } else if (MenuItemData.ITEM_USER_AGREEMENT.equals(key)) {
                        UrlRouter.openUrl(getActivity(), "http://cdn.gamebox.example/b.html");
                    } else if (MenuItemData.ITEM_PRIVACY_POLICY.equals(key)) {
                        UrlRouter.openUrl(getActivity(), "http://cdn.gamebox.example/a.html");
                    } else if (MenuItemData.ITEM_ABOUT.equals(key)) {
                        GameBoxAboutActivity.toGameBoxAboutActivity(getActivity());
                    } else if (MenuItemData.ITEM_SETTINGS.equals(key)) {
                        // The return value is ignored. If getActivity() returns null, the
                        // launcher's instanceof check fails and nothing opens.
                        GameBoxSettingActivity.toGameBoxSettingActivity(getActivity());
                    }
                    else if (MenuItemData.ITEM_FEEDBACK.equals(key)) {
                        UrlRouter.openUrl(getActivity(), "http://game.gamebox.example/app-web/feedback");
                    }
                }
            });
            myItemsContainer.addView(itemView);
        }
    }

    @Override
    protected String getPageCode() {
        return "my";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginMessageEvent event) {
        UserInfoModel info = null;
        // A logged-out event, or a logged-in event without userInfoModel, leaves info null and
        // switches the header to its logged-out form.
        if (event.isLogin) {
            info = event.userInfoModel;
        }
        resetLoginState(info);
    }

    /**
     * A non-null model means logged in: the avatar is loaded through ImageLoader with the default
     * avatar as placeholder, the name is shown, and "ID:" plus uid is shown when uid is not empty.
     * For example, uid "42" shows "ID:42", and an empty uid shows nothing.
     */
    private void resetLoginState(UserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            isLoginState = true;
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.scaleType(ImageView.ScaleType.CENTER_CROP);
            builder.placeholder(getResources().getDrawable(R.mipmap.avatar_default));
            ImageLoader.display(headIv, userInfoModel.avatar, builder.build(), null);
            loginTv.setText(userInfoModel.name);
            loginMsgTv.setText(TextUtils.isEmpty(userInfoModel.uid) ? "" : "ID:" + userInfoModel.uid);
            // Gender "1" shows sex_icon_nan, "2" shows sex_icon_nv, and any other value, null
            // included, hides the icon.
            if ("1".equals(userInfoModel.gender)) {
                iconSexIv.setVisibility(View.VISIBLE);
                iconSexIv.setImageResource(R.mipmap.sex_icon_nan);
            } else if ("2".equals(userInfoModel.gender)) {
                iconSexIv.setVisibility(View.VISIBLE);
                iconSexIv.setImageResource(R.mipmap.sex_icon_nv);
            } else {
                iconSexIv.setVisibility(View.GONE);
            }
        } else {
            isLoginState = false;
            // The logged-out form resets every view the logged-in branch sets, so no earlier
            // user's avatar, name, ID or gender icon stays on screen.
            headIv.setImageResource(R.mipmap.avatar_default);
            loginTv.setText("立即登录");
            loginMsgTv.setText("登录立即领取礼包福利");
            iconSexIv.setVisibility(View.GONE);
        }
    }

    // 将状态栏设置为透明并顶到顶部
    private void setStatusBarTransparent(View rootView) {
        // 设置状态栏透明，并且内容View延伸到状态栏背后
        StatusBarHelper.setTransparent(getActivity());

        // 获取顶部布局
        View toolbar = rootView.findViewById(R.id.lay_head);

        // 获取状态栏的高度
        int statusBarHeight = ScreenUtils.getStatusBarHeight();

        // Header height becomes 30 dp plus the status bar height, so its content sits below the
        // status bar that the transparent mode now draws over. For example, if dpToPx(30) gives 90
        // px and the status bar is 72 px, the header is 162 px tall.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(30.0F) + statusBarHeight;  // 调整顶部布局高度
        toolbar.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(final View v) {
        // Every click waits for the privacy dialog helper. v is final so the callback can compare
        // it against the three views after the user agrees; refusing does nothing.
        PrivacyDialogHelper.showPrivacyDialog(getActivity(), new PrivacyDialogHelper.PrivacyCallback() {
            @Override
            public void onAgreed() {
                if (v == loginHeadLayout) {
                    // The header uses isLoginState, the state it is currently showing, to choose
                    // between the profile screen and login.
                    if (isLoginState) {
                        UserInfoActivity.toUserInfoActivity(getActivity());
                    } else {
                        UserSession.startLogin(getActivity());
                    }
                } else if (v == my_gift_bag_layout) {
                    // My gift bags need a session and fall back to login. The second argument
                    // picks the welfare page: 0 here, and 1 for all gift bags below, which opens
                    // without a login check.
                    if (UserSession.isLoggedIn()) {
                        WelfareMainActivity.toWelfareMainActivity(getActivity(), 0);
                    } else {
                        UserSession.startLogin(getActivity());
                    }

                } else if (v == all_gift_bag_layout) {
                    WelfareMainActivity.toWelfareMainActivity(getActivity(), 1);
                }
            }

            @Override
            public void onRefused() {

            }
        });

    }
}
