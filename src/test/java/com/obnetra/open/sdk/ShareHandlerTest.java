/*
 * Robolectric tests of ShareHandler's share, auth and reply handling, with a MockWebServer playing
 * the open platform. The dispatcher fails any path starting with the failing prefix with HTTP 500.
 * It answers app-info paths with an app description whose package name each test can change, and
 * every other path with a small JSON config. Requests run on RequestQueue's worker thread, so
 * outcome() alternates idling the main looper and sleeping until something is started or logged.
 * Listener result codes collect in results, so tests can compare them in order.
 */
package com.obnetra.open.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.obnetra.open.sdk.media.MWebData;
import com.obnetra.open.sdk.model.BeanMAuth;
import com.obnetra.open.sdk.net.request.RequestQueue;
import com.obnetra.share.sdk.ui.MLifeWebActivity;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs 24–26: share and login through the messenger app, and its reply. */
@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
    private final MockWebServer platform = new MockWebServer();
    /**
     * Result codes from the share and auth listeners, in the order the main looper delivered them.
     */
    private final List<Integer> results = new ArrayList<>();
    private AppActivity activity;
    /**
     * Package name in the mock app-info reply; a test changes it so the reply names another app.
     */
    private String packetName = "com.ixmeria.lm";
    /**
     * Path prefix the dispatcher answers with HTTP 500; "none" matches nothing, since every
     * request path begins with a slash.
     */
    private String failing = "none";

    @Before
    public void start() throws Exception {
        platform.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Checked first, so the failing prefix overrides the normal replies; "/open" fails
                // every request.
                if (request.getPath().startsWith(failing)) {
                    return new MockResponse().setResponseCode(500);
                }
                if (request.getPath().startsWith("/open/appInfo")) {
                    return new MockResponse().setBody("{\"appName\":\"LM\",\"icon\":\"i\",\"\":{\"bundleId\":\"b\"},"
                            + "\"android\":{\"packetName\":\"" + packetName + "\",\"scheme\":\"lm\"}}");
                }
                return new MockResponse().setBody("{\"\":1700000000}");
            }
        });
        platform.start();
        // Points RequestQueue at the mock server before the activity exists; the base ends in
        // /open, so every request path starts with /open.
        System.setProperty(RequestQueue.BASE_URL_PROPERTY, platform.url("/open").toString());
        activity = Robolectric.setupActivity(AppActivity.class);
        // Drops whatever the activity started during setup, so outcome() sees only what the
        // handler starts.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void stop() throws Exception {
        platform.shutdown();
    }

    /**
     * Registers an activity with a VIEW filter for the mostone scheme, which is what
     * AppUtils.isClientInstalled looks for.
     */
    private void installMessenger() {
        ComponentName messenger = new ComponentName("com.mostone.app", "com.mostone.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("mostone");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(messenger, filter);
    }

    /** What the handler started once the platform answered, or null when it only logged an error. */
    private Intent outcome() throws InterruptedException {
        // Polls up to 200 × 25 ms, about 5 s, idling the main looper each round so that callbacks
        // posted by RequestQueue run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Stops at the first started activity or the first log entry under the checked tag; a
            // log entry with no activity yields null.
            if (started != null || !ShadowLog.getLogsForTag("").isEmpty()) {
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no outcome");
    }

    /**
     * Checks the link prefix, then parses the JSON carried in the p query parameter.
     */
    private static JSONObject p(Intent intent, String prefix) throws Exception {
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(prefix));
        return new JSONObject(Uri.parse(intent.getDataString()).getQueryParameter("p"));
    }

    private Intent share(MWebData.WebType type) throws InterruptedException {
        MWebData web = new MWebData();
        web.webType = type;
        web.title = "来打牌";
        web.webLink = "https://example.com/room/8848";
        ShareRequest request = new ShareRequest();
        request.media = web;
        new ShareHandler().share(activity, request, resp -> results.add(resp.resCode));
        return outcome();
    }

    @Test
    public void shareStartsTheMessengerWithTheWebLink() throws Exception {
        installMessenger();
        Intent intent = share(MWebData.WebType.HTML5);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/room/8848", p(intent, "mostone://life.com/share?p=").getString("web"));
        // takeRequest returns the first request the server received. The test expects it to be the
        // config fetch, with the app id in its path and sv=1.5 in its query.
        RecordedRequest config = platform.takeRequest();
        assertTrue(config.getPath().contains("YOUR_MW_APPID"));
        assertEquals("1.5", config.getRequestUrl().queryParameter("sv"));
    }

    @Test
    public void shareWithoutTheMessengerOpensItsPage() throws Exception {
        Intent intent = share(MWebData.WebType.HTML5);
        assertEquals(MLifeWebActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void shareStopsOnAnotherPackageOrWithoutWebType() throws Exception {
        installMessenger();
        // With the messenger installed, a missing webType still starts nothing.
        assertNull(share(null));
        // An app-info reply naming another package also stops the share.
        packetName = "com.other.app";
        // Clears the previous case's log so outcome() waits for this share instead of returning at
        // once.
        ShadowLog.clear();
        assertNull(share(MWebData.WebType.HTML5));
    }

    @Test
    public void aFailedRequestCancels() throws Exception {
        installMessenger();
        // First only the app-info request fails, then every request; each failure reports -3,
        // hence two entries.
        failing = "/open/appInfo";
        assertNull(share(MWebData.WebType.HTML5));
        failing = "/open";
        ShadowLog.clear();
        assertNull(share(MWebData.WebType.HTML5));
        assertEquals(List.of(-3, -3), results);
    }

    @Test
    public void authStartsTheMessengerWithTheState() throws Exception {
        installMessenger();
        BeanMAuth.Req req = new BeanMAuth.Req();
        req.state = "login-1";
        new ShareHandler().auth(activity, req, resp -> results.add(resp.resCode));
        // The auth link's p parameter is expected to carry the request's state unchanged.
        assertEquals("login-1", p(outcome(), "mostone://life.com/auth?p=").getString("state"));
    }

    @Test
    public void replyGivesTheResultCodeAndABadReplyCancels() {
        ShareHandler handler = new ShareHandler();
        handler.share(activity, new ShareRequest(), resp -> results.add(resp.resCode));
        // Replies are fed in directly, with no server involved: a res extra of {"code":0} gives
        // resCode 0, and text that is not JSON gives -3.
        handler.onResult(new Intent().putExtra("res", "{\"code\":0}"), activity);
        handler.share(activity, new ShareRequest(), resp -> results.add(resp.resCode));
        handler.onResult(new Intent().putExtra("res", "not json"), activity);
        assertEquals(List.of(0, -3), results);
    }
}
