/*
 * Tests the role menu in the village. village() continues a saved game, unfolds the HUD and
 * returns the hero sprite, and tierZeroSet() puts one unworn tier-0 piece per slot into bag 1. The
 * tests tap HUD buttons, grid cells at fixed screen points and the equip buttons. They check the
 * bag tabs, icon counts, the hero's placement, attack changes, a set bonus and what is saved.
 * After each test the scene is released, so the next village() starts fresh.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game2d.GameEngine;
import com.solromex.BattleRole;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The role screen and the item detail with equip and unequip, opened from the HUD in the village. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoleLayerTest {
    /** Continues a saved game into the village and unfolds the HUD menu buttons. */
    static BattleRole village() {
        // commit() writes synchronously, so the flag is stored before Play.start() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("startgame", 0).edit()
                .putBoolean("startgame", true).commit();
        Play.start();
        Play.tap("button_jixuyouxix");
        Play.tap("choice_caidan");
        // Thirty frames run after the choice_caidan tap before role_0 is looked up and returned.
        Play.frames(30);
        return (BattleRole) Play.find("role_0");
    }

    /** The tier-0 set, one piece a slot, unworn, as story stage 9 hands it out. */
    static void tierZeroSet() {
        for (int slot = 0; slot < 6; slot++) {
            // Index 4 is the slot, which is read back later as worn[1][4]. Index 3 is the sprite
            // id from row 0 of equipmentSpriteIds. Index 2 starts at 0 and is later compared with
            // 1 as the worn mark. Bag 1 is the tab with bagIndex 1.
            InventoryManager.addItem(new int[] {4, 0, 0, InventoryManager.equipmentSpriteIds[0][slot], slot, 0}, 1);
        }
    }

    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void roleScreenShowsBagTabsStatsAndHeroThenCloses() {
        BattleRole role = village();
        float x = role.getX();
        tierZeroSet();
        // This single entry in bag 0 is the one icon counted once button_yaos switches bagIndex to
        // 0.
        InventoryManager.addItem(new int[] {6, 0, 2}, 0);
        Play.tap("button_kz_bb");
        GameMenuScreen menu = (GameMenuScreen) Play.find("gamingmenu");
        assertEquals(1, menu.bagIndex);
        assertEquals(6, menu.itemIcons.length);
        assertTrue(Play.find("caidan_renwuzhuanglxm").isVisible());
        // While the menu is open the hero sits at (125, 355). It must return to its earlier x once
        // button_jixuyoux closes the menu.
        assertEquals(125, role.getX(), 0);
        assertEquals(355, role.getY(), 0);
        Play.tap("button_yaos");
        assertEquals(0, menu.bagIndex);
        assertEquals(1, menu.itemIcons.length);
        Play.tap("button_shuxrenwu");
        String screen = Play.screen();
        assertTrue(screen, screen.contains("caidan_bjrenwushux2 Sprite"));
        // The HP label is matched as "hp/maxHp" inside quotes, the form in which the screen dump
        // prints label text.
        assertTrue(screen, screen.contains("\"" + role.attribute.getHp() + "/" + role.attribute.getMaxHp() + "\""));
        Play.tap("button_jixuyoux");
        assertEquals(x, role.getX(), 0);
        assertTrue(Play.find("button_kz_bb").isVisible());
    }

    @Test
    public void equipAndUnequipChangeLookAndStatsAndAreSaved() {
        BattleRole role = village();
        tierZeroSet();
        int attack = role.attribute.getAttack();
        Play.tap("button_kz_bb");
        // Point (310, 138) is the first grid cell. Its detail needs 20 frames before the "+80"
        // text is read, and that "+80" must match the attack gained by equipping.
        Play.tap(310, 138);
        Play.frames(20);
        assertTrue(Play.screen().contains("\"装备后普攻攻击: +80\""));
        Play.tap("button_wupzhuangb");
        // partLevels[0] holds the tier worn in slot 0 and -1 when nothing is worn. It is 0 after
        // equipping this tier-0 piece, -1 after unequipping, and 1 in the replacement test.
        assertEquals(0, BattleRole.partLevels[0]);
        assertEquals(attack + 80, role.attribute.getAttack());
        Play.tap("button_zbxiaz");
        assertEquals(-1, BattleRole.partLevels[0]);
        assertEquals(attack, role.attribute.getAttack());
        Play.tap("button_wupzhuangb");
        // The piece is re-equipped, then reloaded from storage. Finding 85 at index 3, where the
        // added pieces carry their sprite id, shows the equip was saved and not only held in
        // memory.
        GameStorage.loadPackets();
        assertEquals(85, InventoryManager.getEquippedItems()[0][3]);
    }

    /** Set bonuses: two worn pieces of set 8 add the bonus its table and text name, attack +1000. */
    @Test
    public void twoPiecesOfASetAddTheBonusItsTextNames() {
        BattleRole role = village();
        int attack = role.attribute.getAttack();
        // slot takes the values 1 and 3, so two set-8 pieces for different slots are added.
        for (int slot = 1; slot <= 3; slot += 2) {
            InventoryManager.addItem(new int[] {4, 8, 0, InventoryManager.equipmentSpriteIds[8][slot], slot, 0}, 1);
        }
        Play.tap("button_kz_bb");
        for (int cell = 0; cell < 2; cell++) {
            // Each pass picks the next cell on the first row (x 310, then 390), waits 20 frames
            // and equips it. The +1000 is checked only after both pieces are worn.
            Play.tap(310 + 80 * cell, 138);
            Play.frames(20);
            Play.tap("button_wupzhuangb");
        }
        assertEquals(attack + 1000, role.attribute.getAttack());
    }

    /** A tap on empty grid space drops the chosen item: no mark on it, and its detail slides out and stays out. */
    @Test
    public void tappingEmptyGridSpaceDropsTheChosenItem() {
        village();
        tierZeroSet();
        Play.tap("button_kz_bb");
        Play.tap(310, 138);
        Play.frames(20);
        assertTrue(Play.find("beibxuanzn").isVisible());
        // With the six-piece bag, (470, 218) is grid space that holds no item. Tapping it must
        // remove beibxuanzn from the screen and leave menuPanel at x -255.
        Play.tap(310 + 160, 138 + 80);
        Play.frames(20);
        assertFalse(Play.screen().contains("beibxuanzn"));
        assertEquals(-255, ((GameMenuScreen) Play.find("gamingmenu")).menuPanel.getX(), 0);
    }

    /** Equip slots: a piece is worn in its own slot, replacing the piece worn there before. */
    @Test
    public void equippingAPieceReplacesTheOneWornInItsSlot() {
        village();
        tierZeroSet();
        // The tier-1 slot-0 piece is kept by reference so that assertSame can prove worn[0] is
        // this very array.
        int[] other = {4, 1, 0, InventoryManager.equipmentSpriteIds[1][0], 0, 0};
        InventoryManager.addItem(other, 1);
        Play.tap("button_kz_bb");
        Play.tap(310, 138);
        Play.frames(20);
        Play.tap("button_wupzhuangb");
        Play.tap(310 + 80, 138);
        Play.frames(20);
        Play.tap("button_wupzhuangb");
        Play.tap(310 + 160, 138 + 80);
        Play.frames(20);
        Play.tap("button_wupzhuangb");
        int[][] worn = InventoryManager.getEquippedItems();
        assertSame(other, worn[0]);
        assertEquals(1, worn[1][4]);
        // After being replaced, the first bag-1 entry must no longer carry 1 at index 2.
        assertFalse(((int[]) InventoryManager.bags[1].get(0))[2] == 1);
        assertEquals(1, BattleRole.partLevels[0]);
    }
}
