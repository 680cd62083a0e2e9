/*
 * Callback that receives the outcome of an auth request.
 */
package com.obnetra.open.sdk.listener;

import com.obnetra.open.sdk.model.BeanMAuth;

public interface MAuthListener {
    void onResult(BeanMAuth.Resp resp);
}
