/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into a WAV file and returns the whole
 * file as Base64 when recording ends. start reserves the header space, and a background thread
 * copies AudioRecord buffers into the file while the volatile recording flag stays true. stop
 * clears the flag, joins the thread, writes the header from the final file length, reads the file
 * back and encodes it. release frees the recorder and closes the file on both the failure and the
 * finish path.
 */
package com.ixmeria.lm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音: 16-bit mono PCM into a WAV file, recorded by AudioRecord on its own thread.
 */
public class ExtAudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;
    private static ExtAudioRecorder instance;

    private AudioRecord audioRecord;
    private RandomAccessFile output;
    private Thread thread;
    private volatile boolean recording;

    /**
     * Only uncompressed recording is used, so compressed is not looked at.
     */
    public static ExtAudioRecorder getInstanse(boolean compressed) {
        if (instance == null) {
            instance = new ExtAudioRecorder();
        }
        return instance;
    }

    public static void recordChat(String dir, String fileName) {
        getInstanse(false).start(new File(dir, fileName));
    }

    public static String stopRecord() {
        // Returns "" if nothing was ever started; stop also returns "" when no take is running or
        // finishing fails.
        return instance == null ? "" : instance.stop();
    }

    private synchronized void start(File target) {
        // Starting again mid-recording ends the current take first, and its Base64 result is
        // dropped.
        if (recording) {
            stop();
        }
        // The floor of 1024 bytes also covers getMinBufferSize returning a negative error code.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
        try {
            target.delete();
            output = new RandomAccessFile(target, "rw");
            // Reserves the 44 header bytes so samples start at byte 44; writeHeader later
            // overwrites these zeros.
            output.write(new byte[HEADER_SIZE]);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            Log.e("ExtAudioRecorder", "录音失败", e);
            release();
            return;
        }
        recording = true;
        final byte[] buffer = new byte[bufferSize];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            output.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    Log.e("ExtAudioRecorder", "写入录音失败", e);
                }
            }
        });
        thread.start();
    }

    private synchronized String stop() {
        if (!recording) {
            return "";
        }
        recording = false;
        try {
            thread.join();
            audioRecord.stop();
            // The length is read only after the worker has joined, so it counts every sample: 2
            // seconds gives 44 + 32000 bytes and a data size of 32000.
            byte[] wav = new byte[(int) output.length()];
            writeHeader(wav.length - HEADER_SIZE);
            output.seek(0);
            output.readFully(wav);
            return Base64.encodeToString(wav, Base64.NO_WRAP);
        } catch (IOException | InterruptedException e) {
            Log.e("ExtAudioRecorder", "结束录音失败", e);
            return "";
        } finally {
            release();
        }
    }

    private void writeHeader(int dataSize) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte PCM WAV layout: RIFF size 36 plus data, format chunk of 16 bytes,
        // format 1 (PCM), 1 channel, byte rate 8000 × 2 = 16000, block align 2, 16 bits per
        // sample.
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        output.seek(0);
        output.write(header.array());
    }

    private void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }
}
