/*
 * Plays stage 1, sub-level 0 to its end and checks the settlement screen, the gold it saves and
 * the sub-level progress arrays. A second test checks how the grade scales rewards by calling the
 * OverSettlementScene constructor directly with fixed statistics. After each test the engine's
 * current scene is released, so each test builds its own from Play.start().
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.BattlePlay;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import app.game2d.Node;

/** Stage clear and the settlement `overjiesuan`, its grade and rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OverSettlementSceneTest {
    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void clearingASubLevelShowsTheSettlementSavesItAndGoesOn() throws InterruptedException {
        Play.start();
        BattlePlay.wearWeapon();
        GameScene game = BattlePlay.enter(1, 0);
        BattlePlay.killAll(game, 20);
        // Moving the role onto chest 0 advances the stage field to 4 within five frames, and the
        // second killAll clears that part.
        game.mapLayer.role.setX(BattlePlay.chest(game, 0).getX());
        game.mapLayer.role.setY(BattlePlay.chest(game, 0).getY());
        Play.frames(5);
        assertEquals(4, game.stage);
        BattlePlay.killAll(game, 20);
        assertEquals(0, BattlePlay.chest(game, 0).state);
        // Both the 3.2 s wall-clock wait and the 60 frames run before the screen is searched for
        // the settlement.
        Thread.sleep(3200);
        Play.frames(60);
        String screen = Play.screen();
        assertTrue(screen.contains("OverSettlementScene"));
        assertTrue(screen.contains("effect_pingji"));
        // The gold in prefs "gold" must equal InventoryManager.chosenSlot, so the in-memory gold
        // must also be on disk once the settlement shows.
        assertEquals(InventoryManager.chosenSlot,
                GameEngine.getInstance().getActivity().getSharedPreferences("gold", 0).getInt("gold", 0));
        // subLevelDifficulty[1][0] is already 1 while the settlement shows. subLevelStates[1][0]
        // is checked as 1 only after button_jixuyouxijs has put LevelScreen first.
        assertEquals(1, InventoryManager.subLevelDifficulty[1][0]);
        Play.tap("button_jixuyouxijs");
        Node shown = (Node) GameEngine.getInstance().getScene().getChildren().get(0);
        assertTrue(shown instanceof LevelScreen);
        assertEquals(1, InventoryManager.subLevelStates[1][0]);
    }

    @Test
    public void gradeScalesTheGoldAndExpRewards() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        int gold = InventoryManager.chosenSlot;
        InventoryManager.coinCount = 100;
        InventoryManager.stageExp = 20;
        InventoryManager.maxCombo = 60;
        InventoryManager.bloodRate = 0.5f;
        InventoryManager.damageTaken = 100;
        // Rating 1 doubles the rewards: 100 coins give +200 gold and 20 stage exp give 40 exp.
        // With maxCombo 80 the rating is 0, which triples them, adding 300 gold and 60 exp for
        // totals of gold+500 and 100 exp.
        assertEquals(1, InventoryManager.calcRating());
        new OverSettlementScene(game);
        assertEquals(gold + 200, InventoryManager.chosenSlot);
        assertEquals(40, game.mapLayer.role.attribute.getExp());
        InventoryManager.maxCombo = 80;
        assertEquals(0, InventoryManager.calcRating());
        new OverSettlementScene(game);
        assertEquals(gold + 500, InventoryManager.chosenSlot);
        assertEquals(100, game.mapLayer.role.attribute.getExp());
    }
}
