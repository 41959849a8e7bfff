/*
 * Records mono 16-bit microphone audio at 44100 Hz and reports its loudness. captureAudio asks for
 * the permission or opens and starts the recorder, getAudioDecible reads one buffer per call and
 * turns it into a level, and reCaptureAudio releases the recorder and starts over. The recorder
 * and buffer are set together and only once recording starts, so a null mRecord means not
 * capturing.
 */
package com.solvobex.capture;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.solvobex.onesdk.OneSDK;

/**
 * Microphone level for the game. captureAudio runs on the main looper, the other two on the
 * game's thread, hence the synchronized methods.
 */
public class CaptureManager {

    private static final String TAG = "CaptureManager";
    private static final int SAMPLE_RATE = 44100;
    /**
     * Request code for the permission prompt; this class never reads the result.
     */
    private static final int REQUEST_RECORD_AUDIO = 1301;

    private static final CaptureManager instance = new CaptureManager();

    private AudioRecord mRecord;
    private short[] mBuffer;

    public static CaptureManager getInstance() {
        return instance;
    }

    /**
     * Asks for RECORD_AUDIO when missing (capture then starts on the game's next captureAudio or
     * reCaptureAudio), else starts recording if not already.
     */
    public synchronized void captureAudio() {
        Activity activity = OneSDK.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        if (mRecord != null) {
            return;
        }
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // A recorder that failed to open is released at once and mRecord stays null, so a later
        // call tries again.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.w(TAG, "microphone unavailable");
            record.release();
            return;
        }
        record.startRecording();
        mRecord = record;
        // getMinBufferSize counts bytes and each 16-bit sample takes two, hence size / 2 shorts.
        mBuffer = new short[size / 2];
    }

    /**
     * 10*log10 of the mean square of one buffer of 16-bit samples read now: 0 for silence or when
     * not capturing, about 90 at full scale.
     */
    public synchronized double getAudioDecible() {
        if (mRecord == null) {
            return 0;
        }
        // read blocks until it has the samples or fails; an error code is negative and reads as 0
        // below.
        int n = mRecord.read(mBuffer, 0, mBuffer.length);
        if (n <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            // Squared as double: one full-scale sample of 32767 squares to about 1.07e9, and a sum
            // of many would overflow an int.
            sum += (double) mBuffer[i] * mBuffer[i];
        }
        // Example: samples all 1000 give a mean square of 1e6, log10 of 6, so 60; a mean below 1
        // gives a negative log, clamped to 0.
        return Math.max(0, 10 * Math.log10(sum / n));
    }

    public synchronized void reCaptureAudio() {
        if (mRecord != null) {
            mRecord.stop();
            mRecord.release();
            mRecord = null;
        }
        captureAudio();
    }
}
