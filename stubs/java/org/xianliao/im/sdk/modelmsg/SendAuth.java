/*
 * Stand-in for the Xianliao SDK's SendAuth: the login request and the app's reply with its code.
 */
package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendAuth {
    public static final int TYPE = 10002;
    public static final String EXTRA_STATE = "_sg_state";
    public static final String EXTRA_CODE = "_sg_code";

    public static class Req extends BaseReq {
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(EXTRA_STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
