/*
 * Turns the open platform's app-info reply into an AppInfoResponse holding the name, the icon and
 * one download bean per platform.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.model.BeanMDInfo;
import com.obnetra.open.sdk.net.request.Request;
import com.obnetra.open.sdk.net.request.ResponseCallback;
import com.obnetra.open.sdk.util.JsonUtils;

import org.json.JSONObject;

public class AppInfoRequest extends Request<AppInfoResponse> {
    public AppInfoRequest(String path, String query, ResponseCallback<AppInfoResponse> callback) {
        super(path, query, callback);
    }

    /**
     * Reads the same keys that ShareHandler.loadConfigAndShare reads from a stored config.
     */
    @Override
    protected AppInfoResponse parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        AppInfoResponse response = new AppInfoResponse();
        // getString and getJSONObject throw when a key is missing. RequestQueue catches that
        // exception and reports onFailure instead of onSuccess.
        response.appName = json.getString("appName");
        response.icon = json.getString("icon");
        response.iosBean = JsonUtils.fromJson(json.getJSONObject(""), BeanMDInfo.IosBean.class);
        // JsonUtils copies only the keys that are present, so absent ones leave the bean's fields
        // null.
        response.androidBean = JsonUtils.fromJson(json.getJSONObject("android"), BeanMDInfo.AndroidBean.class);
        return response;
    }
}
