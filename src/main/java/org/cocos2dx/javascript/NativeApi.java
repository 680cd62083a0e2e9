/*
 * Static bridge between the cocos JavaScript layer and Android: script code calls these methods
 * for login, sharing, payment, clipboard, audio, device state and UI, and results go back as
 * JavaScript source strings evaluated on the GL thread through runJsCode. initSdk must run first
 * to read the app ids from a JSON config and set apiHandle, mQQEntry and xlApi, which the login
 * and share methods then dereference. Many methods depend on AppActivityIns, so it must be
 * assigned before any call. View work is posted with runOnUiThread, calls back into script with
 * runOnGLThread, and the blocking Alipay call runs on its own thread whose result reaches
 * mHandler.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.PayResult;
import com.ixmeria.lm.AudioPlayerUtils;
import com.ixmeria.lm.ExtAudioRecorder;
import com.ixmeria.lm.LocationUtils;
import com.ixmeria.lm.PowerManagerUtils;
import com.ixmeria.lm.QQEntry;
import com.ixmeria.lm.R;
import com.ixmeria.lm.sgapi.SGEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGGameObject;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class NativeApi {
    /**
     * Activity used for every thread hop, system service lookup and resource load here; a call
     * made before it is assigned fails with a NullPointerException.
     */
    public static Cocos2dxActivity AppActivityIns;
    public static String APP_ID = "YOUR_WX_APP_ID"; // 微信 AppId，initSdk 时会被覆盖


    // IWXAPI 是第三方app和微信通信的openApi接口
    public static IWXAPI apiHandle;

    /**
     * Set by initSdk only when the config contains qqAppId; until then it stays null.
     */
    public static QQEntry mQQEntry;
    /**
     * Created in initSdk from xlAppId and used by the xlShare methods; if that key is missing it
     * stays null, and the share calls would then fail on sendReq.
     */
    public static ISGAPI xlApi;
    private static int shareSize = 150;


    /**
     * Message.what codes that mHandler switches on; setZFBToPay posts SDK_PAY_FLAG with the payV2
     * result map as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("cocos:", "该笔订单是否真实支付成功");
                    } else {
                        Log.d("cocos:", "该笔订单真实的支付失败结果");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") &&
                            TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d("cocos:", "支付账户为该授权账户");
                    } else {
                        // 其他状态值则为授权失败
                        Log.d("cocos:", "授权失败");
                    }

                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Wraps the script in a Runnable so Cocos2dxJavascriptJavaBridge.evalString runs on the GL
     * thread, where the script engine lives, whichever thread the caller is on.
     */
    public static void runJsCode(final String code)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(code);
            }
        };
        AppActivityIns.runOnGLThread(runnable);
    }

    public static void OpenURL(final String url)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns the URL into a double-quoted, escaped literal, so quotes
                // or backslashes in it cannot break the generated JavaScript.
                Cocos2dxJavascriptJavaBridge.evalString("require(\"nativeApi\").openUrl("+JSONObject.quote(url)+")");
            }
        };
        AppActivityIns.runOnGLThread(runnable);
    }

    public static void showInfo(final String msg) {
        // Unlike runJsCode, this evaluates on the calling thread, so it should only be called from
        // the GL thread.
        Cocos2dxJavascriptJavaBridge.evalString("require(\"fn\").showMsg("+JSONObject.quote(msg)+");");
    }
    public static void onQQLoginRsp(final String ret, final String openid){
        // Appends the openid field by replacing the closing brace after stripping newlines; for a
        // flat object, {"ret":0} with openid abc becomes {"ret":0,"openid":"abc"}. The result is
        // quoted again, so script receives it as a JSON string, not an object.
        String rsp=ret.replace("\n", "").replace("}", String.format(",\"openid\":%s}", JSONObject.quote(openid)));
        NativeApi.runJsCode( String.format("require(\"nativeApi\").onQQLoginRsp(%s)",JSONObject.quote(rsp)));
    }
    public static void onWxLoginRsp(final String ret){
        // The raw response is passed as one quoted string argument; parsing it is left to the
        // script handler.
        NativeApi.runJsCode( String.format("require('nativeApi').onWxLoginRsp(%s)",JSONObject.quote(ret)));
    }

    public static void onXlLoginRsp(final String ret){
        NativeApi.runJsCode( String.format("require('nativeApi').onXlLoginRsp(%s)",JSONObject.quote(ret)));
    }

    public static void onSelectPhoto(final String base64text){
        NativeApi.runJsCode( String.format("require('nativeApi').onSelectPhoto(%s)",JSONObject.quote(base64text)));
    }

    public static void onGPSLocation(final double x, final double y){
        // %f writes six decimals with a point in any locale, so 39.9 is sent as 39.900000.
        NativeApi.runJsCode( String.format(Locale.US, "require('nativeApi').onGPSLocation(%f,%f)",x,y));
    }


    /**
     * Makes a request id from the type plus the current time in milliseconds, so shareText gets
     * "text" followed by the millis; a null type yields the millis alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 is ignored because PNG is lossless,
     * and returns the bytes for use as a share thumbnail.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe here because the compressed bytes are already in output; the caller
        // must not use bmp afterwards when needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts all SDK setup to the UI thread and returns at once, so the ids are not ready when this
     * call returns.
     */
    public static void initSdk(final String jsonText) {


        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("initSdk", jsonText);
                JSONObject config = null;
                try {
                    config = new JSONObject(jsonText);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A config that is not valid JSON aborts all setup, which leaves apiHandle,
                    // mQQEntry and xlApi unset.
                    NativeApi.showAlertDialog("提示", "初始化initSdk函数失败");
                    return;
                }

                // Each SDK has its own try block, so a missing key skips only that SDK and the
                // rest still initialise.
                try {
                    //初始化微信sdk
                    APP_ID = config.getString("wxAppId");
                    // APP_ID is overwritten before createWXAPI so later code that reads it sees
                    // the configured id.
                    apiHandle = WXAPIFactory.createWXAPI(AppActivityIns, APP_ID, true);
                    apiHandle.registerApp(APP_ID);


                } catch (JSONException e) {
                    Log.d("cocos:", "注册微信api失败");
                    e.printStackTrace();
                }

                try {
                    QQEntry.APPID=config.getString("qqAppId");
                    mQQEntry = new QQEntry();
                    mQQEntry.init(AppActivityIns);
                } catch (JSONException e) {
                    Log.d("cocos:", "注册QQ api失败");
                    e.printStackTrace();
                }

                try {
                    SGEntryActivity.APP_ID=config.getString("xlAppId");
                    xlApi=SGAPIFactory.createSGAPI(AppActivityIns, SGEntryActivity.APP_ID);
                } catch (JSONException e) {
                    Log.d("cocos:", "注册QQ api失败");
                    e.printStackTrace();
                }


                // Both results are discarded here; the calls run on the UI thread only to trigger
                // location lookup and gather system info at startup.
                NativeApi.getLocation();
                NativeApi.getSystemInfo();

            }
        };
        AppActivityIns.runOnUiThread(runnable);



    }

    public static int _screen = -1;
    /**
     * Returns -1 unless something has assigned _screen.
     */
    public static int getDefaultScreen() {
        return _screen;

    }

    /**
     * type 0 opens the photo picker; any other value opens the camera.
     */
    public static void localPhoto(int type) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(type == 0){
                    ImagePicker.getInstance().openPhoto();
                }else {
                    ImagePicker.getInstance().openCamera();
                }

            }
        };
        AppActivityIns.runOnGLThread(runnable);

    }

    public static void toQQLogin(){
        QQEntry.qqLogin();
    }
    /**
     * Only title, desc, url and imgUrl reach QQEntry; the scene argument is not passed on.
     */
    public static void qqShareWebPage(final String title, final String desc, final String url, final int scene, final String imgUrl) {
        // scene is ignored.
        QQEntry.qqShareUrl(title, desc, url, imgUrl);
    }

    /**
     * As with qqShareWebPage, scene is accepted for a uniform call shape but is not used.
     */
    public static void qqShareImage(final String title, final String desc, final String imgUrl, final int scene) {
        QQEntry.qqSharePic(title, desc, imgUrl);
    }

    /**
     * Depends on initSdk having created apiHandle; without the installed app it shows a dialog and
     * sends nothing.
     */
    public static void toWXLogin() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!apiHandle.isWXAppInstalled()) {
                    showAlertDialog("提示", "您未安装微信");
                    return;
                }
                // loginError is cleared before each new request so getLoginError does not report a
                // previous attempt.
                loginError = 0;
                SendAuth.Req req = new SendAuth.Req();
                // Asks for the snsapi_userinfo scope; the state string is sent with the request
                // and comes back with the response.
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                apiHandle.sendReq(req);
            }
        };

        AppActivityIns.runOnGLThread(runnable);


    }
    /**
     * Login status and code that script polls through getLoginError and getLoginCode.
     */
    public static int loginError;
    public static String loginCode = "";

    public static int getLoginError() {
        return loginError;
    }

    /**
     * Returns the stored loginCode; the int argument does not affect the result.
     */
    public static String getLoginCode(int txt) {
        return loginCode;
    }

    /**
     * Returns -2 for null or empty content; otherwise it sends the request and returns the scene
     * it was given, not the send result.
     */
    public static int shareText(String content, int scene) {
        // 初始化一个 WXTextObject 对象，填写分享的文本内容
        if (content == null || content.length() == 0) {
            return -2;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;

        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = NativeApi.buildTransaction("text");
        req.message = msg;
        req.scene = scene;

        apiHandle.sendReq(req);

        return scene;
    }


    /**
     * Returns -1 when the file does not exist and 1 after sending; the value of sendReq is not
     * checked.
     */
    public static int shareImage(String imgPath, int scene) {
        File file = new File(imgPath);
        if (!file.exists()) {
            return -1;
        }

        // 初始化一个 WXImageObject 对象
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        WXImageObject imgObj = new WXImageObject(bmp);

        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 128, 72, true);
        bmp.recycle();
        // Passing true lets bmpToByteArray recycle the thumbnail once its PNG bytes are taken.
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        // 调用api接口发送数据到微信
        apiHandle.sendReq(req);

        return 1;
    }

    /**
     * Returns 1 when sendReq reports success and -1 otherwise; the app icon resource is used as
     * the thumbnail.
     */
    public static int shareWebPage(String url, String title, String desc, int scene) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        Bitmap thumb = BitmapFactory.decodeResource(AppActivityIns.getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = NativeApi.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        return apiHandle.sendReq(req) ? 1 : -1;
    }

    public static void toXlLogin(){
        SGEntryActivity.toXlLogin();
    }


    /**
     * Sends a link card with the app icon as its image; the transaction is the fixed string
     * "t_link" and scene is always 0.
     */
    public static void xlShareWebPage(final String shareUrl, final String title, final String desc) {

        Bitmap img = BitmapFactory.decodeResource(Cocos2dxActivity.getContext().getResources(), R.drawable.icon);
        SGLinkObject link = new SGLinkObject(img);
        link.shareUrl = shareUrl;
        SGMediaMessage message = new SGMediaMessage();
        message.mediaObject = link;
        message.title = title;
        message.description = desc;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_link";
        req.mediaMessage = message;
        req.scene = 0;
        xlApi.sendReq(req);

    }
    /**
     * The room id fills both roomId and roomToken, and the one download URL is used for both
     * platforms.
     */
    public static void xlShareRoomId(final String roomId, final String title, final String desc, final String androidDownloadUrl) {

        Bitmap img = BitmapFactory.decodeResource(Cocos2dxActivity.getContext().getResources(), R.drawable.icon);
        SGGameObject obj = new SGGameObject(img);
        obj.roomId = roomId;
        obj.roomToken = roomId;
        obj.androidDownloadUrl = androidDownloadUrl;
        obj.iOSDownloadUrl = androidDownloadUrl;

        SGMediaMessage message = new SGMediaMessage();
        message.mediaObject = obj;
        message.title = title;
        message.description = desc;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_game";
        req.mediaMessage = message;
        req.scene = 0;
        xlApi.sendReq(req);

    }

    /**
     * Returns without sending when the file is missing; shareUrl and title are accepted but not
     * placed in the message.
     */
    public static void xlShareImage(final String shareUrl, final String title, final String imgPath) {


        File file = new File(imgPath);
        if (!file.exists()) {
            return;
        }

        Bitmap img = BitmapFactory.decodeFile(imgPath);
        SGImageObject imgObj = new SGImageObject(img);
        SGMediaMessage message = new SGMediaMessage();
        message.mediaObject = imgObj;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = message;
        req.scene = 0;
        xlApi.sendReq(req);

    }


    /**
     * Opens the URL with an ACTION_VIEW intent; any failure, such as no app able to handle it, is
     * printed and the call returns normally.
     */
    public static void openBrowser(String url){
        try {

            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            AppActivityIns.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getLocation(){
        Log.i("NativeLocation","进入定位");
        // Delegates to LocationUtils with the activity and returns its string as is.
        return LocationUtils.getInstance().getLocations(AppActivityIns);
    }


    /**
     * Runs on the calling thread with a fresh IWXAPI registered under the order's own appid, not
     * APP_ID, so it does not depend on initSdk.
     */
    public static void setWXToPay(String orderJson) {
        IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), null);
        JSONObject config = null;
        try {
            config = new JSONObject(orderJson);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PayWeiXinpay:lost", orderJson);
            return;
        }
        // The registerApp result is only logged; the request is sent either way.
        try {
            if (api.registerApp(config.getString("appid")))
                Log.d("PayInit:", "1");
            else
                Log.d("PayInit:", "0");

            PayReq req = new PayReq();
            req.appId = config.getString("appid");//应用ID
            req.partnerId = config.getString("partnerid");//商户号
            req.prepayId = config.getString("prepayid");//预支付交易会话ID
            req.nonceStr = config.getString("noncestr");//随机字符串
            // timestamp is read as a JSON int and turned into a string; a missing or non-numeric
            // field throws JSONException and no request is sent.
            req.timeStamp = config.getInt("timestamp") + "";//时间戳
            req.packageValue =config.getString("package");//扩展字段
            req.sign = config.getString("sign");//签名
            api.sendReq(req);//调用支付
            Log.d("cocos:","发起支付"+req.appId+" "+req.partnerId+" "+req.prepayId+" "+req.nonceStr+" "+req.timeStamp+" "+req.packageValue+" "+req.sign);
        } catch (JSONException e) {
            Log.d("cocos:","支付失败");
            e.printStackTrace();
        }

        return;

    }


    /**
     * 支付宝支付业务
     *
     */
    public static void setZFBToPay(String orderInfo) {

        // payV2 blocks until the payment UI finishes, so it runs on a new thread and the result
        // map goes to mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AppActivityIns);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 复制字符串到剪贴板
    public static void setTextToClipboard(String str) {
        try {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) AppActivityIns.getSystemService(AppActivityIns.CLIPBOARD_SERVICE);
                    clipboard.setText(str);
                }
            };
            AppActivityIns.runOnUiThread(run);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取剪贴板的内容
    public static String getTextFromClipboard() {
        try {
            return _getTextFromClipboard();
        } catch (Exception e) {
            e.printStackTrace();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    copyStr = _getTextFromClipboard();
                }
            };
            AppActivityIns.runOnUiThread(run);
        }
        return "__ERROR";
    }

    /**
     * Returns an empty string when the clipboard has no text, so script sees "" rather than null.
     */
    public static String _getTextFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager)
                AppActivityIns.getSystemService(AppActivityIns.CLIPBOARD_SERVICE);

        if (!clipboard.hasText()) {
            return "";
        }
        return clipboard.getText().toString();
    }


    /**
     * Filled only by the UI-thread fallback in getTextFromClipboard.
     */
    private static String copyStr = "";

    public static String getCopyStr() {
        return copyStr;
    }



    //获取电池电量
    public static int getPower(final String strEventName,final String param){
        PowerManagerUtils.getInstance().registerPowerListener(AppActivityIns,strEventName,param);
        return  PowerManagerUtils.getInstance().getPowerPercent(AppActivityIns);
    }

    public static int getTestNum(){
        return PowerManagerUtils.getInstance().testNum;
    }

    //启动麦克风录音
    public static void startSoundRecord(){
        String _path =  Environment.getExternalStorageDirectory().getAbsolutePath();
        ExtAudioRecorder.getInstanse(false);
        ExtAudioRecorder.recordChat(_path+"/","soundRecord.wav");
    }

    //停止录音
    public static String stopSoundRecord(){
        // Returns whatever string ExtAudioRecorder.stopRecord gives back for the finished
        // recording.
        return ExtAudioRecorder.stopRecord();
    }

    //播放B64Audio
    public static void playAudio(final String b64){
        // Playback of the base64 audio is started from the GL thread.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                AudioPlayerUtils.newInstance().playBase64(AppActivityIns,b64);
            }
        };
        AppActivityIns.runOnGLThread(run);
    }
    public static void stopAudio(){
        AudioPlayerUtils.newInstance().stop();
    }

    public static void addShortCut(Context context){
    }

    /**
     * "0" requests landscape and any other string requests portrait.
     */
    public static void setScreen(final String isVertical){
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if(isVertical.equals("0")){
                    ((Activity)(Cocos2dxActivity.getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                }else{
                    ((Activity)(Cocos2dxActivity.getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                }
            }
        };
        AppActivityIns.runOnGLThread(run);
    }
    /**
     * Reads the int as an IPv4 address stored low byte first; 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
    /**
     * Builds the JSON by string concatenation, so values are not escaped, and every value,
     * including booleans and numbers, is written as a quoted string.
     */
    public static String getSystemInfo(){
        TelephonyManager manager = (TelephonyManager) AppActivityIns.getSystemService(AppActivityIns.TELEPHONY_SERVICE);

        WifiManager wifiManager = (WifiManager) AppActivityIns.getApplicationContext().getSystemService(AppActivityIns.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();//wifi接入点 路由器

        AudioManager audioManager = (AudioManager)AppActivityIns.getSystemService(AppActivityIns.AUDIO_SERVICE);
        int _curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        String _json = "{\"model\":\""+Build.MODEL+"\",";
        _json+= "\"fingerprint\":\""+Build.FINGERPRINT+"\",";
        _json+= "\"brand\":\""+Build.BRAND+"\",";
        ConnectivityManager cm = (ConnectivityManager)AppActivityIns.getSystemService(AppActivityIns.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network gives "false" for both the mobile and the wifi flag.
        _json+= "\"isUserModel\":\""+(info != null &&info.getType() == ConnectivityManager.TYPE_MOBILE)+"\",";
        _json+= "\"isUserWifi\":\""+(info != null && info.getType() == ConnectivityManager.TYPE_WIFI)+"\",";
        _json+= "\"wifiMac\":\""+wifiInfo.getMacAddress()+"\",";
        _json+= "\"wifiIp\":\""+intToIp(wifiInfo.getIpAddress())+"\",";
        _json+= "\"wifiSpeed\":\""+wifiInfo.getLinkSpeed()+"\",";
        // Maps the RSSI onto 5 levels, so wifiRssi is a value from 0 to 4.
        _json+= "\"wifiRssi\":\""+WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5)+"\",";
        _json+= "\"power\":\""+PowerManagerUtils.getInstance().getPowerPercent(AppActivityIns)+"\",";
        _json+= "\"isCharging\":\""+PowerManagerUtils.getInstance().getStatue(AppActivityIns)+"\",";
        _json+= "\"musicVolume\":\""+_curVolume+"\",";
        try {
            // If the package lookup fails, the version entry is left out and the rest of the
            // object is still built.
            _json+= "\"version\":\""+AppActivityIns.getPackageManager().getPackageInfo(AppActivityIns.getPackageName(), 0).versionName+"\",";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = networkInterfaces.nextElement();
                if (intf == null) {
                    continue;
                }
                // Only the interface named wlan0 contributes mobileMac and mobileIp entries.
                if (intf.getName().equals("wlan0")) {
                    try {
                        if (intf.getHardwareAddress() != null) {
                            byte[] mac = intf.getHardwareAddress();
                            StringBuffer stringBuffer = new StringBuffer();

                            for (int i = 0; i < mac.length; i++) {
                                // Bytes are signed in Java, so negative values are shifted into 0
                                // to 255; -1 becomes 255 and prints as "ff", while 5 prints as "5"
                                // with no leading zero.
                                int beit = mac[i];
                                if (beit < 0) {
                                    beit = beit + 256;
                                }
                                stringBuffer.append( Integer.toHexString( beit ) );
                                if ( i < mac.length - 1 ) {
                                    stringBuffer.append( ":" );
                                }
                            }

                            _json+= "\"mobileMac\":\""+stringBuffer +"\",";

                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Each address on wlan0 appends its own mobileIp entry, so the key can
                        // appear more than once in the object.
                        if (inetAddress instanceof InetAddress) {
                            _json+= "\"mobileIp\":\""+inetAddress+"\",";
                        }
                    }
                }

            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        // Every earlier entry ends with a comma, so this last fixed entry is what closes the
        // object as valid JSON.
        _json+= "\"nullMsg\":\"0\"}";
  return _json;
    }
    /**
     * Sets the music stream to level, which is expected to lie between 0 and that stream's
     * maximum; FLAG_PLAY_SOUND plays a feedback sound on change.
     */
    public static void setMusicVolume(int level){
        AudioManager audioManager = (AudioManager)AppActivityIns.getSystemService(AppActivityIns.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Reads a JSON array of millisecond durations as a vibration pattern, alternating off and on
     * times starting with a delay; "[0,200,100,200]" buzzes twice, and -1 plays it once without
     * repeating.
     */
    public static  void setVibrator(String json){
        try {
            JSONArray arr = new JSONArray(json);
            long[] times=new long[arr.length()];
            for(int i=0;i<arr.length();i++)
                times[i]=arr.getInt(i);

            Vibrator vibrator =(Vibrator)AppActivityIns.getSystemService(AppActivityIns.VIBRATOR_SERVICE);
            vibrator.vibrate(times,-1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //更换小图标
    public static void setIconType(int index){
        // 1 selects the main icon; any other value selects the backup icon.
        if(index == 1){
            AppActivity.app.changeIconMain();
        }else{
            AppActivity.app.changeIconBackup();
        }
    }
    //系统警告提示
    public static void showAlertDialog(final String title, final String message){
        // Dialogs must be created on the UI thread, so this can be called from any thread, such as
        // initSdk's error path.
        AppActivityIns.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dlg =new AlertDialog.Builder(AppActivityIns).create();
                dlg.setTitle(title);
                dlg.setMessage(message);
                dlg.setIcon(R.drawable.icon);
                dlg.show();
            }
        });
    }
}
