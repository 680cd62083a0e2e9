/*
 * Receives result callbacks from the SG SDK and hands them to the game. onCreate builds an ISGAPI
 * from APP_ID, starts AppActivity if the game is not running, and passes the launching intent to
 * the SDK, which calls onReq or onResp on this activity. onResp handles three response types: it
 * shows a toast with the error code, forwards a login code to NativeApi, or turns an invitation
 * into a join-room URL. Both forwarding paths run on the game's GL thread, and the activity closes
 * after every response. toXlLogin is the static entry point that sends the login request through
 * NativeApi.xlApi.
 */
package com.ixmeria.lm.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeApi;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;

public class SGEntryActivity extends Activity implements ISGAPIEventHandler {
    
    ISGAPI api;
    /**
     * Read only in onCreate, so a value assigned later only affects activities created after that.
     */
    public static String APP_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        api = SGAPIFactory.createSGAPI(this, APP_ID);
        // Results are forwarded only while AppActivity.app is non-null, so a cold launch from the
        // SDK brings the game up here.
        if (AppActivity.app == null) {
            Intent start = new Intent(this, AppActivity.class);
            startActivity(start);
        }
        // The SDK parses the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public static void toXlLogin() {
        // Without the app installed, no request is sent, so no onResp follows.
        if (!NativeApi.xlApi.isSGAppInstalled()) {
            NativeApi.showAlertDialog("", "闲聊应用未安装，请先安装闲聊应用");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.state = "none";
        NativeApi.xlApi.sendReq(req);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any type other than these three goes straight to finish.
        switch (baseResp.getType()) {
        case 10001:
            // Only errCode 0, -2 and -4 show a toast, and each shows the raw code; any other code
            // shows nothing.
            if (baseResp.errCode == 0) {
                Toast.makeText(this, baseResp.errCode + "" , Toast.LENGTH_SHORT).show();
            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, baseResp.errCode + "" , Toast.LENGTH_SHORT).show();
            } else if (baseResp.errCode == -4) {
                Toast.makeText(this, baseResp.errCode + "" , Toast.LENGTH_SHORT).show();
            }
            break;
        case 10002:
            SendAuth.Resp respAuth = (SendAuth.Resp)baseResp;
            // A success code arriving while AppActivity.app is null is dropped.
            if (baseResp.errCode == 0 && AppActivity.app != null) {
                // runOnGLThread queues the call onto the engine's GL thread, where NativeApi's
                // callback into the game runs.
                AppActivity.app.runOnGLThread(new Runnable() {
                    public void run() {
                        NativeApi.onXlLoginRsp(respAuth.code);
                    }
                });
            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, "" , Toast.LENGTH_SHORT).show();
            } else if (baseResp.errCode == -4) {
                Toast.makeText(this, "" , Toast.LENGTH_SHORT).show();
            }
            break;
        case 10003:
            final InvitationResp respInvite = (InvitationResp) baseResp;
            if (AppActivity.app != null) {
                final String url = "qhd://joinRoom?room_id=" + respInvite.roomId;
                AppActivity.app.runOnGLThread(new Runnable() {
                    public void run() {
                        NativeApi.OpenURL(url);
                    }
                });
            }
        default:
            break;
        }
        // The activity finishes after every response, whatever its type or error code.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Incoming requests are ignored, and unlike onResp this path does not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }
}
