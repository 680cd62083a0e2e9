/*
 * Sends share and auth requests to an external client app as deep-link intents and reports the
 * results to listeners. share and auth store their listener, check that the SDK is ready, and call
 * requestShareConfig, which fetches a config stamp. If "appId:stamp" matches a stored string,
 * loadConfigAndShare uses the cached app data; otherwise requestAppInfo fetches signed app info
 * from the network. dispatchShare then checks that the client is installed and that this app's
 * package matches the configured one, and builds the share intent (type 200) or the auth intent
 * (type 201). Results come back through onResult; failure paths call notifyCancel, which reports
 * resCode -3 to the pending listener.
 */
package com.obnetra.open.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obnetra.open.sdk.api.AppInfoRequest;
import com.obnetra.open.sdk.api.AppInfoResponse;
import com.obnetra.open.sdk.api.ConfigRequest;
import com.obnetra.open.sdk.api.ConfigResponse;
import com.obnetra.open.sdk.listener.MAuthListener;
import com.obnetra.open.sdk.listener.MShareListener;
import com.obnetra.open.sdk.media.MImageData;
import com.obnetra.open.sdk.media.MWebData;
import com.obnetra.open.sdk.model.BaseMReq;
import com.obnetra.open.sdk.model.BeanMAuth;
import com.obnetra.open.sdk.model.BeanMDInfo;
import com.obnetra.open.sdk.model.BeanMResp;
import com.obnetra.open.sdk.net.request.RequestQueue;
import com.obnetra.open.sdk.net.request.ResponseCallback;
import com.obnetra.open.sdk.util.AppUtils;
import com.obnetra.open.sdk.util.JsonUtils;
import com.obnetra.open.sdk.util.Logger;
import com.obnetra.open.sdk.util.SignUtils;
import com.obnetra.open.sdk.util.SpUtils;
import com.obnetra.open.sdk.util.StringUtils;
import com.obnetra.share.sdk.ui.MLifeWebActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler implements ShareApi {

    /**
     * Each field holds at most one pending callback; a new call overwrites it, and it is set to
     * null once a result is delivered.
     */
    private MShareListener shareListener;
    private MAuthListener authListener;

    /**
     * 发送分享意图到默往
     */
    private void sendShareIntent(Context context, ShareRequest shareRequest, String appName,
            String icon, BeanMDInfo.IosBean ios, BeanMDInfo.AndroidBean android, String appId) {
        // The payload combines app info, SDK version "1.5", package name, appId and the media
        // fields. It is sent URL-encoded as the p parameter of an ACTION_VIEW intent. Any
        // exception, including no activity to handle the URL, ends in notifyCancel.
        try {
            String packetName = AppUtils.getPackageName(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            JSONObject jObj = new JSONObject();
            jObj.put("", icon);
            jObj.put("", appName);
            jObj.put("", "1.5");
            jObj.put("", packetName);
            jObj.put("", appId);
            if (shareRequest.media instanceof MWebData) {
                MWebData mWebData = ((MWebData) shareRequest.media);
                // A missing webType or empty title logs and returns; no intent is sent and the
                // listener is not called.
                if (mWebData.webType == null) {
                    Logger.error("", "未设置分享子类型,请设置分享子类型webType");
                    return;
                }
                if (StringUtils.isEmpty(mWebData.title)) {
                    Logger.error("", "标题不能为空,未设置分享标题withTitle方法,请设置withTitle");
                    return;
                }
                fillWebShareParams(ios, android, intent, jObj, mWebData);
            } else if (shareRequest.media instanceof MImageData) {
                MImageData mImgData = ((MImageData) shareRequest.media);
                // Image bytes travel as the "img_data" extra instead of in the URL. imageUrl is
                // used only when there are no bytes, and with neither set no image data is added.
                jObj.put("", 101);
                if (mImgData.imgByte != null) {
                    intent.putExtra("img_data", mImgData.imgByte);
                } else if (mImgData.imageUrl != null) {
                    jObj.put("", mImgData.imageUrl);
                }
            }
            // For example, a payload of {"a":1} becomes p=%7B%22a%22%3A1%7D.
            String url = String.format("mostone://life.com/share?p=%s",
                    URLEncoder.encode(jObj.toString(), "UTF-8"));
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("", "");
            e.printStackTrace();
            notifyCancel();
        }
    }

    /**
     * 请求分享配置
     */
    private void requestShareConfig(final Context context, final BaseMReq req, final int type) {
        // The request runs asynchronously through RequestQueue; the outcome arrives only through
        // the callbacks below.
        final String appId = SpUtils.getInstance().getString("");
        String api = "" + appId + "&os=android&sv=1.5";
        ConfigRequest configRequest = new ConfigRequest("", api, new ResponseCallback<ConfigResponse>() {
            @Override
            public void onFailure(int errCode, String backupInfo) {
                Logger.error("", String.format("", errCode,
                        backupInfo));
                // Network failure reports resCode -3 to the pending listener.
                notifyCancel();
            }

            @Override
            public void onSuccess(ConfigResponse rep) {
                try {
                    JSONObject jObj = new JSONObject(rep.data);
                    Long timestamp = jObj.getLong("");
                    int configStamp = jObj.getInt("");
                    String spAppIdTemp = SpUtils.getInstance().getString("");
                    // For example, appId "abc" with configStamp 7 compares "abc:7" to the stored
                    // string. If they are equal the cached config is used; otherwise app info is
                    // fetched using the server's timestamp. A JSONException here is only printed,
                    // and no listener is called.
                    if ((appId + ":" + configStamp).equals(spAppIdTemp)) {
                        loadConfigAndShare(context, req, type);
                    } else {
                        // 缓存的配置不匹配时请求应用信息
                        requestAppInfo(context, req, timestamp, type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        RequestQueue.getInstance().add(configRequest);
    }

    /**
     * 请求应用信息
     *
     * @param context 上下文
     * @param timestamp 时间戳
     */
    private void requestAppInfo(final Context context, final BaseMReq req, Long timestamp,
            final int type) {
        String appId = SpUtils.getInstance().getString("");
        // The signature comes from SignUtils over appId and the server timestamp, lowercased, and
        // goes in as the sign parameter.
        String sign = SignUtils.sign(appId + "" + timestamp).toLowerCase();
        String api = "" + timestamp + "" + appId + "&os=android&sign=" + sign + "";
        AppInfoRequest request = new AppInfoRequest("/appInfo", api, new ResponseCallback<AppInfoResponse>() {
            @Override
            public void onFailure(int errCode, String backupInfo) {
                Logger.error("", String.format("", errCode,
                        backupInfo));
                notifyCancel();
            }

            @Override
            public void onSuccess(AppInfoResponse rep) {
                // 分发分享
                dispatchShare(context, req, rep.appName, rep.icon, rep.iosBean, rep.androidBean,
                        type);
            }
        });
        // The success callback passes the fetched fields straight to dispatchShare.
        RequestQueue.getInstance().add(request);
    }

    /**
     * 分发事件
     */
    private void dispatchShare(Context context, BaseMReq req, String appName, String icon,
            BeanMDInfo.IosBean ios, BeanMDInfo.AndroidBean android, int type) {

        // 不可用时跳转默往下载页面
        if (!AppUtils.isClientInstalled(context)) {
            try {
                // Opening the download page needs MLifeWebActivity declared in the manifest;
                // otherwise the exception leads to notifyCancel. Either way no share or auth is
                // sent.
                context.startActivity(new Intent(context, MLifeWebActivity.class));
            } catch (Exception e) {
                Logger.error("", "无法跳转默往下载页面:MLifeWebActivity ,请检查AndroidManifest.xml是否配置");
                e.printStackTrace();
                notifyCancel();
            }
            return;
        }

        String errorMsg;
        // An empty or null appName only logs an error; no listener is called.
        if (TextUtils.isEmpty(appName)) {
            errorMsg = "数据不存在,请求异常";
        } else {

            if (Logger.enabled) {
                logConfig(appName, icon, ios, android);
            }

            String packetName = AppUtils.getPackageName(context);

            // The configured Android package must equal this app's package. For example, own
            // package "a.b" against configured "a.c" falls to the mismatch message.
            if (packetName.equals(android.getPacketName())) {
                // The request object must match the type: a share type with a non-ShareRequest
                // sends nothing. This path returns without logging.
                if (type == 200) {// 如果是分享
                    if (req instanceof ShareRequest) {
                        sendShareIntent(context, (ShareRequest) req, appName, icon, ios, android,
                                SpUtils.getInstance().getString(""));
                    }
                } else if (type == 201) {// 如果是登录
                    if (req instanceof BeanMAuth.Req) {
                        sendAuthIntent(context, (BeanMAuth.Req) req, appName, icon,
                                SpUtils.getInstance().getString(""));
                    }
                }
                return;
            } else {
                // %1s sets a minimum width of 1, so it prints the same as %s.
                errorMsg = String.format("包名不一致,当前包名为'%1s',开放平台配置包名为'%2s',请检查包名", packetName,
                        android.getPacketName());
            }
        }

        Logger.error("", errorMsg);
    }

    /**
     * 启动默往授权
     */
    private void sendAuthIntent(Context context, BeanMAuth.Req authRequest, String appName,
            String icon, String appId) {
        // The request's state goes into the payload so the client can return it; handleAuthResult
        // reads it back from "state".
        try {
            String packetName = AppUtils.getPackageName(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            JSONObject jObj = new JSONObject();
            jObj.put("", icon);
            jObj.put("", appName);
            jObj.put("", appId);
            jObj.put("", "1.5");
            jObj.put("", packetName);
            jObj.put("state", authRequest.state);
            String url = String.format("mostone://life.com/auth?p=%s",
                    URLEncoder.encode(jObj.toString(), "UTF-8"));
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("", "默往打开失败,请检查app是否安装或更新默往app为最新版本");
            e.printStackTrace();
            notifyCancel();
        }
    }

    /**
     * 根据分享类型, 填充对应参数
     *
     * @throws JSONException
     */
    private void fillWebShareParams(BeanMDInfo.IosBean ios, BeanMDInfo.AndroidBean android,
            Intent intent, JSONObject jObj, MWebData mWebData) throws JSONException {
        // Web shares put a fixed 100 in the payload where image shares use 101.
        jObj.put("", mWebData.title);
        jObj.put("", mWebData.content);
        jObj.put("", 100);
        // Thumbnail bytes go as an extra and the thumbnail URL goes in the JSON, so both can be
        // sent together.
        if (mWebData.thumbData != null && mWebData.thumbData.imgByte != null) {
            intent.putExtra("img_data", mWebData.thumbData.imgByte);
        }
        if (mWebData.thumbData != null && mWebData.thumbData.imageUrl != null) {
            jObj.put("", mWebData.thumbData.imageUrl);
        }
        jObj.put("", mWebData.webType.getType());
        if (mWebData.webType == MWebData.WebType.APP
                || mWebData.webType == MWebData.WebType.HTML5AndAPP) {
            jObj.put("", android.getDownloadUrl());
            jObj.put("", ios.getDownloadUrl());
            jObj.put("scheme", ios.getScheme());
            jObj.put("", android.getScheme() + "?" + mWebData.androidJumpParam);
            jObj.put("", mWebData.iOSJumpParam);
        }
        // HTML5AndAPP passes both checks, so it carries the app fields and the web link.
        if (mWebData.webType == MWebData.WebType.HTML5
                || mWebData.webType == MWebData.WebType.HTML5AndAPP) {
            jObj.put("web", mWebData.webLink);
        }
    }

    /**
     * 分享配置出日志
     */
    private void logConfig(String appName, String icon, BeanMDInfo.IosBean ios,
            BeanMDInfo.AndroidBean android) {
        // Called only when Logger.enabled is set, so this string is not built otherwise.
        StringBuffer log = new StringBuffer();
        log.append("" + appName);
        log.append("" + icon);
        log.append("");
        log.append("");
        log.append("" + android.getPacketName());
        log.append("\n应用下载地址:" + android.getDownloadUrl());
        log.append("\n跳转scheme:" + android.getScheme());
        log.append("");
        log.append("");
        log.append("bundleId:" + ios.getBundleId());
        log.append("\n应用下载地址:" + ios.getDownloadUrl());
        log.append("\n跳转scheme:" + ios.getScheme());
        Logger.debug("当前开放平台配置信息:\n" + log.toString());
    }

    /**
     * 授权结果回调处理
     *
     * @throws JSONException
     */
    private void handleAuthResult(JSONObject authJobj)
            throws JSONException {
        // All five keys must be present: a missing one makes getInt or getString throw, and
        // onResult's catch then calls notifyCancel.
        BeanMAuth.Resp resp = new BeanMAuth.Resp();
        resp.resCode = authJobj.getInt("code");
        resp.authCode = authJobj.getString("authCode");
        resp.state = authJobj.getString("state");
        resp.errCode = authJobj.getInt("errCode");
        resp.errMsg = authJobj.getString("errMsg");
        if (authListener != null) {
            authListener.onResult(resp);
        }
        // Cleared even when null, so each auth gets at most one result.
        authListener = null;
    }

    /**
     * 检查MConfigure与context是否可用
     */
    private boolean checkSdkReady(Context context) {
        // Returns true when not ready, that is when MConfigure has no context or the given context
        // is null; callers return early on true without calling their listener.
        String errorInfo;
        if (MConfigure.getContext() == null) {
            errorInfo = "";
        } else {
            if (context != null) {
                return false;
            }
            errorInfo = "";
        }
        Logger.error("", errorInfo);
        return true;
    }

    /**
     * 加载配置并发起分享
     */
    private void loadConfigAndShare(Context context, BaseMReq req, int type) {
        // The cached app data is stored as JSON under "data". A parse failure or missing field
        // calls SpUtils clear() and returns without dispatching or notifying.
        String config = SpUtils.getInstance().getString("data");
        try {
            JSONObject mJObj = new JSONObject(config);
            BeanMDInfo.IosBean iosBean = JsonUtils.fromJson(mJObj.getJSONObject(""), BeanMDInfo.IosBean.class);
            BeanMDInfo.AndroidBean androidBean = JsonUtils
                    .fromJson(mJObj.getJSONObject("android"), BeanMDInfo.AndroidBean.class);
            String appName = mJObj.getString("appName");
            String icon = mJObj.getString("icon");
            mJObj.getInt("");
            dispatchShare(context, req, appName, icon, iosBean, androidBean, type);
        } catch (JSONException e) {
            SpUtils.getInstance().clear();
            e.printStackTrace();
        } catch (Exception e) {
            SpUtils.getInstance().clear();
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCancel() {
        // Only one listener is notified per call, and the share listener takes precedence if both
        // are pending.
        if (shareListener != null) {// 分享
            BeanMResp resp = new BeanMResp();
            resp.resCode = -3;
            shareListener.onResult(resp);
            shareListener = null;
        } else if (authListener != null) {// 登录
            BeanMAuth.Resp resp = new BeanMAuth.Resp();
            resp.resCode = -3;
            authListener.onResult(resp);
            authListener = null;
        }
    }


    @Override
    public void share(Activity activity, ShareRequest request, MShareListener shareListener) {
        // The listener is stored before the readiness check, so a request stopped there still
        // leaves it pending.
        this.shareListener = shareListener;

        if (checkSdkReady(activity)) {
            return;
        }

        // 200 makes dispatchShare send a share intent.
        requestShareConfig(activity, request, 200);
    }

    @Override
    public void auth(Context context, BeanMAuth.Req authRequest, MAuthListener authListener) {
        this.authListener = authListener;

        if (checkSdkReady(context)) {
            return;
        }
        // 201 makes dispatchShare send an auth intent.
        requestShareConfig(context, authRequest, 201);
    }

    @Override
    public void onResult(Intent intent, Activity activity) {
        if (intent != null && activity != null) {
            // A missing "res" extra makes the JSON parse throw, which is caught below and reported
            // through notifyCancel.
            String res = intent.getStringExtra("res");
            try {
                JSONObject jObj = new JSONObject(res);

                // Only an operation of "auth" is routed to handleAuthResult; any other result is
                // treated as a share result that carries "code".
                if (!jObj.isNull("")) {
                    String operation = jObj.getString("");
                    if (operation.equals("auth")) {
                        // 授权返回,处理授权结果
                        handleAuthResult(jObj);
                        return;
                    }
                }

                // 分享回调
                BeanMResp resp = new BeanMResp();
                resp.resCode = jObj.getInt("code");
                if (shareListener != null) {
                    shareListener.onResult(resp);
                }
                // Cleared after delivery, so a repeated result for the same share is not reported
                // again.
                shareListener = null;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("", "");
                notifyCancel();
            }
        } else {
            // A null intent or activity reports resCode -3 to the pending listener.
            Logger.error("", "");
            notifyCancel();
        }
    }
}
