/*
 * Plain holder of the parsed app-info reply, filled by AppInfoRequest.parse.
 */
package com.obnetra.open.sdk.api;

import com.obnetra.open.sdk.model.BeanMDInfo;

public class AppInfoResponse {
    public String appName;
    public String icon;
    public BeanMDInfo.IosBean iosBean;
    public BeanMDInfo.AndroidBean androidBean;
}
