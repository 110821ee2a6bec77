/*
 * Covers Main's launch and its pause and resume under Robolectric, reading what the TalkingDataGA
 * and CRManager classes log through ShadowLog and what plays through Play.screen(). Each test
 * starts with Play.start(), so it begins from a full launch with frames already drawn.
 */
package com.torvatra.game.act.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Launch with its services, pause and resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainLifecycleTest {
    /**
     * Returns only the message texts logged under that tag, oldest first, so list indexes follow
     * the order of the calls during launch.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Crash handler, payment init, analytics and crash-report service, can.xml, then the menu. */
    @Test
    public void launchSetsUpTheServicesAndShowsTheMenu() {
        // Zeroed first, so the later check for 1.5 proves that launch itself writes this entry
        // rather than it keeping an earlier value.
        InventoryManager.difficultyScales[2] = 0f;
        Play.start();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(1.5f, InventoryManager.difficultyScales[2], 0f);
        assertTrue(ShadowToast.showedToast("初始化：初始化结果：初始化成功"));
        assertTrue(Play.screen().contains("music menu"));
        List<String> analytics = logs("TalkingDataGA");
        // The whole list is the failure message, so a mismatch shows every analytics line. Index 2
        // must be TDGAAccount.setAccountType's line, which ends with the account type.
        assertTrue(analytics.toString(), analytics.get(0).startsWith("init YOUR_TALKINGDATA_APP_ID"));
        assertTrue(analytics.get(2).endsWith(" ANONYMOUS"));
        assertTrue(logs("CRManager").get(0).startsWith("startWork "));
    }

    /** Pausing the activity pauses the music, resuming plays it again; analytics hears both. */
    @Test
    public void pauseAndResumeFollowTheMusic() {
        Play.start();
        Play.controller.pause();
        assertTrue(Play.screen().contains("music none"));
        Play.controller.resume();
        assertTrue(Play.screen().contains("music menu"));
        List<String> analytics = logs("TalkingDataGA");
        // The last two analytics lines must be the pause and then the resume, so nothing else may
        // log under that tag after them.
        assertTrue(analytics.get(analytics.size() - 2).startsWith("onPause "));
        assertTrue(analytics.get(analytics.size() - 1).startsWith("onResume "));
    }
}
