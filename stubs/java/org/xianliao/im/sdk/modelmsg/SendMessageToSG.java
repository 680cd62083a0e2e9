/*
 * Stand-in for the Xianliao SDK's SendMessageToSG: the share request and the app's reply.
 */
package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendMessageToSG {
    public static final int TYPE = 10001;
    public static final String EXTRA_SCENE = "_sg_scene";

    public static class Req extends BaseReq {
        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(EXTRA_SCENE, scene);
            mediaMessage.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
