package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.commn.Sprite;

/**
 * After Ba Ji's gift the touch tutorial's hand points at the menu, the only control that answers; the menu
 * opened, the hand moves to the bag, and the bag opens the role screen with the hand on the next step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TouchTutorialTest {
    @After
    public void endTheTutorial() {
        GameScene.guide.endTutorial(); // the tutorial's touch limits and flags are static; a new process starts without them
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void handLeadsFromTheMenuToTheBag() {
        GameScene game = StoryRun.continueInVillage();
        StoryRun.walkToBaji(game);
        StoryRun.closeDialogue(game);
        Play.frames(30);
        assertEquals(8, GameScene.guide.touchIndex);
        Sprite hand = (Sprite) Play.find("theach_shoushi");
        assertEquals(757f, hand.getX(), 0f);
        assertEquals(45f, hand.getY(), 0f);

        Play.screen();
        Play.tap("button_hongyao");
        assertFalse(Play.screen().contains("toast"));
        Play.tap("choice_caidan");
        Play.frames(30);
        assertEquals(502.5f, hand.getX(), 0f);
        assertEquals(42f, hand.getY(), 0f);
        Play.tap("button_kz_bb");
        Play.frames(10);
        assertEquals(9, GameScene.guide.touchIndex);
        assertTrue(StoryRun.top() == game && Play.screen().contains("GameMenuScreen"));
    }

    /** A later phase (the skill upgrade, after the equipment phase has ended) shows its tip panel at the skill step. */
    @Test
    public void aLaterPhaseShowsItsTipPanel() {
        GameScene game = StoryRun.continueInVillage();
        StoryRun.walkToBaji(game);
        StoryRun.closeDialogue(game);
        GameScene.guide.endTutorial(); // the equipment phase's last step, as the menu's continue ends it
        GameScene.guide.showStep(28); // the skill phase, as the 500th soul begins it
        Play.tap("choice_caidan");
        Play.frames(30);
        Play.tap("button_kz_jineng");
        Play.tap("button_shunchongjn");
        assertEquals(31, GameScene.guide.touchIndex);
        assertTrue(Play.screen().contains("\"长按技能升级按钮输出魂！！\""));
    }
}
