/*
 * A share request whose payload is held untyped in media.
 */
package com.obnetra.open.sdk;

import com.obnetra.open.sdk.model.BaseMReq;

/**
 * 分享请求: media is an MWebData or an MImageData.
 */
public class ShareRequest extends BaseMReq {
    public Object media;
}
