/*
 * Gives the tests two things: the command log written to the file named by the SU_LOG environment
 * variable, and a way to wait for the app's background threads. clear and log frame each test's
 * commands, while awaitWorkers lets asserts run after worker threads and their posted handler
 * messages finish.
 */
package com.mycompany.hideno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads what the su stand-in logged, and waits for the app's worker threads.
 */
class Shell {
    static final File LOG = new File(System.getenv("SU_LOG"));

    static void clear() {
        LOG.delete();
    }

    static String log() throws Exception {
        // A missing file reads as "", so a test that sends nothing can assert an empty log.
        return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Joins the threads the app started with new Thread(...), then runs what they posted. */
    static void awaitWorkers() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-") && t != Thread.currentThread()) {
                // Threads made with new Thread() and no name get "Thread-" names. Each one is
                // joined for at most 10 seconds, and the calling thread is skipped.
                t.join(10000);
            }
        }
        // Draining the main looper afterwards runs the messages the workers posted, such as the
        // list-ready message.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
