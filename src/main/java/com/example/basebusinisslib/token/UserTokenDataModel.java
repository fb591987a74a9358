/*
 * Serializable holder for an access token, a refresh token and a refresh_after string.
 */
package com.example.basebusinisslib.token;

import java.io.Serializable;

public class UserTokenDataModel implements Serializable {

    public String access_token;
    public String refresh_token;
    public String refresh_after;
}
