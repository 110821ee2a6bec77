/*
 * Throws from a new thread after Play.start and checks what the crash handler leaves behind: exit
 * status 1, a single log under crash on external storage with a timestamped name, the app version
 * and the exception in its text, and the toast. Play.exitStatus wraps the start and the join so
 * that the exit comes back as a status instead of ending the run.
 */
package com.torvatra.game.act.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An uncaught exception reaches CrashHandler, which writes the crash log, tells the player and exits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionWritesTheCrashLogAndExits() throws Throwable {
        Play.start();
        // a device with its card mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // join returns only after the thread has ended, and Java runs the uncaught-exception
        // handler on the dying thread first, so the log and the exit have happened by then.
        assertEquals(1, Play.exitStatus(() -> {
            game.start();
            game.join();
        }));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
        assertEquals(1, logs.length);
        // The name is crash-, a four-digit field, five two-digit fields and a trailing number, all
        // separated by hyphens, then .log.
        assertTrue(logs[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log.contains("versionName=2.0"));
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
    }
}
