/*
 * Callback for a share's outcome; the test reads resCode, such as 0 or -3.
 */
package com.obnetra.open.sdk.listener;

import com.obnetra.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
