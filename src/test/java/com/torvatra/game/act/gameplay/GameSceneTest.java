/*
 * Checks the battle HUD on chapter 1's first stage: the joystick and the camera, attack with and
 * without a weapon, skill rage and cooldown, potions, drop rolls and the back key. Each test calls
 * Play.start, then BattlePlay.enter, then presses HUD buttons by name through Play; the tests that
 * need the hero alone call clearEnemies first. The After method releases the scene, so each enter
 * builds a new GameScene.
 */
package com.torvatra.game.act.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solromex.BattleRole;
import com.solromex.Enemy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.game2d.GameEngine;
import app.game2d.Viewport;

/** The battle HUD: joystick, attack, skills, potions, back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameSceneTest {
    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void joystickWalksTheHeroInsideTheBandAndTheCameraFollows() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattlePlay.clearEnemies(game);
        BattleRole role = BattlePlay.role(game);
        float x = role.getX();
        // Two 60-frame pushes of 60 px right must carry the hero more than 300 px, with the camera
        // 400 px behind him to within 10 px, half of the 800-wide screen.
        BattlePlay.walk(60, 0, 60);
        BattlePlay.walk(60, 0, 60);
        assertTrue(role.getX() > x + 300);
        assertEquals(role.getX() - 400, Viewport.getInstance().getScrollX(), 10);
        // A push mostly upwards stops the hero at chapterWalkBands[1][0], the edge of chapter 1's
        // walk band.
        BattlePlay.walk(-10, -60, 60);
        assertEquals(InventoryManager.chapterWalkBands[1][0], role.getY(), 0);
    }

    @Test
    public void attackNeedsAWeaponThenItsComboHurtsAnEnemy() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        Enemy enemy = (Enemy) game.mapLayer.enemies.get(0);
        // Without a weapon the attack shows the toast and no hit counts; after wearWeapon, until
        // retries a 20-frame attack up to 5 times until the combo counts a hit.
        BattlePlay.attack(game, enemy, 30);
        assertTrue(ShadowToast.showedToast("请装备武器！！才能攻击！！"));
        assertEquals(0, game.comboPanel.count);
        BattlePlay.wearWeapon();
        assertTrue(BattlePlay.until(() -> {
            BattlePlay.attack(game, enemy, 20);
            return game.comboPanel.count > 0;
        }, 5));
        assertTrue(Play.screen().contains("FloatingNumber"));
    }

    @Test
    public void skillsCostRageCoolDownAndOfferTheirFollowUp() {
        Play.start();
        // skillLevel1 is saved as 0 before enter, so the scene loads with that level.
        GameEngine.getInstance().getActivity().getSharedPreferences("gamesmllevel", 0).edit()
                .putInt("skillLevel1", 0).commit();
        GameScene game = BattlePlay.enter(1, 0);
        BattlePlay.clearEnemies(game);
        BattleRole role = BattlePlay.role(game);
        // skill 0, of a longer cooldown, cools at the same time as skill 1
        Play.tap("button_shunchongjn");
        // Waiting for state group 0 lets skill 0's action finish before skill 1 is tapped.
        assertTrue(BattlePlay.until(() -> role.getStateGroup() == 0, 200));
        int rage = role.attribute.getRage();
        Play.tap("button_wucijn");
        // Skill 1 puts the hero in state 31 and costs 100 rage; its cooldown mask starts at full
        // height (within 3 px) and its button stops taking touches.
        assertEquals(31, role.state);
        assertEquals(rage - 100, role.attribute.getRage());
        assertEquals(game.skillCooldownMasks[1].getSize().height, game.skillCooldownMasks[1].getHeight(), 3);
        assertFalse(game.skillButtons[1].touchEnabled);
        // The follow-up button hunjiann must bring state 32 within 100 frames.
        Play.tap("hunjiann");
        assertTrue(BattlePlay.until(() -> role.state == 32, 100));
        // After 300 frames the mask is down to 0 and the button works again; with only 10 rage the
        // next tap shows the rage toast instead of casting.
        Play.frames(300);
        assertEquals(0, game.skillCooldownMasks[1].getHeight(), 0);
        assertTrue(game.skillButtons[1].touchEnabled);
        role.attribute.setRage(10);
        Play.tap("button_wucijn");
        assertTrue(ShadowToast.showedToast("没有怒气值！请使用怒气药水！"));
    }

    @Test
    public void potionsHealOrOfferToBuyWithGold() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = BattlePlay.role(game);
        role.attribute.setHp(100);
        Play.tap("button_hongyao");
        // With no potion the button offers a purchase; 20000 gold and a confirm spend all of it
        // and put 2 at potionCounts[0][2].
        assertTrue(Play.screen().contains("你的生命药水已经用完，20000金币购买2瓶超级生命药水，是否购买？"));
        InventoryManager.chosenSlot = 20000;
        Play.tap("button_quedx");
        assertEquals(0, InventoryManager.chosenSlot);
        assertEquals(2, InventoryManager.potionCounts[0][2]);
        Play.tap("button_hongyao");
        // A potion heals by effectTable[6][4][3] up to max hp, e.g. from 100 to min(100 + that
        // value, max), and drops the count to 1.
        assertEquals(Math.min(100 + InventoryManager.effectTable[6][4][3], role.attribute.getMaxHp()),
                role.attribute.getHp());
        assertEquals(1, InventoryManager.potionCounts[0][2]);
        // After two {6, 0, 2} entries in bag 0 and another tap, potionCounts[0][0] reads 3, and
        // entering map_4 leaves [0][2] at 1.
        InventoryManager.addItem(new int[] {6, 0, 2}, 0);
        InventoryManager.addItem(new int[] {6, 0, 2}, 0);
        role.attribute.setHp(100);
        Play.tap("button_hongyao");
        assertEquals(3, InventoryManager.potionCounts[0][0]);
        game.enterStage("map_4");
        assertEquals(1, InventoryManager.potionCounts[0][2]);
    }

    @Test
    public void dropsRollTheirTableRateAndBossDropsAlwaysLand() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        // A boss drop (true) always lands: bag 3's first entry is {1, 0, 1}, and a visible drop
        // effect shows state effectTable[1][0][2].
        game.spawnEnemyDrops(1, true);
        assertArrayEquals(new int[] {1, 0, 1}, (int[]) InventoryManager.bags[3].get(0));
        boolean label = false;
        for (com.solromex.SkillEffect e : game.dropEffects) {
            label |= e.isVisible() && e.state == InventoryManager.effectTable[1][0][2];
        }
        assertTrue(label);
        int drops = 0;
        // 1000 ordinary rolls, with bag 3 cleared before each, must add 21 to 109 entries in all,
        // a rate between about 2% and 11%.
        for (int i = 0; i < 1000; i++) {
            InventoryManager.bags[3].clear();
            game.spawnEnemyDrops(1, false);
            drops += InventoryManager.bags[3].size();
        }
        assertTrue(drops > 20 && drops < 110);
    }

    @Test
    public void backKeyOffersTheVillage() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        Object hero = game.mapLayer.role;
        // On a stage the back key offers the village; confirming reaches stage 0 within 5 frames
        // with a new hero attached and music xhc in the screen dump.
        Play.back();
        assertTrue(Play.screen().contains("是否返回村子?"));
        Play.tap("button_quedx");
        Play.frames(5);
        assertEquals(0, game.stage);
        assertTrue(hero != game.mapLayer.role && game.mapLayer.role.getParent() != null);
        assertTrue(Play.screen().contains("music xhc"));
        // In the village the back key offers to quit instead; button_fanhui declines, after which
        // isTimerRunning must be false.
        Play.back();
        assertTrue(Play.screen().contains("是否退出游戏?"));
        Play.tap("button_fanhui");
        assertFalse(InventoryManager.isTimerRunning);
    }
}
