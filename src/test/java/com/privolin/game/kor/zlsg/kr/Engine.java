/*
 * Captures standard output while the given work runs, then posts a task to Q2's GL thread and
 * waits up to five seconds for it to run, failing if it does not. Only the engine's "game: " lines
 * are returned.
 */
package com.privolin.game.kor.zlsg.kr;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the engine's stand-in library printed while some work ran, GL-thread work included. */
public final class Engine {
    private Engine() {
    }

    public static String printed(Runnable work) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            work.run();
            CountDownLatch glThreadDone = new CountDownLatch(1);
            Q2.instance.runOnGLThread(glThreadDone::countDown);
            if (!glThreadDone.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("GL thread is stuck");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            // System.out is restored even when the work throws, so later tests print normally.
            System.setOut(out);
        }
        // The multiline pattern drops every newline-ended line not starting with "game: ", so
        // "x\ngame: a\n" becomes "game: a\n"; a last line without a newline is kept as is.
        return printed.toString().replaceAll("(?m)^(?!game: ).*\\n", "");
    }
}
