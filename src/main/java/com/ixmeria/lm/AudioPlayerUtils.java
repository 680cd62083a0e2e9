/*
 * Plays a Base64-encoded clip by decoding it into one fixed file in the app's cache directory and
 * giving that path to a single shared MediaPlayer. Every call first stops and releases the
 * previous player, so only one clip sounds at a time.
 */
package com.ixmeria.lm;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 播放Base64音频: one player for the app, so stop() stops what playBase64 started.
 */
public class AudioPlayerUtils {
    private static final AudioPlayerUtils instance = new AudioPlayerUtils();
    private MediaPlayer player;

    public static AudioPlayerUtils newInstance() {
        return instance;
    }

    public void playBase64(Context context, String b64) {
        // The old player must be released first, because the next lines overwrite the file it was
        // given.
        stop();
        File file = new File(context.getCacheDir(), "playAudio.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(b64, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            Log.e("AudioPlayerUtils", "写入音频失败", e);
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e("AudioPlayerUtils", "播放失败", e);
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
