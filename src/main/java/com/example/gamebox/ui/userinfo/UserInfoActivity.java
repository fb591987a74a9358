/*
 * A profile screen that shows the session user's id, name, birthday, avatar and gender, and lets
 * each field except the id be changed. Avatar, birthday and gender changes call UserProfileUpdater
 * directly behind a loading dialog. Name edits go through UserInfoEditorActivity and come back in
 * onActivityResult. Every successful change is merged into the stored session user by
 * saveUserInfoToDisk, which also posts a LoginMessageEvent. The gender selection is kept in the
 * two image views' tags.
 */
package com.example.gamebox.ui.userinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.selectphoto.SelectPhotoLauncher;
import com.example.basebusinissuilib.selectphoto.SelectPhotoOption;
import com.example.basebusinissuilib.selectphoto.SelectPhotoResult;
import com.example.basebusinissuilib.titlebar.CommonTitleBar;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.activity.BaseActivity;
import com.example.gamebox.R;
import com.example.gamebox.ui.login.model.LoginMessageEvent;
import com.example.gamebox.ui.login.model.UserInfoModel;
import com.example.medialib.image.ImageLoader;
import app.session.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, CommonTitleBar.TitleBarEventListener {

    private CommonTitleBar mTitleBar;
    private ViewGroup avatar_layout;
    private ViewGroup name_layout;
    private ViewGroup birthday_layout;
    private ImageView male_layout;
    private ImageView female_layout;

    private TextView id_msg_tv;
    private TextView birthday_msg_tv;
    private TextView name_msg_tv;
    private ImageView avatar_iv;
    /**
     * One dialog reference is shared by every save; showLoading replaces it each time.
     */
    private LoadingDialog mLoadingDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The editor sets data only on success, and a back press
        // returns null data, which the check below filters out.
        if (requestCode == UserInfoEditorActivity.NAME_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            String name = data.getStringExtra("name");
            name_msg_tv.setText(name);
            UserInfoModel tmpModel = new UserInfoModel();
            // Only name is non-null, so the merge changes nothing else. The editor has already
            // saved the name on the server, so only the local copy is updated here.
            tmpModel.name = name;
            saveUserInfoToDisk(tmpModel);
        }
    }

    private void onClickAvatar() {
        SelectPhotoOption option = new SelectPhotoOption();
        option.needCrop = true;
        SelectPhotoLauncher.launch(UserInfoActivity.this, option, new SelectPhotoLauncher.SelectPhotoCallback() {
            @Override
            public void onResult(SelectPhotoResult result) {
                if (result == null || TextUtils.isEmpty(result.imagePath)) {
                    // This closes any dialog left from an earlier save before the failure is
                    // reported.
                    dismissLoading();
                    ToastUtil.show("选择头像失败了");
                    return;
                }
                showLoading();
                UserProfileUpdater.uploadAvatar(result.imagePath, new UserProfileUpdater.UpdateCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        ToastUtil.show("设置成功");
                        // The local file is shown at once, while the server's returned value is
                        // what gets stored as the avatar.
                        ImageLoader.load(avatar_iv,"file://" + result.imagePath);
                        UserInfoModel tmpModel = new UserInfoModel();
                        tmpModel.avatar = data;
                        saveUserInfoToDisk(tmpModel);
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                        dismissLoading();
                        ToastUtil.show("设置失败了" + httpError.getErrorMessage());
                    }
                });
            }
        });
    }

    private void onClickBirthday() {
        String originStr = birthday_msg_tv.getText().toString();
        // These defaults, 2000-01-01, seed the picker when the text is not exactly 10 characters
        // long.
        int year = 2000;
        int month = 1;
        int day = 1;
        // The text is read as yyyy-MM-dd. For example, "1995-07-23" gives year 1995 from 0..4,
        // month 7 from 5..7 and day 23 from 8..10. Any parse failure resets all three values to
        // the defaults.
        if (originStr.length() == 10) {
            try {
                year = Integer.parseInt(originStr.substring(0, 4));
                month = Integer.parseInt(originStr.substring(5, 7));
                day = Integer.parseInt(originStr.substring(8, 10));
            } catch (Exception e) {
                e.printStackTrace();
                year = 2000;
                month = 1;
                day = 1;
            }
        }
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added. For example, year 1995, month 6
                // and day 3 become "1995-07-03".
                final String date = year + "-" + twoDigits(month + 1) + "-" + twoDigits(day);
                showLoading();
                UserProfileUpdater.updateBirthday(date, new UserProfileUpdater.UpdateCallback() {
                    @Override
                    public void onSuccess(@Nullable Object data) {
                        dismissLoading();
                        ToastUtil.show("设置成功");
                        // The text changes only after the server accepts the date, so after a
                        // failure the picker reopens on the previous date.
                        birthday_msg_tv.setText(date);
                        UserInfoModel tmpModel = new UserInfoModel();
                        tmpModel.birthday = date;
                        saveUserInfoToDisk(tmpModel);
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                        dismissLoading();
                        ToastUtil.show("保存失败了" + httpError.getErrorMessage());
                    }
                });
            }
        };
        // month - 1 turns the one-based month back into the picker's zero-based month.
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month - 1, day);
        dialog.show();
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String twoDigits(int n) {
        if (n >= 10) {
            return n + "";
        } else {
            return "0" + n;
        }
    }

    /**
     * A non-null tag marks a selected view. Male is checked first. The result is "1" for male, "2"
     * for female and "0" for neither.
     */
    private String getGenderState() {
        if (male_layout.getTag() != null) {
            return "1";
        }
        if (female_layout.getTag() != null) {
            return "2";
        }
        return "0";
    }

    private void setSelectedMaleUI(boolean selected) {
        // Only null versus non-null is ever read from the tag; the value "ss" itself is never
        // inspected.
        male_layout.setTag(selected ? "ss" : null);
        male_layout.setImageResource(selected ? R.drawable.chose_male_selected_ic : R.drawable.chose_male_ic);

    }

    private void setSelectedFemaleUI(boolean selected) {
        female_layout.setTag(selected ? "ss" : null);
        female_layout.setImageResource(selected ? R.drawable.chose_female_selected_ic : R.drawable.chose_female_ic);
    }

    /**
     * The icons change only on success, so the old selection stays visible until the server
     * accepts the new gender.
     */
    private void doUpdateGenderRequest(final String gender) {
        showLoading();
        UserProfileUpdater.updateGender(gender, new UserProfileUpdater.UpdateCallback() {
            @Override
            public void onSuccess(@Nullable Object data) {
                dismissLoading();
                ToastUtil.show("设置成功");
                // Any other gender string leaves the icons unchanged but is still saved.
                if ("1".equals(gender)) {
                    setSelectedMaleUI(true);
                    setSelectedFemaleUI(false);
                }
                if ("2".equals(gender)) {
                    setSelectedMaleUI(false);
                    setSelectedFemaleUI(true);
                }
                UserInfoModel tmpModel = new UserInfoModel();
                tmpModel.gender = gender;
                saveUserInfoToDisk(tmpModel);

            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissLoading();
                ToastUtil.show("保存失败了" + httpError.getErrorMessage());
            }
        });
    }

    private void initViewShow() {
        UserInfoModel userInfo = UserSession.getUserInfo();
        // With no session user, the screen closes at once.
        if (userInfo == null) {
            finish();
            return;
        }
        id_msg_tv.setText(userInfo.uid);
        birthday_msg_tv.setText(userInfo.birthday);
        name_msg_tv.setText(userInfo.name);
        ImageLoader.load(avatar_iv,userInfo.avatar);
        if ("1".equals(userInfo.gender)) {
            setSelectedMaleUI(true);
            setSelectedFemaleUI(false);
        } else if ("2".equals(userInfo.gender)) {
            setSelectedMaleUI(false);
            setSelectedFemaleUI(true);
        } else {
            setSelectedMaleUI(false);
            setSelectedFemaleUI(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("个人信息");
        mTitleBar.setTitleBarEventListener(this);
        avatar_layout = findViewById(R.id.avatar_layout);
        name_layout = findViewById(R.id.name_layout);
        birthday_layout = findViewById(R.id.birthday_layout);
        avatar_layout.setOnClickListener(this);
        name_layout.setOnClickListener(this);
        birthday_layout.setOnClickListener(this);
        male_layout = findViewById(R.id.male_layout);
        female_layout = findViewById(R.id.female_layout);
        male_layout.setOnClickListener(this);
        female_layout.setOnClickListener(this);
        id_msg_tv = findViewById(R.id.id_msg);
        birthday_msg_tv = findViewById(R.id.birthday_msg);
        name_msg_tv = findViewById(R.id.name_msg);
        avatar_iv = findViewById(R.id.avatar_iv);
        // This must run after all the lookups above, because it writes into those views.
        initViewShow();
    }

    @Override
    public void onClick(View view) {
        if (view == avatar_layout) {
            onClickAvatar();
        } else if (view == name_layout) {
            // The editor starts with the displayed name, and its result comes back to
            // onActivityResult under the same request code.
            UserInfoEditorActivity.toUserInfoEditorActivity(UserInfoActivity.this, name_msg_tv.getText().toString(), UserInfoEditorActivity.NAME_REQUEST_CODE);
        } else if (view == birthday_layout) {
            onClickBirthday();
        } else if (view == male_layout) {
            // Tapping the gender that is already selected sends no request.
            if (!("1".equals(getGenderState()))) {
                doUpdateGenderRequest("1");
            }
        } else if (view == female_layout) {
            if (!("2".equals(getGenderState()))) {
                doUpdateGenderRequest("2");
            }
        }
    }

    @Override
    protected String getPageCode() {
        return "userinfo";
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onTitleBarRightClick() {

    }

    /**
     * For a non-Activity context, it does nothing and returns false.
     */
    public static boolean toUserInfoActivity(Context context) {
        if (context instanceof Activity) {
            Intent it = new Intent();
            it.setClass(context, UserInfoActivity.class);
            context.startActivity(it);
            return true;
        } else {
            return false;
        }
    }

    private void showLoading() {
        // The previous dialog is dismissed first, so a second save never leaves an unreferenced
        // dialog on screen.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage("保存中...");
        mLoadingDialog = builder.build();
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Only the non-null fields of model overwrite the session user. For example, a model with only
     * birthday "1995-07-03" set changes just the birthday. With no session user, the merge starts
     * from an empty model. The result is saved, then posted with isLogin true.
     */
    private void saveUserInfoToDisk(UserInfoModel model) {
        UserInfoModel currentUser = UserSession.getUserInfo();
        if (currentUser == null) {
            currentUser = new UserInfoModel();
        }
        if(model.name != null){
            currentUser.name = model.name;
        }
        if(model.avatar != null){
            currentUser.avatar = model.avatar;
        }
        if(model.birthday != null){
            currentUser.birthday = model.birthday;
        }
        if(model.gender != null){
            currentUser.gender = model.gender;
        }
        UserSession.saveUserInfo(currentUser);
        LoginMessageEvent event = new LoginMessageEvent();
        event.isLogin = true;
        event.userInfoModel = currentUser;
        EventBus.getDefault().post(event);
    }
}
