/*
 * Stand-in for the QQ SDK's UserInfo: QQ's profile service is not rebuilt, so the profile is made
 * from the token's openid and answered at once.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        try {
            // The only fields are ret and a nickname equal to the openid, unlike the real SDK,
            // which returns the user's QQ profile.
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
