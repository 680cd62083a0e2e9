/*
 * Robolectric tests that start AppActivity, call NativeApi's static methods the way the game
 * script would, and read the effects back through Android shadows: clipboard, screen orientation,
 * volume, vibration, launcher components, dialogs and started intents. Scripts meant for
 * JavaScript are not run; the bridge class logs each one under a single tag. scripts() idles the
 * main looper so that queued GL-thread work runs, then collects those log lines in order. The
 * other test classes reuse it. Each test gets a fresh activity from start().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import com.obnetra.open.sdk.util.SpUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 14, 18, 20–23: the start and the phone features that need no outside app. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    /** The scripts that the JavaScript side received so far. */
    static List<String> scripts() {
        // Idling must come first: runOnGLThread only posts to the main looper, so a queued script
        // is not logged until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        // Lines come back in the order they were logged, so a caller's index 0 is the earliest
        // script still in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // Clears intents launched during start-up, so that getNextStartedActivity in a test sees
        // only what that test caused.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void startSetsTheAppUpAndTheMessengerSdk() {
        // Creating the activity alone, with no call from the game, must fill all three static
        // slots with this same instance.
        assertSame(activity, AppActivity.app);
        assertSame(activity, NativeApi.AppActivityIns);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertEquals("YOUR_MW_APPID", SpUtils.getInstance().getString(""));
        // Start-up must also ask for at least one runtime permission; the exact list is not pinned
        // here.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
    }

    @Test
    public void clipboardRoundTripAndEmptyClipboard() {
        // With nothing copied yet, the getter answers an empty string rather than null.
        assertEquals("", NativeApi.getTextFromClipboard());
        NativeApi.setTextToClipboard("房间 123");
        // The idle lets any work the setter posted to the main looper finish before the value is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("房间 123", NativeApi.getTextFromClipboard());
        // getCopyStr stays empty even after a copy, so it does not read the clipboard the way
        // getTextFromClipboard does.
        assertEquals("", NativeApi.getCopyStr());
    }

    @Test
    public void setScreenTurnsTheAppAndDefaultScreenIsTheStart() {
        // The default screen answers 1 right after start, the same code that setScreen maps to
        // portrait below.
        assertEquals(1, NativeApi.getDefaultScreen());
        // Orientation codes are strings: "0" asks for landscape and "1" for portrait, and each
        // takes effect once the looper runs.
        NativeApi.setScreen("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        NativeApi.setScreen("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void volumeAndVibration() {
        NativeApi.setMusicVolume(3);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is a raw step on the music stream, so 3 reads back as 3 and not as a percent.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Text that is not a JSON array must not start a vibration. A shadow that never vibrated
        // has a null pattern, which is counted here as length 0.
        NativeApi.setVibrator("not json");
        assertEquals(0, shadowOf(vibrator).getPattern() == null ? 0 : shadowOf(vibrator).getPattern().length);
        // The JSON array becomes the pattern as given, and repeat -1 means it plays once; element
        // 3 is the final 200.
        NativeApi.setVibrator("[0,200,100,200]");
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        assertEquals(200L, shadowOf(vibrator).getPattern()[3]);
    }

    @Test
    public void iconTypeFlipsTheLauncherAliases() {
        PackageManager pm = activity.getPackageManager();
        // These are two launcher aliases. Type 2 switches to the backup and type 1 back to the
        // main, and each call sets both states, so exactly one alias is enabled.
        ComponentName main = new ComponentName(activity, "com.ixmeria.lm.MainIcon");
        ComponentName backup = new ComponentName(activity, "com.ixmeria.lm.BackupIcon");
        NativeApi.setIconType(2);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(backup));
        NativeApi.setIconType(1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(main));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(backup));
    }

    @Test
    public void alertAndBrowser() {
        // The dialog is built on the main looper, so it exists only after the idle.
        NativeApi.showAlertDialog("提示", "内容");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());

        NativeApi.openBrowser("https://example.com/a?b=1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a?b=1", started.getDataString());
        // A null address starts nothing, so the next started activity is null.
        NativeApi.openBrowser(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bridgeEvaluatesOnTheGlThread() {
        // These two calls only queue work; the assert below proves nothing was logged before the
        // looper runs.
        NativeApi.runJsCode("cc.log(1)");
        NativeApi.OpenURL("qhd://x?a=\"b\"");
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());
        NativeApi.showInfo("hi");
        // showInfo's script comes first although it was called last. It reaches the log ahead of
        // the two queued scripts, which run only when scripts() idles the looper.
        List<String> scripts = scripts();
        assertEquals("require(\"fn\").showMsg(\"hi\");", scripts.get(0));
        assertEquals("cc.log(1)", scripts.get(1));
        assertEquals("require(\"nativeApi\").openUrl(\"qhd:\\/\\/x?a=\\\"b\\\"\")", scripts.get(2));
    }
}
