/*
 * Plays chapter stages through BattlePlay to check enemy attacks and the combo counter, kill
 * rewards and the exit, death with and without a revive pill, a boss stage through to its
 * settlement, and keyed chests. The fighting tests call wearWeapon before enter, because without a
 * weapon attacks leave the combo at 0. shows scans the map layer's children for a node of a given
 * class, and the boss test uses it to wait for the end screens; the After method releases the
 * scene.
 */
package com.solromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvilin.OverGoodScene;
import com.galvilin.OverSettlementScene;
import com.torvatra.game.act.gameplay.BattlePlay;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.game2d.GameEngine;

/** Enemies, kills and their rewards, death, bosses and keyed chests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EnemyTest {
    static boolean shows(GameScene game, Class<?> type) {
        for (Object child : game.mapLayer.getChildren()) {
            if (type.isInstance(child)) {
                return true;
            }
        }
        return false;
    }

    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void enemiesChaseAndHurtTheHeroAndHitsCountAsACombo() throws InterruptedException {
        Play.start();
        BattlePlay.wearWeapon();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        Enemy enemy = (Enemy) game.mapLayer.enemies.get(0);
        // Standing 100 px left of enemy 0 lets it come to the hero, and until gives it 600 frames
        // to bring hp below max.
        role.setX(enemy.getX() - 100);
        role.setY(enemy.getY());
        assertTrue(BattlePlay.until(() -> role.attribute.getHp() < role.attribute.getMaxHp(), 600));
        // attack heals the hero during its hold, so the 80-frame hold builds a combo without the
        // hero dying.
        BattlePlay.attack(game, enemy, 80);
        assertTrue(game.comboPanel.count >= 2);
        assertTrue(InventoryManager.maxCombo >= game.comboPanel.count);
        // The panel is in state 1 while the count stands; Thread.sleep lets 2.1 s of real time
        // pass before the 20 frames, and the count must then be back to 0.
        assertEquals(1, game.comboPanel.panel.state);
        Thread.sleep(2100);
        Play.frames(20);
        assertEquals(0, game.comboPanel.count);
    }

    @Test
    public void killsGiveExpSoulsCoinsAndOpenTheExit() {
        Play.start();
        BattlePlay.wearWeapon();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        // The expected exp is the sum over every enemy, taken before killAll empties the list.
        int exp = 0;
        for (Object e : game.mapLayer.enemies) {
            exp += ((Enemy) e).health.getExp();
        }
        // maxItemCount is kept as souls and must be higher 60 frames after the kills.
        int souls = InventoryManager.maxItemCount;
        BattlePlay.killAll(game, 20);
        assertTrue(game.mapLayer.enemies.isEmpty());
        // The stage counter, which enter zeroes, and the hero's exp must both equal that sum.
        assertEquals(exp, InventoryManager.stageExp);
        assertEquals(exp, role.attribute.getExp());
        Play.frames(60);
        assertTrue(InventoryManager.maxItemCount > souls);
        // Type 0 is the exit; it must be in state 1 after the last kill, and standing on it for 5
        // frames moves the scene to stage 4.
        TreasureChest exit = BattlePlay.chest(game, 0);
        assertEquals(1, exit.state);
        role.setX(exit.getX());
        role.setY(exit.getY());
        Play.frames(5);
        assertEquals(4, game.stage);
    }

    @Test
    public void deathOffersARevivePillOrTheVillage() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        BattleRole role = game.mapLayer.role;
        // The entry {8, 0, 1} in bag 0 is the one revive pill; with hp 1 the enemy's reportHit(51)
        // brings the hero down to state 63, where the offer shows.
        InventoryManager.addItem(new int[] {8, 0, 1}, 0);
        role.attribute.setHp(1);
        ((Enemy) game.mapLayer.enemies.get(0)).reportHit(51);
        assertTrue(BattlePlay.until(() -> role.state == 63, 200));
        assertTrue(Play.screen().contains("你的九转还魂丹还有1颗,是否使用一颗原地复活？"));
        // Confirming restores full hp, spends the pill and puts the hero back in state group 0.
        Play.tap("button_quedx");
        assertEquals(role.attribute.getMaxHp(), role.attribute.getHp());
        assertEquals(0, InventoryManager.countRevivePills());
        assertTrue(role.getStateGroup() == 0);
        role.attribute.setHp(1);
        // Within 500 frames enemy 0 may finish the hero on its own (state group 61); the hit is
        // reported again only if it has not.
        Play.frames(500);
        if (role.getStateGroup() != 61) {
            ((Enemy) game.mapLayer.enemies.get(0)).reportHit(51);
        }
        assertTrue(BattlePlay.until(() -> role.state == 63, 200));
        // With no pill left the offer changes; button_fanhui declines it and the scene goes to
        // stage 0, the village.
        assertTrue(Play.screen().contains("你的九转还魂丹已经使用完毕，付费2元购买2颗还魂丹!"));
        Play.tap("button_fanhui");
        assertEquals(0, game.stage);
    }

    @Test
    public void bossShowsItsBarAndMusicAndLeavesAChestThatEndsInTheBanner() {
        Play.start();
        BattlePlay.wearWeapon();
        // enter(4, 2) followed by enterStage("map_71") puts the hero on a boss map; the 45 frames
        // let the boss bar and the boss music come up.
        GameScene game = BattlePlay.enter(4, 2);
        game.enterStage("map_71");
        Play.frames(45);
        assertNotNull(Play.find("bossui"));
        assertTrue(Play.screen().contains("music boss"));
        Enemy boss = (Enemy) game.mapLayer.enemies.get(0);
        // With hp set to 60, five killAll rounds are enough to finish the boss.
        boss.health.setHp(60);
        BattlePlay.killAll(game, 5);
        assertTrue(game.mapLayer.enemies.isEmpty());
        assertNotNull(BattlePlay.chest(game, 3));
        Play.frames(40);
        SkillEffect coin = null;
        // The last visible coin whose y lies strictly between walkTopY and walkBottomY is kept, so
        // the hero can stand on its line; if none qualifies, coin stays null and the next line
        // throws.
        for (SkillEffect c : game.coinEffects) {
            coin = c.isVisible() && c.getY() > InventoryManager.walkTopY && c.getY() < InventoryManager.walkBottomY ? c : coin;
        }
        // chosenSlot holds the gold here; walking 60 px right for 15 frames from 40 px left of the
        // coin must raise it by a multiple of 50.
        int gold = InventoryManager.chosenSlot;
        game.mapLayer.role.setX(coin.getX() - 40);
        game.mapLayer.role.setY(coin.getY());
        BattlePlay.walk(60, 0, 15);
        assertTrue(InventoryManager.chosenSlot > gold);
        assertEquals(0, (InventoryManager.chosenSlot - gold) % 50);
        // OverGoodScene must show within 600 frames and leave isPaused set; a tap after 60 frames
        // moves on to OverSettlementScene, by which point bag 3 holds drops.
        assertTrue(BattlePlay.until(() -> shows(game, OverGoodScene.class), 600));
        assertTrue(InventoryManager.isPaused);
        Play.frames(60);
        Play.tap(400, 240);
        assertTrue(BattlePlay.until(() -> shows(game, OverSettlementScene.class), 60));
        int drops = InventoryManager.bags[3].size();
        assertTrue(drops > 0);
        Play.frames(60);
        // Going back to the village keeps bag 3's drops and leaves exactly one category-5 entry in
        // bag 2.
        Play.tap("button_fanhuiczjs");
        assertEquals(0, game.stage);
        assertEquals(drops, InventoryManager.bags[3].size());
        assertEquals(1, BattlePlay.count(2, 5));
    }

    @Test
    public void keyedChestsOpenWithAKeyOrOfferKeys() {
        Play.start();
        GameScene game = BattlePlay.enter(1, 0);
        // A silver chest (type 1) does not come with every load of map_1, so the stage is reloaded
        // up to 300 times until one does; if none comes, chest is null and the next lines throw.
        for (int i = 0; i < 300 && BattlePlay.chest(game, 1) == null; i++) {
            game.enterStage("map_1");
        }
        TreasureChest chest = BattlePlay.chest(game, 1);
        BattleRole role = game.mapLayer.role;
        role.setX(chest.getX());
        role.setY(chest.getY());
        Play.frames(3);
        // With no silver key the chest offers keys; confirming ends in the payment-failed toast
        // and still no keys.
        assertTrue(Play.screen().contains("银钥匙已经用完是否使用5元购买8根钥匙？"));
        Play.tap("button_quedx");
        assertTrue(ShadowToast.showedToast("支付失败！！"));
        assertEquals(0, InventoryManager.countKeys(0));
        // Stepping 200 px away lets the chest trigger again once the key {7, 0, 1} is in bag 2 and
        // the hero steps back on.
        role.setX(chest.getX() - 200);
        Play.frames(3);
        InventoryManager.addItem(new int[] {7, 0, 1}, 2);
        int gold = InventoryManager.chosenSlot;
        int stones = BattlePlay.count(2, 3);
        role.setX(chest.getX());
        Play.frames(3);
        Play.tap("button_quedx");
        // Opening uses up the key, takes the chest out of teleports, adds category-3 entries to
        // bag 2 and at least 500 gold; the count still holds after loadPackets reloads the bags,
        // so the gain was saved.
        assertEquals(0, InventoryManager.countKeys(0));
        assertFalse(game.mapLayer.teleports.contains(chest));
        assertTrue(BattlePlay.count(2, 3) > stones);
        assertTrue(InventoryManager.chosenSlot >= gold + 500);
        GameStorage.loadPackets();
        assertTrue(BattlePlay.count(2, 3) > stones);
    }
}
