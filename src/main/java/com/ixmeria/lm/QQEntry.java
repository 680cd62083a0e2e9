/*
 * Wraps the Tencent QQ SDK for QQ login, fetching the user's profile after login, and sharing
 * links or local images to QQ. init must run first: it stores the activity and, through initData,
 * creates the SDK instance and the listeners, all held in static fields so the static login and
 * share methods can reach them. qqLogin hands loginListener to the SDK, and on a zero ret that
 * listener saves the openid and token and calls onLoginComplete. onLoginComplete's UserInfo
 * request reports to userInfoListener, which passes the profile JSON and the saved openid to
 * NativeApi.onQQLoginRsp. Share results go to a listener that ignores them.
 */
package com.ixmeria.lm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.javascript.NativeApi;
import org.json.JSONObject;

public class QQEntry {

    /**
     * initData creates the SDK instance from this value, so any change must happen before init.
     */
    public static String APPID = "YOUR_QQ_APPID";

    /**
     * These static fields are shared by every instance, so a later init call replaces the
     * activity, SDK instance and listeners that the static methods use.
     */
    private static Tencent mTencent;
    /**
     * Set when login succeeds and sent along with the profile, since the profile response is
     * forwarded unchanged.
     */
    private static String mOpenid;
    /**
     * Unlike the other fields this one belongs to the instance, and onLoginComplete fills it.
     */
    private UserInfo userInfo;
    private static Activity mActivity;
    private static IUiListener shareListener;
    public static IUiListener loginListener;
    private static IUiListener userInfoListener;
    private static String scope;

    // 初始化
    public void init(Activity activity) {
        mActivity = activity;
        initData();
    }

    // qq登录
    public static void qqLogin() {
        Log.e("QQEntry", "登录QQ");
        // These checks only log and none of them returns, so the login call below still runs and
        // relies on init having been called.
        if (mActivity == null) {
            Log.e("QQEntry", "activity => NULL");
        }
        if (loginListener == null) {
            Log.e("QQEntry", "loginListener => NULL");
        }
        if (mTencent == null) {
            Log.e("QQEntry", "mTencent => NULL");
        }
        mTencent.login(mActivity, "all", loginListener);
    }

    // qq分享-网页分享
    public static  void qqShareUrl(final String title, final String summary,
                                   final String newPageUrl, final String shareBackgroundUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title); //设置分享标题
        params.putString("summary", summary);//设置分享内容
        // An empty string leaves its key out of the bundle instead of sending an empty value.
        if (!newPageUrl.isEmpty())
            params.putString("targetUrl", newPageUrl); //打开网页链接
        if (!shareBackgroundUrl.isEmpty())
            params.putString("imageUrl", shareBackgroundUrl);
        mTencent.shareToQQ(mActivity, params, shareListener);
    }

    // qq分享-纯图分享
    public static void qqSharePic(final String title, final String summary, final String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // The image goes in as a local path under imageLocalUrl, with no emptiness check as in
        // qqShareUrl.
        params.putString("imageLocalUrl", imageUrl);
        params.putString("title", title); //设置分享标题
        params.putString("summary", summary);//设置分享内容
        Log.e("QQEntry", imageUrl);
        mTencent.shareToQQ(mActivity, params, shareListener);
    }

    public void onLoginComplete() {
        Log.e("QQEntry", "获取用户信息中");
        // Builds the request from the token that loginListener stored on mTencent just before, so
        // it must run after setAccessToken.
        userInfo = new UserInfo(mActivity, mTencent.getQQToken());
        userInfo.getUserInfo(userInfoListener);
    }

    private void initData() {
        mTencent = Tencent.createInstance(APPID, mActivity);
        // scope is stored here, but qqLogin passes "all" to the SDK directly.
        scope = "all";

        shareListener = new BaseUiListener();

        // The SDK calls this when the authorization started by qqLogin finishes.
        loginListener = new IUiListener() {

            @Override
            public void onError(UiError e) {
                Log.e("QQEntry", "获取用户数据失败");
            }

            @Override
            public void onComplete(Object value) {
                System.out.println("有数据返回..");

                if (value == null) {
                    Log.e("QQEntry", "value 为NULL");
                    return;
                }

                // Any failure while reading the response, such as a missing key or a value that is
                // not a JSONObject, is swallowed without a log, and no profile request follows.
                try {
                    JSONObject jo = (JSONObject) value;
                    int ret = jo.getInt("ret");

                    // the response carries the access token, so only the result code is printed
                    System.out.println("ret=" + ret);

                    // A nonzero ret ends the flow silently.
                    if (ret == 0) {
                        String openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");

                        mOpenid = openID;
                        mTencent.setOpenId(openID);
                        // The openid and token must be on the SDK instance before onLoginComplete
                        // builds its UserInfo request from getQQToken.
                        mTencent.setAccessToken(accessToken, expires);

                        // Runs on the instance whose init built this listener.
                        onLoginComplete();
                    }
                } catch (Exception e) {
                }
            }

            protected void doComplete(JSONObject values) {
            }

            @Override
            public void onCancel() { Log.e("QQEntry", "取消用户授权"); }
        };

        userInfoListener = new IUiListener() {

            @Override
            public void onError(UiError e) {
                Log.e("QQEntry", "获取用户数据失败2");
            }

            @Override
            public void onComplete(final Object response) {
                if (response == null) {
                    Log.e("QQEntry", "未知错误");
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) response;
                    int ret = jo.getInt("ret");
                    if (ret == 0) {

                        // Sends the whole profile JSON text together with the openid saved at
                        // login.
                        NativeApi.onQQLoginRsp(jo.toString(), mOpenid);
                    }
                } catch (Exception e) {
                    Log.e("QQEntry", "获取用户数据失败 抛出异常");
                }
            }

            protected void doComplete(JSONObject values) {}

            @Override
            public void onCancel() { Log.e("QQEntry", "取消获取用户数据"); }
        };
    }


    /**
     * Handles share results and ignores completion, error and cancel alike.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError e) {}
        @Override
        public void onComplete(Object response) {}
        @Override
        public void onCancel() {}
        protected void doComplete(JSONObject values) {}
    }
}
