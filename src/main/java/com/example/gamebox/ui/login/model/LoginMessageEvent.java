/*
 * Serializable holder pairing a login flag with a user profile.
 */
package com.example.gamebox.ui.login.model;

import java.io.Serializable;

public class LoginMessageEvent implements Serializable {
    public boolean isLogin;
    public UserInfoModel userInfoModel;
}
