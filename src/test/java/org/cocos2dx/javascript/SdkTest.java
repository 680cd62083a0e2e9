/*
 * Robolectric tests of sign-in, sharing and payment through NativeApi, with each outside app
 * played by the test. The apps' replies are built as intents or bundles and handed to the entry
 * activities or to the activity's result callback. start() makes a fresh AppActivity and calls
 * initSdk with JSON app ids, so every test begins with the three SDK handles set. Effects are read
 * back from alert dialogs, started intents, toasts, log lines under the code's own tags, and
 * scripts collected by AppActivityTest.scripts().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ixmeria.lm.sgapi.SGEntryActivity;
import com.ixmeria.lm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelmsg.InvitationResp;

import java.util.List;

/** Jobs 2–11: WeChat, QQ, Xianliao and Alipay, each outside app played by the test. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
        shadowOf(activity).clearNextStartedActivities();
        // The JSON keys wxAppId, qqAppId and xlAppId each carry the id for one SDK; the first test
        // checks where they land.
        NativeApi.initSdk("{\"wxAppId\":\"wx1\",\"qqAppId\":\"qq1\",\"xlAppId\":\"xl1\"}");
    }

    /**
     * Idles the main looper so that an alert posted there is shown, then reads the message of the
     * latest dialog.
     */
    private static String alertMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Returns true only if some line under the tag equals msg exactly; a partial match does not
     * count.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registering a package named SG_PACKAGE is enough for isSGAppInstalled, which only asks
     * PackageManager for it.
     */
    private void installXianliao() {
        PackageInfo info = new PackageInfo();
        info.packageName = SGAPIFactory.SG_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void initSdkSetsUpTheThreeSdksAndAlertsOnBadJson() {
        // The WeChat id becomes NativeApi.APP_ID, and the Xianliao id is also copied to
        // SGEntryActivity.APP_ID.
        assertEquals("wx1", NativeApi.APP_ID);
        assertNotNull(NativeApi.apiHandle);
        assertNotNull(NativeApi.mQQEntry);
        assertNotNull(NativeApi.xlApi);
        assertEquals("xl1", SGEntryActivity.APP_ID);
        // Bad JSON does not throw out of initSdk; it shows an alert instead.
        NativeApi.initSdk("{bad");
        assertEquals("初始化initSdk函数失败", alertMessage());
    }

    @Test
    public void weChatLoginAlertsWithoutWeChatAndTakesItsReply() {
        // Without WeChat installed, the login call only shows an alert.
        NativeApi.toWXLogin();
        assertEquals("您未安装微信", alertMessage());

        // Plays WeChat: a login reply with a code is written into a bundle and sent to this app,
        // and the intent the SDK sends is caught as the next started activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        Intent reply = shadowOf(activity).getNextStartedActivity();
        // Adds the token extra that WeChat's own reply would carry, before the entry activity
        // reads the intent.
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, reply).create();

        // The code reaches the game through onWxLoginRsp and is also kept: getLoginError answers 1
        // and getLoginCode(0) answers the code.
        assertTrue(AppActivityTest.scripts().contains("require('nativeApi').onWxLoginRsp(\"wx-code\")"));
        assertEquals(1, NativeApi.getLoginError());
        assertEquals("wx-code", NativeApi.getLoginCode(0));
    }

    @Test
    public void weChatShareAndPay() {
        // Empty text is refused with -2 before anything is sent, while a missing image file gives
        // -1.
        assertEquals(-2, NativeApi.shareText("", 0));
        assertEquals(-1, NativeApi.shareImage("/no/such.png", 0));
        // the WeChat app is missing here, so the request it sends is refused
        assertEquals(-1, NativeApi.shareWebPage("https://example.com", "t", "d", 0));

        // Without WeChat the pay request fails: the failure line is logged under cocos:, and the
        // PayInit: 1 line never appears.
        NativeApi.setWXToPay("{\"appid\":\"wx1\",\"partnerid\":\"p\"}");
        assertTrue(logged("cocos:", "支付失败"));
        assertFalse(logged("PayInit:", "1"));
    }

    @Test
    public void alipayAnswerReachesTheHandler() throws InterruptedException {
        // The Alipay answer comes from another thread. The loop waits up to 200 × 50 ms and idles
        // the main looper each time, so a message posted there is handled.
        NativeApi.setZFBToPay("app_id=1&biz_content=x");
        for (int i = 0; i < 200 && !logged("cocos:", "该笔订单真实的支付失败结果"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("cocos:", "该笔订单真实的支付失败结果"));
    }

    @Test
    public void qqLoginReplyEndsInTheProfile() {
        // QQ login is an intent to the QQ app, started for a result; the test answers it as QQ
        // would, with JSON under KEY_RESPONSE.
        NativeApi.toQQLogin();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tencent.ACTION_LOGIN, login.getAction());
        Intent data = new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"ret\":0,\"openid\":\"OID\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}");
        // The result goes through the activity's result callback, which must end in a script to
        // the game.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, data);

        List<String> scripts = AppActivityTest.scripts();
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith("require(\"nativeApi\").onQQLoginRsp("));
        // The script carries the JSON as an escaped string argument, so its quotes appear as \" in
        // the text being checked.
        assertTrue(last, last.contains("\\\"ret\\\":0") && last.contains("\\\"openid\\\":\\\"OID\\\"}"));
    }

    @Test
    public void qqShareCarriesItsFieldsUnderQqKeys() {
        // The share fields travel as intent extras under the QQ keys title, summary, targetUrl and
        // imageUrl.
        NativeApi.qqShareWebPage("标题", "描述", "https://example.com/r", 0, "https://example.com/i.png");
        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("标题", extras.getString("title"));
        assertEquals("描述", extras.getString("summary"));
        assertEquals("https://example.com/r", extras.getString("targetUrl"));
        assertEquals("https://example.com/i.png", extras.getString("imageUrl"));

        // An empty target address leaves the targetUrl key out altogether rather than setting it
        // to empty.
        NativeApi.qqShareWebPage("标题", "描述", "", 0, "");
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("targetUrl"));
    }

    @Test
    public void xianliaoLoginAndShareRequests() {
        // Before Xianliao is installed, login only shows an alert and starts nothing.
        NativeApi.toXlLogin();
        assertEquals("闲聊应用未安装，请先安装闲聊应用", alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installXianliao();
        NativeApi.toXlLogin();
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(SGAPIFactory.SG_PACKAGE, auth.getPackage());
        // A login request is sent as type 10002 in the request extras.
        assertEquals(10002, auth.getIntExtra(BaseReq.EXTRA_TYPE, 0));

        // The room id fills both the room-id extra and the room-token extra.
        NativeApi.xlShareRoomId("8848", "t", "d", "https://example.com/apk");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("8848", share.getStringExtra("_sg_room_id"));
        assertEquals("8848", share.getStringExtra("_sg_room_token"));
    }

    /**
     * Plays the Xianliao app's reply: an intent of the given type, with error code 0 and one
     * value, given to SGEntryActivity.
     */
    private void replyFromXianliao(int type, String key, String value) {
        Intent reply = new Intent(activity, SGEntryActivity.class).putExtra(BaseReq.EXTRA_TYPE, type)
                .putExtra(SGAPIFactory.EXTRA_ERR_CODE, 0).putExtra(key, value);
        Robolectric.buildActivity(SGEntryActivity.class, reply).create();
    }

    @Test
    public void xianliaoRepliesReachTheGame() {
        replyFromXianliao(10002, org.xianliao.im.sdk.modelmsg.SendAuth.EXTRA_CODE, "xl-code");
        replyFromXianliao(10003, InvitationResp.EXTRA_ROOM_ID, "8848");
        List<String> scripts = AppActivityTest.scripts();
        assertTrue(scripts.contains("require('nativeApi').onXlLoginRsp(\"xl-code\")"));
        assertTrue(scripts.contains("require(\"nativeApi\").openUrl(\"qhd:\\/\\/joinRoom?room_id=8848\")"));

        // Type 10001 shows its error code, 0, as a toast.
        replyFromXianliao(10001, "", "");
        assertEquals("0", ShadowToast.getTextOfLatestToast());

        // With AppActivity.app cleared, a login reply must still be taken without throwing; the
        // test passes if creation completes.
        AppActivity.app = null;
        replyFromXianliao(10002, org.xianliao.im.sdk.modelmsg.SendAuth.EXTRA_CODE, "xl-code");
    }
}
