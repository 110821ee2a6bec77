package com.galvilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solromex.Enemy;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.commn.FontHelper;
import jjx.game.commn.TextLabel;
import mm.sms.purchasesdk.SMSPurchase;

/** The rules the story and tutorial rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StoryRulesTest {
    /** The boss offer answered paid: the activation is saved and the fight goes on, no cut-scene. */
    @Test
    public void thePaidBossOfferLetsTheFightGoOn() {
        Play.start();
        // stage -4 as the tutorial enters it, then the dialogue the boss's landing starts when not activated
        GameScene game = new GameScene();
        GameEngine.getInstance().setScene(game.loadResources());
        game.enterStage("map_-4");
        StoryRun.closeDialogue(game);
        game.storyDialog.begin(40);
        StoryRun.closeDialogue(game);
        Play.frames(30);
        SMSPurchase.answerPaid(true);
        Play.tap("button_jihuo");
        assertTrue(Play.screen().contains("toast 支付成功"));
        assertTrue(GameStorage.getInstance().payFlags[0]);
        assertSame(game, StoryRun.top());
        assertFalse(game.storyDialog.running || InventoryManager.isTimerRunning || InventoryManager.isDialoguePlaying);
        Enemy boss = (Enemy) game.mapLayer.enemies.get(0);
        float x = boss.getX();
        Play.frames(60);
        assertNotEquals(x, boss.getX(), 0f);
    }

    /** The speaker named at a line's start picks the portrait and its side; a line the box holds is one page. */
    @Test
    public void portraitsBySpeakerAndPagesOfText() {
        Play.start();
        assertArrayEquals(new float[] {0, 0}, InventoryManager.getSpeakerInfo("韩浪"), 0f);
        assertArrayEquals(new float[] {1, 800}, InventoryManager.getSpeakerInfo("尹依"), 0f);
        assertArrayEquals(new float[] {2, 800}, InventoryManager.getSpeakerInfo("女孩"), 0f);
        assertArrayEquals(new float[] {2, 800}, InventoryManager.getSpeakerInfo("霸姬"), 0f);
        assertArrayEquals(new float[] {3, 0}, InventoryManager.getSpeakerInfo("紫衣"), 0f);
        assertEquals(-1f, InventoryManager.getSpeakerInfo("黑衣")[0], 0f);

        // the story's box: three lines of the 22 font, 760 wide
        float box = new FontHelper(22).getLineHeight() * 3;
        TextLabel text = new TextLabel(20, 385, 760, box, true);
        text.setText(InventoryManager.dialogueScript[16][4]);
        assertTrue(text.advancePage());
        text.setText(InventoryManager.dialogueScript[10][4]);
        assertFalse(text.advancePage());
        assertEquals(385 - box, text.getY(), 0f);
        assertTrue(text.advancePage());
    }
}
