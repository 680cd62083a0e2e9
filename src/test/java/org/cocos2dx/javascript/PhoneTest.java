/*
 * Robolectric tests for the NativeApi calls that use phone hardware and system services: photo
 * picking, location, battery, voice recording and playback, and the system-info JSON. Each test
 * starts a fresh AppActivity and plays the system side through shadows, using activity results,
 * simulated fixes, sticky battery broadcasts, a fake audio source and registered media info. It
 * then checks NativeApi's return values or the scripts that AppActivityTest.scripts() collects
 * from the bridge log. Recording finishes on another thread, so that test polls with short sleeps
 * before stopping.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** Jobs 12, 13, 15–17 and 19: photo, location, battery, voice and system info. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void galleryPickSendsThePhotoAndACancelSendsNothing() throws Exception {
        // Source 0 leads to an ACTION_PICK intent, which is started from the main looper; hence
        // the idle before looking for it.
        NativeApi.localPhoto(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick with no data must produce no script at all.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(AppActivityTest.scripts().isEmpty());

        File photo = new File(activity.getCacheDir(), "photo.png");
        // A few PNG-like bytes are enough, because the reply carries the file's raw bytes; only
        // the encoding is checked, not whether they form an image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo is sent as one Base64 string with no line breaks; for example, these 7 bytes
        // give 12 characters.
        assertEquals("require('nativeApi').onSelectPhoto(\"" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\")",
                AppActivityTest.scripts().get(0));
    }

    /**
     * Builds a fix from the GPS provider; each fix the test simulates has a later time than the
     * one before.
     */
    private static Location location(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void locationIsTheLastFixAndANewFixReachesTheGame() {
        // Granting fine location first lets the activity's location calls pass Android's
        // permission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location(39.9, 116.4, 1000));
        // getLocation answers the last fix as "latitude,longitude" without padding the decimals,
        // so 39.9 reads back as 39.9.
        assertEquals("39.9,116.4", NativeApi.getLocation());

        // A German default locale writes decimals with a comma. The expected script still uses
        // points, so the formatting must not follow the default locale, or 31.2 would read
        // 31,200000.
        Locale.setDefault(Locale.GERMANY);
        shadowOf(manager).simulateLocation(location(31.2, 121.5, 2000));
        // A fix that arrives after start is pushed to the game with six decimals, so 31.2 becomes
        // 31.200000.
        assertTrue(AppActivityTest.scripts().contains("require('nativeApi').onGPSLocation(31.200000,121.500000)"));
    }

    /**
     * Sends a sticky battery broadcast with a scale of 200, so level 100 means 50 percent, then
     * idles so that receivers run.
     */
    private void battery(int level, int status) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryPercentChangesAndSystemInfo() throws Exception {
        battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
        // getPower returns the percent at once, with 100 of 200 giving 50; the two strings name
        // the callback and its first argument.
        assertEquals(50, NativeApi.getPower("onPower", "p"));
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the count after the first change lets the next assert show that one more battery
        // change adds exactly one.
        int counted = NativeApi.getTestNum();
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(counted + 1, NativeApi.getTestNum());
        List<String> scripts = AppActivityTest.scripts();
        // The change to 80 of 200 is reported as 40 through the named callback, with "p" passed
        // ahead of the percent.
        assertEquals("require('nativeApi')[\"onPower\"](\"p\",40)", scripts.get(scripts.size() - 1));

        JSONObject info = new JSONObject(NativeApi.getSystemInfo());
        // System info gives numbers and booleans as JSON strings, and a discharging battery reads
        // "false".
        assertEquals("40", info.getString("power"));
        assertEquals("false", info.getString("isCharging"));
        // A full battery counts as charging, so status FULL turns isCharging to "true".
        battery(200, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("true", new JSONObject(NativeApi.getSystemInfo()).getString("isCharging"));
    }

    @Test
    public void recordingGivesAWavOfTheSamples() throws Exception {
        // Stopping before any start gives an empty string.
        assertEquals("", NativeApi.stopSoundRecord());
        // Eight bytes make four 16-bit little-endian samples: 1, 2, -1 and -32768.
        final byte[] samples = {1, 0, 2, 0, -1, -1, 0, -128};
        final AtomicBoolean sent = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The source gives the samples once and then 0, so the recording holds exactly
                // these bytes however often the reader asks.
                if (sent.getAndSet(true)) {
                    return 0;
                }
                System.arraycopy(samples, 0, data, offset, samples.length);
                return samples.length;
            }
        });
        NativeApi.startSoundRecord();
        // Recording reads on another thread, so the test waits up to 200 × 25 ms = 5 s until the
        // source has been read.
        for (int i = 0; i < 200 && !sent.get(); i++) {
            Thread.sleep(25);
        }
        byte[] wav = Base64.decode(NativeApi.stopSoundRecord(), Base64.DEFAULT);

        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF size is 36 plus the data length, here 36 + 8 = 44.
        assertEquals(36 + samples.length, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        // Offset 20 holds the format, 1 for PCM; offset 22 the channel count, 1 for mono; and
        // offset 34 the bits per sample, 16.
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        // The data chunk size equals the sample byte count, and the bytes after the 44-byte header
        // are the samples unchanged.
        assertEquals(samples.length, header.getInt(40));
        assertArrayEquals(samples, Arrays.copyOfRange(wav, 44, wav.length));
        // A second stop, after recording has ended, is empty again.
        assertEquals("", NativeApi.stopSoundRecord());
    }

    @Test
    public void playAudioPlaysAndStopAudioStops() {
        File file = new File(activity.getCacheDir(), "playAudio.wav");
        // Registers a 1000 ms clip for the path the voice is expected to be written to, so the
        // shadow player can prepare it; the test thereby fixes that file name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the test can check that exactly one was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // The voice arrives as Base64 text. The three bytes are not real audio; only the
        // registered media info lets playback start.
        NativeApi.playAudio(Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        NativeApi.stopAudio();
        // Stopping must release the player, leaving its shadow in state END rather than merely
        // paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
