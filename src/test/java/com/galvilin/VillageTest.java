/*
 * Loads a saved game past the first village dialogues, continues into the village, and checks
 * which NPCs show, that Ba Ji starts her dialogue when the hero walks up, and that the teleporter
 * leads to the world map. WorldPlay.savedGame writes the prefs before Play.start, so they are in
 * place when the game starts.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The village map_0 from a saved game: its NPCs, Ba Ji's dialogue on approach, the teleporter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VillageTest {
    @Test
    public void bajiTalksWhenApproachedAndTheTeleporterLeadsToTheWorldMap() {
        WorldPlay.savedGame();
        Play.start();
        WorldPlay.continueToVillage();
        GameScene game = (GameScene) WorldPlay.top();
        assertEquals(0, game.stage);
        assertTrue(WorldPlay.shown("NPC_baji") && WorldPlay.shown("NPC_cunz") && WorldPlay.shown("chuansong"));
        // granny, old Yao and the smith wait for their story flags (18, 24, 26)
        assertFalse(WorldPlay.shown("NPC_apo") || WorldPlay.shown("NPC_yaolao") || WorldPlay.shown("NPC_tiej"));

        // The drag pushes the joystick 80 px straight right (104 to 184 at y 397) over 40 frames,
        // which brings the hero from the village start to Ba Ji.
        Play.drag(104, 397, 184, 397, 40);
        assertTrue(game.storyDialog.running);
        assertEquals(17, TutorialGuide.stage);
        assertTrue(WorldPlay.shown("dialog"));
        // At most 40 taps, so a dialogue that never ends fails the assertion below instead of
        // looping forever.
        for (int i = 0; i < 40 && game.storyDialog.running; i++) {
            Play.tap(400, 240);
        }
        assertFalse(game.storyDialog.running);

        WorldPlay.walkToWorldMap();
        assertTrue(WorldPlay.top() instanceof MapScreen);
        assertTrue(Play.screen().contains("music cg"));
    }
}
