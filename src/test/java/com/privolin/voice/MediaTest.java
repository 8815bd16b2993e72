/*
 * Tests voice chat and live-stream publishing under Robolectric. microphone() feeds the shadow
 * recorder a fixed tone. The voice tests then drive QTZVoice through start, stop or cancel, and
 * read what it hands the engine from Engine.printed. The publishing tests write an nginx RTMP
 * config under target/nginx and start that server once per run. listen() turns RTMPListener
 * callbacks into an ordered list of strings, and the tests compare that list with the expected
 * sequence.
 */
package com.privolin.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.naver.vapp.broadcast.publisher.RTMPListener;
import com.naver.vapp.broadcast.publisher.RTMPPublisher;
import com.privolin.game.kor.zlsg.kr.Engine;
import com.privolin.game.kor.zlsg.kr.Game;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

/** Voice chat (recording, Speex, playback) and live-stream publishing to this machine's RTMP server. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Each chunk is 320 bytes, which is 160 16-bit samples, or 20 ms at 8000 Hz, so 16 chunks make
     * 5120 bytes, 320 ms of audio.
     */
    private static final int CHUNKS = 16;
    /**
     * Made absolute because its path is handed to nginx as the -p prefix, and the relative config,
     * pid and log names resolve against it.
     */
    private static final File NGINX = new File("target/nginx").getAbsoluteFile();

    /** The microphone: a 440 Hz tone for CHUNKS chunks of 20 ms at 8 kHz, then silence ends the recording. */
    private static int microphone(AtomicInteger given) {
        // Replaces the recording source for the whole shadow AudioRecord, so each call starts a
        // fresh clip and a new counter.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Returning 0 once all 5120 bytes have been handed out is the silence that ends
                // the recording.
                if (given.get() >= CHUNKS * 320) {
                    return 0;
                }
                // At most one chunk per read, even when the recorder asks for more.
                int n = Math.min(size, 320);
                for (int i = 0; i + 1 < n; i += 2) {
                    // The counter is in bytes, so halving the byte position gives the sample
                    // index. For example, at given 320 and i 4 that is sample 162, which keeps the
                    // tone continuous across chunks.
                    int t = (given.get() + i) / 2;
                    short sample = (short) (6000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
                    // Little-endian 16-bit PCM: the low byte first, then the high byte.
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                given.addAndGet(n);
                return n;
            }
        });
        // The byte total the tests wait for and later compare with playback, known before any read
        // happens.
        return CHUNKS * 320;
    }

    @Test
    public void recordedSpeechReachesTheEngineEncodedAndPlaysBackAtItsLength() {
        Game.start();
        AtomicInteger given = new AtomicInteger();
        int recorded = microphone(given);
        QTZVoice.setLanguage(2);
        QTZVoice.startRecognition();
        // Blocks until the recorder has consumed every generated byte, so the level meter and the
        // stop see the whole tone.
        Game.await(() -> given.get() == recorded);
        assertTrue(QTZVoice.getDBLevelMeter() > 60);
        // Stopping posts work to the main looper, so the looper is idled inside the capture to
        // catch the nativeData and nativeResult lines it prints.
        String printed = Engine.printed(() -> {
            QTZVoice.stopRecognition();
            ShadowLooper.idleMainLooper();
        });
        Matcher data = Pattern.compile("game: QTZVoice.nativeData\\(\"([^\"]+)\"\\)\n").matcher(printed);
        assertTrue(printed, data.find());
        assertTrue(printed, printed.endsWith("game: QTZVoice.nativeResult(\"\")\n"));
        // Base64.DEFAULT wraps its output with newlines, which the printed call shows as a
        // backslash and n. They are restored before decoding and before the clip is handed back to
        // playTrack.
        String sent = data.group(1).replace("\\n", "\n");
        byte[] encoded = Base64.decode(sent, Base64.DEFAULT);
        // The Speex payload must be under a quarter of the raw PCM, here under 1280 of the 5120
        // bytes.
        assertTrue(encoded.length < recorded / 4);

        List<Integer> played = new ArrayList<>();
        // Sums the byte length of every write the audio track receives, so the decoded clip must
        // come out at exactly 5120 bytes.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.add(audio.length));
        QTZVoice.playTrack(sent);
        assertEquals(recorded, played.stream().mapToInt(Integer::intValue).sum());
        QTZVoice.stopTrack();

        // the session has ended; a second stop hands the same clip on again
        assertTrue(Engine.printed(QTZVoice::stopRecognition).contains(data.group(1)));
    }

    @Test
    public void afterACancelTheNextClipIsRecordedAndSent() {
        Game.start();
        AtomicInteger cancelled = new AtomicInteger();
        int recorded = microphone(cancelled);
        QTZVoice.startRecognition();
        // Waiting for the whole tone first means the cancel interrupts a finished recording and
        // not one still reading.
        Game.await(() -> cancelled.get() == recorded);
        QTZVoice.cancelRecognition();
        // Lets the cancel's posted work run before the next session starts.
        ShadowLooper.idleMainLooper();

        AtomicInteger given = new AtomicInteger();
        microphone(given);
        QTZVoice.startRecognition();
        Game.await(() -> given.get() == recorded);
        String printed = Engine.printed(() -> {
            QTZVoice.stopRecognition();
            ShadowLooper.idleMainLooper();
        });
        // Requiring the output to start with nativeData shows nothing from the cancelled clip was
        // printed ahead of the new one.
        assertTrue(printed, printed.startsWith("game: QTZVoice.nativeData(\""));
        assertTrue(printed, printed.endsWith("game: QTZVoice.nativeResult(\"\")\n"));
    }

    /**
     * Synchronized and guarded by the pid file, so a second caller in the same run skips the
     * launch instead of starting a second server on the same port.
     */
    private static synchronized void startRtmpServer() throws IOException, InterruptedException {
        if (new File(NGINX, "nginx.pid").exists()) {
            return;
        }
        NGINX.mkdirs();
        // Listens only on loopback port 19350 with a single live application, and writes the
        // access log that the publish test reads.
        Files.writeString(new File(NGINX, "nginx.conf").toPath(), "load_module /usr/lib/nginx/modules/ngx_rtmp_module.so;\n"
                + "pid nginx.pid;\nerror_log error.log;\nevents { worker_connections 64; }\n"
                + "rtmp {\n  access_log access.log;\n  server { listen 127.0.0.1:19350; application live { live on; } }\n}\n");
        // The prefix keeps its trailing slash because nginx joins it directly to the relative file
        // names in the config.
        Process nginx = new ProcessBuilder("/usr/sbin/nginx", "-p", NGINX.getPath() + "/", "-c", "nginx.conf").inheritIO().start();
        // nginx daemonizes by default, so the launching process exits 0 once the server is up and
        // this wait does not block on the server itself.
        assertEquals(0, nginx.waitFor());
    }

    @AfterClass
    public static void stopRtmpServer() throws Exception {
        if (new File(NGINX, "nginx.pid").exists()) {
            // Sends the stop signal through the same prefix and config, so nginx finds its own pid
            // file.
            new ProcessBuilder("/usr/sbin/nginx", "-p", NGINX.getPath() + "/", "-c", "nginx.conf", "-s", "stop").start().waitFor();
        }
    }

    /**
     * Returns a list that the listener's callbacks keep filling from their own thread, which is
     * why the tests poll it with Game.await.
     */
    private static List<String> listen() {
        List<String> events = new ArrayList<>();
        RTMPListener.registerListener(new RTMPListener.RTMPEventListener() {
            @Override
            public void onInfo(int info, int param) {
                events.add("info " + info);
            }

            @Override
            public void onError(int error) {
                events.add("error " + error);
            }

            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
        return events;
    }

    @Test
    public void publishingToTheLocalRtmpServerReportsStartConnectedAndStop() throws Exception {
        startRtmpServer();
        List<String> events = listen();
        RTMPPublisher publisher = new RTMPPublisher();
        // The stream name q2test is what nginx later logs as the published stream.
        publisher.Start(new RTMPPublisher.RTMPOptions(), "rtmp://localhost:19350/live", "q2test", "", null, null);
        Game.await(() -> events.contains("start"));
        ByteBuffer packet = ByteBuffer.allocateDirect(1024);
        for (int i = 0; i < 10; i++) {
            // Ten empty 1 KB video packets, timestamped 0, 40 and so on up to 360 ms, with only
            // the first passing true as the last argument.
            publisher.PushBuffer(RTMPPublisher.PKT_TYPE_VIDEO, packet, 1024, i * 40L, i == 0);
        }
        // A nonzero bandwidth estimate shows that bytes actually reached the socket before the
        // stop.
        Game.await(() -> publisher.GetEstimatedBandwidthKbps() > 0);
        publisher.Stop();
        Game.await(() -> events.contains("stop"));
        assertEquals(List.of("info " + RTMPListener.RTMP_INFO_CONNECTING, "info " + RTMPListener.RTMP_INFO_CONNECTED, "start", "stop"), events);
        File log = new File(NGINX, "access.log");
        // nginx may write the publish line after the stop, so the log is polled, and a read
        // failure counts as not yet written.
        Game.await(() -> {
            try {
                return log.exists() && Files.readString(log.toPath()).contains("PUBLISH \"live\" \"q2test\"");
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void aBadUrlReportsTheConnectError() {
        List<String> events = listen();
        // Nothing listens on port 1, so the connect fails and the sequence has an error but no
        // start.
        new RTMPPublisher().Start(new RTMPPublisher.RTMPOptions(), "rtmp://localhost:1/live", "q2test", "", null, null);
        Game.await(() -> events.contains("stop"));
        assertEquals(List.of("info " + RTMPListener.RTMP_INFO_CONNECTING, "error " + RTMPListener.RTMP_ERROR_FAILED_CONNECT, "stop"), events);
    }
}
