/*
 * Stand-in for the Xianliao SDK's BaseReq: a request that writes itself into the intent's extras.
 */
package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String EXTRA_TYPE = "_sg_type";
    public static final String EXTRA_TRANSACTION = "_sg_transaction";

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putString(EXTRA_TRANSACTION, transaction);
    }
}
