/*
 * Non-cancelable dialog that shows a gift redeem code, copies it to the clipboard and reports the
 * result. create sets the listener and then calls bindData, which reads the JSON item, shows the
 * dialog, fills the views and posts a WelfareStatusChangedEvent on EventBus. show picks the button
 * layout from hasGame, so bindData must set that flag before showing. When the item names both a
 * game id and a package, confirm opens the installed app or the game's detail page; otherwise a
 * single close button only dismisses.
 */
package com.example.gamebox.ui.welfare.giftbag;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.foundationlib.activity.ActivityStackManager;
import com.example.foundationlib.util.AppInstaller;
import com.example.gamebox.R;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.detail.bean.GameDetailIntentConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftBagDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView codeView;
    /**
     * True only when both game_id and appPackageName are non-empty; it switches the dialog between
     * the two-button layout and the single close-button layout.
     */
    private boolean hasGame;
    //是否是领取模式
    private String btnType;
    //兑换码
    private String code;
    //游戏id
    private String gameId;
    //游戏包名
    private String appPackageName;
    private DialogEventListener listener;

    public GiftBagDialog(@NonNull Context context) {
        super(context, R.style.GiftBagDialog);
    }

    /**
     * Returns false instead of throwing when the clipboard service is missing or rejects the clip.
     */
    private boolean copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The listener is set before bindData because bindData fires onRewardReceived or onCodeCopied
     * right away; with the two calls reversed that callback would be lost.
     */
    public static GiftBagDialog create(Context context, JSONObject item, DialogEventListener listener) {
        GiftBagDialog dialog = new GiftBagDialog(context);
        dialog.setOnDialogEventListener(listener);
        dialog.bindData(item);
        return dialog;
    }

    //context 可能是 ContextThemeWrapper, 此时取其 base context
    private Context getUnwrappedContext() {
        Context context = getContext();
        return context instanceof ContextThemeWrapper ? ((ContextThemeWrapper) context).getBaseContext() : context;
    }

    public void bindData(JSONObject item) {
        // Missing keys become empty strings through optString rather than null.
        code = item.optString("code");
        String status = item.optString("status");
        String welfareId = item.optString("id");
        gameId = item.optString("game_id");
        appPackageName = item.optString("appPackageName");
        btnType = item.optString("btnType");
        hasGame = !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(appPackageName);
        // show() comes before setting text because the first show runs onCreate, which looks up
        // codeView and messageView; before that those fields are null.
        show();
        codeView.setText(code);
        copyToClipboard(code);
        // btnType "1" gives the received-and-copied message and onRewardReceived; any other value,
        // including an empty one, gives the copied message and onCodeCopied.
        if ("1".equals(btnType)) {
            messageView.setText("兑换码已领取并复制成功");
            if (listener != null) {
                listener.onRewardReceived();
            }
        } else {
            messageView.setText("兑换码复制成功");
            if (listener != null) {
                listener.onCodeCopied();
            }
        }
        //发送福利状态变化事件
        WelfareStatusChangedEvent event = new WelfareStatusChangedEvent();
        // The event carries the item's id and code and is posted in both modes.
        event.receiveWelfareId = welfareId;
        event.receiveWelfareCode = this.code;
        EventBus.getDefault().post(event);
    }

    @Override
    public void dismiss() {
        // Any exception from Dialog.dismiss is swallowed, so callers never see a failure here.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears onConfirm before any navigation and before the dialog closes.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onConfirm();
            }
            if (hasGame) {
                // When the game is not installed, the activity stack is scanned for a
                // GameDetailActivity already showing this gameId. needCreate is set only when none
                // is found, and the detail page is asked to show its download dialog.
                if (!AppInstaller.isPackageInstalled(appPackageName)) {
                    boolean pageOpened = false;
                    for (Activity activity : ActivityStackManager.getActivities()) {
                        if (activity instanceof GameDetailActivity) {
                            pageOpened = gameId.equals(((GameDetailActivity) activity).getGameId());
                            if (pageOpened) {
                                break;
                            }
                        }
                    }
                    GameDetailIntentConfig intentConfig = new GameDetailIntentConfig();
                    intentConfig.needDownloadDialog = true;
                    intentConfig.needCreate = !pageOpened;
                    // Navigation uses the unwrapped base context rather than the theme wrapper the
                    // dialog was built with.
                    GameDetailActivity.toGameDetailActivity(getUnwrappedContext(), gameId, intentConfig);
                } else {
                    AppInstaller.launchApp(getUnwrappedContext(), appPackageName);
                }
            }
            dismiss();
        } else if (v == cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_bag);
        messageView = findViewById(R.id.gift_bag_message);
        confirmButton = findViewById(R.id.gift_bag_positive);
        cancelButton = findViewById(R.id.gift_bag_negative);
        codeView = findViewById(R.id.gift_bag_code);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Width fills the screen and height wraps the content. With setCancelable(false), only the
        // two buttons close the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDialogEventListener(DialogEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
        // In the single-button case, the cancel button and its divider are hidden and confirm is
        // relabeled to close. It still calls onConfirm before dismissing.
        if (hasGame) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.gift_bag_btn_split).setVisibility(View.GONE);
            confirmButton.setText("关闭");
        }
    }

    /**
     * bindData fires one of the first two callbacks, and onClick fires one of the last two.
     */
    public interface DialogEventListener {
        void onCodeCopied();

        void onRewardReceived();

        void onConfirm();

        void onCancel();
    }
}
