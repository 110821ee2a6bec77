/*
 * Seeds chapter 1 progress in the gameSulevel save before start and opens the level screen from
 * the world map. It then checks which sub-level and difficulty buttons are checked or shown, what
 * choosing them sets, and that back returns to the map.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;
import com.torvatra.game.act.gameplay.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The level screen level_1: sub-levels and difficulties from saved progress (cleared shown, current chosen,
 * not reached hidden; a difficulty per star), the difficulty choice, back to the world map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelScreenTest {
    @Test
    public void subLevelsAndDifficultiesFollowSavedProgress() {
        WorldPlay.savedGame();
        // chapter 1: sub-level 1 cleared with two stars, sub-level 2 current without any, sub-level 3 not reached
        WorldPlay.save("gameSulevel", "gameSulevelopen10", 1);
        WorldPlay.save("gameSulevel", "gameSulevelopen11", 0);
        WorldPlay.save("gameSulevel", "suLevelDiffect10", 2);
        Play.start();
        WorldPlay.continueToVillage();
        WorldPlay.walkToWorldMap();
        WorldPlay.openChapter(1);

        assertTrue(WorldPlay.top() instanceof LevelScreen);
        assertTrue(Play.screen().contains("music level_0"));
        // Sub-levels map to choice_game_mil, _luor and _mur. The current one, at zero-based index
        // 1, starts checked, and the one not yet reached is hidden.
        assertFalse(((ToggleButton) Play.find("choice_game_mil")).isChecked());
        assertTrue(((ToggleButton) Play.find("choice_game_luor")).isChecked());
        assertFalse(WorldPlay.shown("choice_game_mur"));
        assertEquals(1, InventoryManager.subLevel);
        // A sub-level with no stars offers only the first difficulty.
        assertTrue(WorldPlay.shown("choice_game_fanr"));
        assertFalse(WorldPlay.shown("choice_game_diyu") || WorldPlay.shown("choice_game_xiul"));

        Play.tap("choice_game_mil");
        assertEquals(0, InventoryManager.subLevel);
        // Two stars on sub-level 0 show the two further difficulties. Choosing the third sets
        // difficultyLevel to 2 and unchecks the first.
        assertTrue(WorldPlay.shown("choice_game_diyu") && WorldPlay.shown("choice_game_xiul"));
        Play.tap("choice_game_xiul");
        assertEquals(2, GameScene.difficultyLevel);
        assertTrue(((ToggleButton) Play.find("choice_game_xiul")).isChecked());
        assertFalse(((ToggleButton) Play.find("choice_game_fanr")).isChecked());

        Play.tap("button_fanhui");
        // Sixty frames let the screen change finish before the top screen is read.
        Play.frames(60);
        assertTrue(WorldPlay.top() instanceof MapScreen);
    }
}
