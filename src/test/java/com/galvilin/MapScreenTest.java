/*
 * Drives the world map through the Play and WorldPlay helpers on an 800x480 landscape screen. It
 * seeds saved chapter progress, continues to the village and walks to the map. It then checks
 * which chapter markers are shown and with which texture, and opens chapter 0. Last, it walks back
 * to the map and leaves by the back key and the map's cancel button to the main menu.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.Play;
import com.torvatra.game.act.gameplay.SceneLayers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.Node;
import jjx.game.commn.ImageSprite;

/** The world map maplevel: chapters from saved progress, the village choice, back key and cancel to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapScreenTest {
    @Test
    public void chaptersFollowSavedProgressAndTheMapLeadsBackToVillageOrMenu() {
        WorldPlay.savedGame();
        // chapter 1 cleared, chapter 2 open, the others not reached
        WorldPlay.save("gamelevel", "gamelevelopen1", 1);
        WorldPlay.save("gamelevel", "gamelevelopen2", 0);
        Play.start();
        WorldPlay.continueToVillage();
        WorldPlay.walkToWorldMap();

        // Chapter 0 is expected with no saved key at all. Chapters 1 and 2 differ only in their
        // marker texture, which is compared by identity with assertSame.
        assertTrue(WorldPlay.shown("choice_map_0"));
        assertSame(SceneLayers.clearedChapterMarkTexture, marker("choice_map_1").getImage());
        assertSame(SceneLayers.openChapterMarkTexture, marker("choice_map_2").getImage());
        for (int k = 3; k <= 8; k++) {
            assertFalse(WorldPlay.shown("choice_map_" + k));
        }

        WorldPlay.openChapter(0);
        assertEquals(0, ((GameScene) WorldPlay.top()).stage);

        WorldPlay.walkToWorldMap();
        // The back key puts the prompt on screen, and tapping button_fanhui leaves MapScreen on
        // top. Only button_map_cancel followed by 40 frames reaches MainMenuScreen.
        Play.back();
        assertTrue(Play.screen().contains("是否返回主菜单?"));
        Play.tap("button_fanhui");
        assertTrue(WorldPlay.top() instanceof MapScreen);
        Play.tap("button_map_cancel");
        Play.frames(40);
        assertTrue(WorldPlay.top() instanceof MainMenuScreen);
    }

    /**
     * Requires the choice node to have exactly one child and returns it as the marker sprite, so a
     * missing or extra child fails here before any texture check.
     */
    static ImageSprite marker(String choice) {
        Node node = Play.find(choice);
        assertEquals(1, node.getChildren().size());
        return (ImageSprite) node.getChildren().get(0);
    }
}
