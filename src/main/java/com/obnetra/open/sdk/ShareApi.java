/*
 * Operations the SDK offers for sharing and login: share and auth start a flow, onResult passes
 * the reply intent back in, and notifyCancel reports a cancellation.
 */
package com.obnetra.open.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnetra.open.sdk.listener.MAuthListener;
import com.obnetra.open.sdk.listener.MShareListener;
import com.obnetra.open.sdk.model.BeanMAuth;

public interface ShareApi {
    void share(Activity activity, ShareRequest request, MShareListener shareListener);

    void auth(Context context, BeanMAuth.Req authRequest, MAuthListener authListener);

    void onResult(Intent intent, Activity activity);

    void notifyCancel();
}
