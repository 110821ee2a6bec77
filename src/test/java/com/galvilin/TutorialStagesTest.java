/*
 * Plays a new game from the main menu through the comic, stages -2 to -4 and the boss offer into
 * the village, with the StoryRun helpers tapping, dragging and drawing frames on the shared
 * engine. Each helper leaves the screen the way the next one expects, so the order matters:
 * newGame, four page turns, tapThroughStory, then closeDialogue, fight and leave for each stage.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.commn.Sprite;

/**
 * Tutorial stages -2 and -3 (beat every enemy, the exit opens), -4 the tutorial boss; at half health its
 * activation offer (ffpanel); the stand-in answers unpaid, the boss gets away, the cut-scene, then the village.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TutorialStagesTest {
    @Test
    public void stagesThenTheBossOfferUnpaidThenCutSceneThenVillage() throws InterruptedException {
        Play.start();
        StoryRun.newGame();
        // tapThroughStory taps until the top node is a GameScene and stops after 60 taps, so if
        // the comic is not through by then, the cast on its return fails.
        for (int page = 1; page <= 4; page++) {
            StoryRun.turnPage();
        }
        GameScene game = StoryRun.tapThroughStory();
        // Two passes, for -2 and -3; leave walks into the exit, and the assertion after the loop
        // checks that the same GameScene has moved on to -4.
        for (int stage = -2; stage >= -3; stage--) {
            assertEquals(stage, game.stage);
            StoryRun.closeDialogue(game);
            // the hint: move and attack on -2, the skills on -3
            assertEquals(stage == -2 ? 0 : 2, ((Sprite) Play.find("yindao")).state);
            StoryRun.fight(game);
            StoryRun.leave(game);
        }
        assertEquals(-4, game.stage);
        StoryRun.closeDialogue(game);
        StoryRun.fight(game);
        // fight returns as soon as busy(game) holds (a story dialogue, an ActionDialog or another
        // top node) or no enemy is left, so the guide stage is read at that point.
        assertEquals(40, TutorialGuide.stage);
        StoryRun.closeDialogue(game);
        Play.frames(30);
        // find fails the test with an AssertionError when the name is not on screen, so these two
        // calls only check that the offer's buttons are there.
        Play.find("button_fh");
        Play.find("button_fzB");
        Play.tap("button_jihuo");
        String screen = Play.screen();
        // The screen dump is passed as the message, so a failure prints the whole screen.
        assertTrue(screen, screen.contains("toast 支付取消,放走了黑黄残影!!"));
        assertFalse(GameStorage.getInstance().payFlags[0]);
        // duihuaId 7 selects the row of InventoryManager.dialogueScript whose first line the next
        // check expects on screen.
        assertEquals(7, DialogueScene.duihuaId);

        Play.frames(30);
        assertTrue(Play.screen().contains(InventoryManager.dialogueScript[7][0]));
        Play.tap(400, 240);
        Play.frames(100);
        assertEquals(0, ((GameScene) StoryRun.top()).stage);
        // gutIndex is read with a default of 0, so if it was never saved the check fails instead
        // of passing by chance.
        assertEquals(8, GameEngine.getInstance().getActivity().getSharedPreferences("gut", 0).getInt("gutIndex", 0));
    }
}
