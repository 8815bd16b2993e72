/*
 * Checks calls into the engine's native side. Each observer callback, made inside Engine.printed,
 * must print one "game: " line naming the method and its arguments, in call order. The speech
 * codec must encode a synthetic tone and decode it back to the same byte length and an audible
 * signal. Game.start runs before each test, so Q2 and its GL thread exist.
 */
package com.privolin.game.kor.zlsg.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privolin.game.utils.sdk.QSDKObserver;
import com.privolin.speex.encode.Speex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's native side, loaded by the running Q2 as cocos2d-x loads its game library. */
@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {
    @Before
    public void startGame() {
        Game.start();
    }

    @Test
    public void observerCallbacksReachTheGameLibrary() {
        String printed = Engine.printed(() -> {
            QSDKObserver observer = QSDKObserver.sharedQSDKObserver();
            observer.onLoginNotify(1, "x");
            observer.onLogoutNotify(1);
            observer.onPayNotify(0, null);
            observer.onGoogleNotify(1, "{}", "order-1");
            observer.onLoginBackNotify();
            observer.onExitGame(0);
            observer.returnProductPrice(1, "sku", "1,100", "KRW");
        });
        assertEquals("game: QSDKObserver.onLoginNotify(1, \"x\")\n"
                + "game: QSDKObserver.onLogoutNotify(1)\n"
                + "game: QSDKObserver.onPayNotify(0, null)\n"
                + "game: QSDKObserver.onGoogleNotify(1, \"{}\", \"order-1\")\n"
                + "game: QSDKObserver.onLoginBackNotify()\n"
                + "game: QSDKObserver.onExitGame(0)\n"
                + "game: QSDKObserver.returnProductPrice(1, \"sku\", \"1,100\", \"KRW\")\n", printed);
    }

    @Test
    public void speexRoundTripKeepsLengthAndShape() {
        // The size works out to 8000 + 100 = 8100 bytes, that is 4050 sixteen-bit samples.
        byte[] pcm = new byte[8000 * 2 / 2 + 100]; // half a second of a 400 Hz tone, not a whole frame count
        for (int i = 0; i < pcm.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
            // Each sample is stored little-endian, low byte first and then the high byte.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        byte[] encoded = new byte[pcm.length];
        int encodedSize = Speex.encode(pcm, encoded, pcm.length, 8);
        // The encoded stream must be non-trivial (over 4 bytes) and smaller than a quarter of the
        // PCM input.
        assertTrue(encodedSize > 4 && encodedSize < pcm.length / 4);

        // The output buffer allows 500 decoded bytes per encoded byte, far more than the 8100
        // expected.
        byte[] decoded = new byte[encodedSize * 500];
        short[] rate = new short[1];
        // Decoding must give back exactly the input length, 8100, and report a rate of 8000 Hz
        // through the one-element array.
        assertEquals(pcm.length, Speex.decode(encoded, decoded, encodedSize, rate));
        assertEquals(8000, rate[0]);
        double energy = 0;
        // The average magnitude is taken from sample 1000 onward and must exceed 1000, against a
        // tone peak of 8000.
        for (int i = 1000; i < pcm.length / 2; i++) {
            // The low byte is masked to stop sign extension, while the shifted high byte keeps its
            // sign, which rebuilds the signed 16-bit sample.
            short sample = (short) ((decoded[2 * i] & 0xFF) | (decoded[2 * i + 1] << 8));
            energy += Math.abs(sample);
        }
        assertTrue("decoded audio carries the tone", energy / (pcm.length / 2 - 1000) > 1000);
        // a too small output keeps the frames that fit
        assertTrue(Speex.encode(pcm, new byte[30], pcm.length, 8) <= 30);
    }
}
