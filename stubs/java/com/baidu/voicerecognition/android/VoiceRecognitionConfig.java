/*
 * Stand-in for Baidu's speech recogniser (a speech service, not rebuilt here): the settings of a
 * session. Only the sample rate matters to the stand-in.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {
    int sampleRate = 16000;

    public void setProp(int prop) {
    }

    public void setLanguage(String language) {
    }

    public void setmEnableVAD(boolean enable) {
    }

    public void enableVoicePower(boolean enable) {
    }

    public void setSampleRate(int rate) {
        sampleRate = rate;
    }
}
