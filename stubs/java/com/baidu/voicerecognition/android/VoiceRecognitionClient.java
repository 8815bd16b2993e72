/*
 * Stand-in for Baidu's speech recogniser (a speech service, not rebuilt here). It records from
 * the microphone with AudioRecord at the configured rate and hands each recorded chunk to the
 * listener (status 11); it recognises nothing, so after speakFinish it reports an empty result
 * (status 5) and the end of the session (status 61440) on the main thread; a cancel
 * (stopVoiceRecognition) reports only the end of the session.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class VoiceRecognitionClient {
    public interface VoiceClientStatusChangeListener {
        void onClientStatusChange(int status, Object obj);

        void onError(int type, int errorCode);

        void onNetworkStatusChange(int status, Object obj);
    }

    private static VoiceRecognitionClient instance;
    private AudioRecord recorder;
    private Thread reader;
    private VoiceClientStatusChangeListener listener;
    private volatile long dbLevel;

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    public void setTokenApis(String apiKey, String secretKey) {
    }

    /** 0 when recording started; otherwise an error code. */
    public int startVoiceRecognition(VoiceClientStatusChangeListener statusListener, VoiceRecognitionConfig config) {
        int minimum = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minimum, 3200));
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }
        listener = statusListener;
        dbLevel = 0;
        listener.onClientStatusChange(0, null);
        recorder.startRecording();
        final AudioRecord source = recorder;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] chunk = new byte[320];
                int read;
                while (source.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                        && (read = source.read(chunk, 0, chunk.length)) > 0) {
                    long sum = 0;
                    for (int i = 0; i + 1 < read; i += 2) {
                        short sample = (short) ((chunk[i] & 0xFF) | (chunk[i + 1] << 8));
                        sum += (long) sample * sample;
                    }
                    double rms = Math.sqrt(sum / Math.max(1.0, read / 2.0));
                    dbLevel = rms < 1 ? 0 : Math.round(20 * Math.log10(rms));
                    byte[] copy = new byte[read];
                    System.arraycopy(chunk, 0, copy, 0, read);
                    listener.onClientStatusChange(11, copy);
                }
            }
        });
        reader.start();
        return 0;
    }

    /** Stops recording once every recorded chunk was handed on, then reports no words. */
    public void speakFinish() {
        endSession(true);
    }

    public void stopVoiceRecognition() {
        endSession(false);
    }

    private void endSession(final boolean withResult) {
        if (!stopRecording()) {
            return;
        }
        final VoiceClientStatusChangeListener finished = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (withResult) {
                    finished.onClientStatusChange(5, new ArrayList<Object>());
                }
                finished.onClientStatusChange(61440, null);
            }
        });
    }

    private boolean stopRecording() {
        if (recorder == null) {
            return false;
        }
        recorder.stop();
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.release();
        recorder = null;
        return true;
    }

    public long getCurrentDBLevelMeter() {
        return dbLevel;
    }
}
