/*
 * Checks the token generator in JCC: a token is 16 lowercase hex digits, is the same for equal
 * parameters whatever context is passed (the second call passes null), ignores spaces around
 * values, and changes with the user name.
 */
package com.talnora.platform.login.comm.jnibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JCCTest {
    /**
     * Builds the parameter map signed by JCC.genToken; only the user name varies between calls.
     */
    private static Map<String, String> params(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("gameCode", "q2kr");
        // A null value stays in the map, so token generation must cope with it rather than throw.
        params.put("remark", null);
        return params;
    }

    @Test
    public void tokenIsStableAndDependsOnTheParameters() {
        String token = JCC.genToken(RuntimeEnvironment.getApplication(), params("player01"));
        // The token is also the failure message, so a failing run shows what was produced.
        assertTrue(token, token.matches("[0-9a-f]{16}"));
        // values are trimmed before signing
        assertEquals(token, JCC.genToken(null, params("  player01 ")));
        assertNotEquals(token, JCC.genToken(null, params("player02")));
    }
}
