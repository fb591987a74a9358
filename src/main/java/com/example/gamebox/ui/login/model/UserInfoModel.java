/*
 * Profile fields, all strings, mapped from the "info" object of the user info response.
 */
package com.example.gamebox.ui.login.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    public String name;
    public String avatar;
    public String uid;
    public String gender;
    public String birthday;
    public String phone;
}
