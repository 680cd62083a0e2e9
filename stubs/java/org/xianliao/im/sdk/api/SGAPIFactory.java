/*
 * Stand-in for the Xianliao SDK's SGAPIFactory: a plain stand-in that hands requests to the
 * Xianliao app by intent and reads the app's reply intent back into a response.
 */
package org.xianliao.im.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class SGAPIFactory {
    public static final String SG_PACKAGE = "org.xianliao";
    public static final String ACTION_REQUEST = "org.xianliao.im.sdk.REQUEST";
    public static final String EXTRA_APP_ID = "_sg_app_id";
    public static final String EXTRA_ERR_CODE = "_sg_err_code";

    public static ISGAPI createSGAPI(final Context context, final String appId) {
        return new ISGAPI() {
            @Override
            public boolean isSGAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(SG_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isSGAppInstalled()) {
                    return false;
                }
                Bundle extras = new Bundle();
                req.toBundle(extras);
                Intent intent = new Intent(ACTION_REQUEST).setPackage(SG_PACKAGE)
                        .putExtra(EXTRA_APP_ID, appId).putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
                BaseResp resp;
                switch (intent.getIntExtra(BaseReq.EXTRA_TYPE, 0)) {
                    case SendMessageToSG.TYPE:
                        resp = new SendMessageToSG.Resp();
                        break;
                    case SendAuth.TYPE:
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = intent.getStringExtra(SendAuth.EXTRA_CODE);
                        resp = auth;
                        break;
                    case InvitationResp.TYPE:
                        InvitationResp invitation = new InvitationResp();
                        invitation.roomId = intent.getStringExtra(InvitationResp.EXTRA_ROOM_ID);
                        resp = invitation;
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
