/*
 * Stand-in for Baidu's speech recogniser (a speech service, not rebuilt here): one recognised
 * word. The stand-in recognises nothing, so it makes none.
 */
package com.baidu.voicerecognition.android;

public class Candidate {
    private final String word;

    Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
