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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesByNameGiveEmptyOrZeroWhenAbsent() {
        assertEquals("q2kr", EfunResourceUtil.findStringByName(context, "efunGameCode"));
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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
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
            assertEquals("GET uid=7&name=a+b%26c ", HttpRequest.get(base + "/echo", params));
            assertEquals("POST null uid=7&name=a+b%26c", HttpRequest.post(base + "/echo", params));
            assertEquals("", HttpRequest.get(base + "/missing"));
        } finally {
            server.stop(0);
        }
        assertEquals("", HttpRequest.get("http://127.0.0.1:1/closed"));
    }
}
