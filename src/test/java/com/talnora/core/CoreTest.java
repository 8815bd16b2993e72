/*
 * Tests the core SDK helpers under Robolectric. These cover resource lookup by name, the encrypted
 * key-value store, the saved language, a blocking HTTP client and an asynchronous one. The HTTP
 * tests start a JDK HttpServer on an ephemeral loopback port whose handler echoes the request
 * back. Results are then compared with exact strings, so encoding, null query and empty-body cases
 * all show up in the text.
 */
package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.util.AsyncHttpClient;
import com.talnora.kakao.util.RequestParams;
import com.privolin.game.kor.zlsg.kr.Game;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each test reads and writes the one Robolectric application context, which is fresh for every
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesByNameGiveEmptyOrZeroWhenAbsent() {
        assertEquals("q2kr", EfunResourceUtil.findStringByName(context, "efunGameCode"));
        // Lookups by a missing name give "" for strings and 0 for ids, not an exception.
        assertEquals("", EfunResourceUtil.findStringByName(context, "no_such_string"));
        assertTrue(EfunResourceUtil.findDrawableIdByName(context, "efun_kr_logo") != 0);
        assertEquals(0, EfunResourceUtil.findDrawableIdByName(context, "no_such_drawable"));
        assertEquals(0, EfunResourceUtil.findViewIdByName(context, "no_such_id"));
    }

    @Test
    public void encryptedValueSavedInDatabaseReadsBack() {
        String stored = EfunCipher.encryptEfunData("player01");
        assertNotEquals("player01", stored);
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "LOGIN_USERNAME", stored);
        assertEquals("player01", EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_USERNAME")));
        // An empty plaintext survives the round trip as empty.
        assertEquals("", EfunCipher.decryptEfunData(EfunCipher.encryptEfunData("")));

        // what was never stored, or cannot be read, is "" (no user), never null
        assertEquals("", EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE")));
        assertEquals("", EfunCipher.decryptEfunData(null));
        assertEquals("", EfunCipher.decryptEfunData("not a cipher text"));
        assertFalse(EfunDatabase.getSimpleBoolean(context, "Efun.db", "PROXY_READ"));
        assertEquals(0, EfunDatabase.getSimpleLong(context, "Efun.db", "efuntime"));
    }

    @Test
    public void languageChosenByThePlayerWinsOverTheDefault() {
        assertEquals("ko_KR", EfunResConfiguration.getSDKLanguage(context));
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_SDK_LANGUAGE", "en_US");
        assertEquals("en_US", EfunResConfiguration.getSDKLanguage(context));
    }

    @Test
    public void httpRequestTalksToALoopbackServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The reply is the method, the raw query and the body, separated by spaces, so a
            // missing query shows as the text null.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("uid", "7");
            params.put("name", "a b&c");
            // GET puts the form-encoded params in the query: the space becomes + and & becomes
            // %26, and the empty body leaves a trailing space.
            assertEquals("GET uid=7&name=a+b%26c ", HttpRequest.get(base + "/echo", params));
            // POST sends the same encoding as the body with no query string, hence null.
            assertEquals("POST null uid=7&name=a+b%26c", HttpRequest.post(base + "/echo", params));
            // No context matches /missing, so the server answers 404 and the client returns "".
            assertEquals("", HttpRequest.get(base + "/missing"));
        } finally {
            server.stop(0);
        }
        // Runs after the server is stopped, against a closed port: a connection failure also
        // yields "".
        assertEquals("", HttpRequest.get("http://127.0.0.1:1/closed"));
    }

    /**
     * Records onSuccess as the name and reply, and onFailure as the name followed by failed, so
     * each request's outcome can be matched to its own label.
     */
    private static AsyncHttpClient.AsyncHttpResponseHandler answer(String name, List<String> answers) {
        return new AsyncHttpClient.AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String text) {
                answers.add(name + " " + text);
            }

            @Override
            public void onFailure(Throwable throwable, String text) {
                answers.add(name + " failed");
            }
        };
    }

    @Test
    public void asyncPostsKeepTheirOwnRequestAndReportOnce() throws Exception {
        // 400 three-byte characters, 1200 bytes in UTF-8, so a reply decoded with the wrong
        // charset or cut short would fail the equality checks.
        String korean = "가".repeat(400);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] reply;
            try (InputStream in = exchange.getRequestBody()) {
                reply = (exchange.getRequestURI().getPath() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8) + " " + korean)
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Baseline thread count, taken before any request.
        int threads = Thread.activeCount();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> answers = Collections.synchronizedList(new ArrayList<>());
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams one = new RequestParams();
            one.put("n", "1");
            RequestParams two = new RequestParams();
            two.put("n", "22");
            client.post(base + "/echo/one", one, answer("one", answers));
            client.post(base + "/echo/two", two, answer("two", answers));
            // Null params send an empty body, so this reply has two spaces before the text.
            client.post(base + "/echo/none", null, answer("none", answers));
            for (int i = 0; i < 6; i++) {
                // Six requests to a path with no handler, each expected to report a failure
                // exactly once.
                client.post(base + "/missing", null, answer("missing", answers));
            }
            Game.await(() -> answers.size() >= 9);
            // The pause and looper idle let any late or duplicate callback land before the exact
            // count of nine is checked.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertEquals(9, answers.size());
            assertTrue(answers.contains("one /echo/one n=1 " + korean));
            assertTrue(answers.contains("two /echo/two n=22 " + korean));
            assertTrue(answers.contains("none /echo/none  " + korean));
            assertEquals(6, Collections.frequency(answers, "missing failed"));
            // one shared pool of five threads; a pool per request would leave nine behind
            assertTrue(Thread.activeCount() - threads < 9);
        } finally {
            server.stop(0);
        }
    }
}
