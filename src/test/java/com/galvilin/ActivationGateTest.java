package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.Play;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The activation gate ffpanel1 before a level of a game not yet activated, and its three answers:
 * unpaid -> main menu, cancel -> village (the gate stays), paid -> the level starts and the activation is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ActivationGateTest {
    @Test
    public void onlyAPaidAnswerStartsTheLevel() {
        WorldPlay.savedGame();
        Play.start();
        WorldPlay.continueToVillage();
        toTheGate();
        Play.tap("button_jihuo");
        Play.frames(10);
        assertTrue(WorldPlay.top() instanceof MainMenuScreen);
        assertTrue(Play.screen().contains("toast 支付失败"));
        assertFalse(GameStorage.getInstance().payFlags[0]);

        WorldPlay.continueToVillage();
        toTheGate();
        Play.tap("button_fzB");
        Play.frames(10);
        assertEquals(0, ((GameScene) WorldPlay.top()).stage);
        assertTrue(Play.screen().contains("toast 取消支付！！"));

        toTheGate();
        SMSPurchase.answerPaid(true);
        Play.tap("button_jihuo");
        Play.frames(40);
        assertEquals(LevelScreen.MAP_START_INDEX[1][0], ((GameScene) WorldPlay.top()).stage);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("isPayIndex", 0)
                .getBoolean("isPayIndex0", false));
    }

    /** From the village: teleporter, chapter 1, start: the gate opens. */
    static void toTheGate() {
        WorldPlay.walkToWorldMap();
        WorldPlay.openChapter(1);
        Play.tap("button_quedx");
        Play.frames(10);
        assertTrue(WorldPlay.shown("button_jihuo") && WorldPlay.shown("button_fzB"));
    }
}
