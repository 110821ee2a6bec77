/*
 * Starts a new game and checks the path it takes. The comic's cgIndex runs from 1 to 4, one page
 * turn each, and a fifth turn replaces it with DialogueScene at duihuaId 1 showing
 * dialogueScript[0][0]. Tapping through the story then ends in a GameScene on stage -2, with
 * duihuaId 6 and script row 38 on screen.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** New game -> the intro comic CG1-4, a tap a page -> the story cut-scene, paged by taps -> tutorial stage -2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StoryIntroTest {
    @Test
    public void comicThenCutSceneThenFirstTutorialStage() {
        Play.start();
        StoryRun.newGame();
        CgIntroScreen comic = (CgIntroScreen) StoryRun.top();
        assertEquals(1, comic.cgIndex);
        for (int page = 2; page <= 4; page++) {
            StoryRun.turnPage();
            assertEquals(page, comic.cgIndex);
        }
        StoryRun.turnPage();
        assertTrue(StoryRun.top() instanceof DialogueScene);
        assertEquals(1, DialogueScene.duihuaId);
        assertTrue(Play.screen().contains(InventoryManager.dialogueScript[0][0]));

        GameScene game = StoryRun.tapThroughStory();
        assertEquals(6, DialogueScene.duihuaId);
        assertEquals(-2, game.stage);
        assertTrue(Play.screen().contains(InventoryManager.dialogueScript[38][0]));
    }
}
