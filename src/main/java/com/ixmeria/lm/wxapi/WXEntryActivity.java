/*
 * Handles login callbacks from the WX API through NativeApi's shared static state. onCreate
 * creates the API handle, registers APP_ID, stores the handle in NativeApi.apiHandle and passes
 * the launching intent to it. onResp turns errCode into NativeApi.loginError: 1 on success, -1 on
 * cancel, -2 on denied auth, -3 on unsupported and -4 for anything else. On success it also stores
 * the code and reports it. The activity finishes after any request, response or new intent.
 */
package com.ixmeria.lm.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.NativeApi;
import org.cocos2dx.lib.Cocos2dxActivity;

public class WXEntryActivity extends Cocos2dxActivity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Each creation replaces the shared handle, and onNewIntent reuses it.
        NativeApi.apiHandle = WXAPIFactory.createWXAPI(this, NativeApi.APP_ID, true);
        NativeApi.apiHandle.registerApp(NativeApi.APP_ID);

        NativeApi.apiHandle.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            {
                String codeStr = ((SendAuth.Resp)resp).code;
                // loginError and loginCode are set before onWxLoginRsp runs, so both already hold
                // this result when it is called.
                NativeApi.loginError = 1;
                NativeApi.loginCode  = codeStr;
                NativeApi.onWxLoginRsp(codeStr);
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            NativeApi.loginError = -1;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            NativeApi.loginError = -2;
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
            NativeApi.loginError = -3;
            break;
        default:
            NativeApi.loginError = -4;
            break;
        }
        finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // This also finishes even if handleIntent produces no callback.
        NativeApi.apiHandle.handleIntent(intent, this);
        finish();
    }
}
