/*
 * Drives the weapon detail panel through taps in the village and checks strengthening, evolving
 * and the view switch that frees textures. openWeapon builds the shared weapon array, stocks
 * stones and sets InventoryManager.chosenSlot, which these tests set and read as the gold amount.
 * Each test then reads toasts, the weapon array, gold and BattlePlay.count totals, and the after
 * hook releases the scene between tests.
 */
package com.galvilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import app.game2d.GameEngine;
import app.game2d.Node;
import app.game2d.Texture;
import com.solromex.BattleRole;
import com.torvatra.game.act.gameplay.BattlePlay;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;
import jjx.game.commn.ImageSprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Strengthen and evolve in the item detail panel, and the costs they check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EquipUpgradePanelTest {
    /**
     * The same array is handed to addItem, and the checks read it after each action, so they rely
     * on the panel changing it in place.
     */
    static int[] weapon;

    /** In the village with a weapon at strengthen level `level` and `stones` stones, its detail open. */
    static void openWeapon(int level, int gold, int stones) {
        RoleLayerTest.village();
        // Index 5 is the strengthen level and index 1 the evolve tier, as the assertions below
        // read them.
        weapon = new int[] {4, 0, 1, 85, 0, level};
        InventoryManager.addItem(weapon, 1);
        for (int i = 0; i < stones; i++) {
            // Each call adds one {3,0,1} item to bag 2; BattlePlay.count(2, 3) reads these stones
            // back.
            InventoryManager.addItem(new int[] {3, 0, 1}, 2);
        }
        InventoryManager.chosenSlot = gold;
        Play.tap("button_kz_bb");
        Play.tap(310, 138);
        Play.frames(20);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void leaveTheStage() {
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void strengthenThenEvolveTakeTheCostsAndAreSaved() {
        openWeapon(0, 100000, 3);
        for (int i = 0; i < 2; i++) {
            InventoryManager.addItem(new int[] {1, 0, 1}, 3);
        }
        for (int i = 0; i < 5; i++) {
            InventoryManager.addItem(new int[] {2, 0, 1}, 2);
        }
        // At strengthen level 0 the chance shows 100% and the prompt asks for 2000 gold and one
        // stone, so gold goes from 100000 to 98000 and stones from 3 to 2.
        Play.tap(102, 81);
        assertTrue(Play.screen().contains("\"强化成功概率：100%\""));
        Play.tap("button_tieqianghuaxa");
        assertTrue(Play.screen().contains("\"强化需要2000金币和1个强化石,是否强化？\""));
        Play.tap("button_quedx");
        assertEquals("强化成功！", toast());
        assertEquals(1, weapon[5]);
        assertEquals(98000, InventoryManager.chosenSlot);
        assertEquals(2, BattlePlay.count(2, 3));
        // Evolving takes two confirms. It costs another 2000 gold and uses up all the bag 3 and
        // bag 2 materials added above, then resets the strengthen level to 0 and sets tier 1 with
        // the tier 1 sprite id.
        Play.tap("choicte_jieshaocl");
        Play.tap("button_quedx");
        Play.tap("button_quedx");
        assertEquals("进化成功！", toast());
        assertArrayEquals(new int[] {4, 1, 1, InventoryManager.equipmentSpriteIds[1][0], 0, 0}, weapon);
        assertEquals(1, BattleRole.partLevels[0]);
        assertEquals(96000, InventoryManager.chosenSlot);
        assertEquals(0, BattlePlay.count(3, 1) + BattlePlay.count(2, 2));
        // Reloading packets and gold from storage shows that both actions were saved, not only
        // held in memory.
        GameStorage.loadPackets();
        GameStorage.loadGold();
        assertArrayEquals(weapon, (int[]) InventoryManager.bags[1].get(0));
        assertEquals(96000, InventoryManager.chosenSlot);
    }

    /** Strengthen cost: gold and stones of strengthenCosts[level] are checked, then taken whether the roll succeeds. */
    @Test
    public void strengthenChecksGoldAndStonesThenPaysLevelTableCost() {
        // At level 3 the cost is 5000 gold and 4 stones. With 4000 gold the gold check fails
        // first; with 100000 gold and 3 stones the stone check fails. Neither failure changes the
        // level or the gold.
        openWeapon(3, 4000, 3);
        Play.tap(102, 81);
        Play.tap("button_tieqianghuaxa");
        Play.tap("button_quedx");
        assertEquals("金币不足！", toast());
        InventoryManager.chosenSlot = 100000;
        Play.tap("button_tieqianghuaxa");
        Play.tap("button_quedx");
        assertEquals("强化石不足！", toast());
        assertEquals(3, weapon[5]);
        assertEquals(100000, InventoryManager.chosenSlot);
        InventoryManager.addItem(new int[] {3, 0, 1}, 2);
        // Switching views and back reopens the strengthen view with the fourth stone now in the
        // bag.
        Play.tap("choicte_jieshao");
        Play.tap(102, 81);
        Play.tap("button_tieqianghuaxa");
        assertTrue(Play.screen().contains("\"强化需要5000金币和4个强化石,是否强化？\""));
        Play.tap("button_quedx");
        // The roll may fail, yet 5000 gold and all 4 stones are taken either way.
        assertEquals(toast().equals("强化成功！") ? 4 : 3, weapon[5]);
        assertTrue(toast().equals("强化成功！") || toast().equals("强化失败！"));
        assertEquals(95000, InventoryManager.chosenSlot);
        assertEquals(0, BattlePlay.count(2, 3));
    }

    /** A view's own textures (the compared item's icon) are freed on the GL side when another view replaces it. */
    @Test
    public void anotherViewFreesTheLastViewsTextures() throws ReflectiveOperationException {
        openWeapon(0, 0, 0);
        EquipUpgradePanel panel = ((GameMenuScreen) Play.find("gamingmenu")).menuPanel;
        Node icons = panel.getChildren().get(panel.getChildren().size() - 1);
        Texture icon = ((ImageSprite) icons.getChildren().get(0)).getImage();
        // A texture id of 0 after the switch shows the icon was released on the GL side.
        Field name = Texture.class.getDeclaredField("textureId");
        name.setAccessible(true);
        assertNotEquals(0, name.getInt(icon));
        Play.tap("choicte_jieshao");
        assertEquals(0, name.getInt(icon));
    }

    /** Evolve materials: without the two materials of evolveCosts[tier][slot] nothing is taken. */
    @Test
    public void evolveWithoutMaterialsTakesNothing() {
        openWeapon(9, 100000, 0);
        Play.tap(102, 81);
        // At level 9 the strengthen button is not offered.
        assertFalse(Play.screen().contains("button_tieqianghuaxa"));
        Play.tap("choicte_jieshaocl");
        Play.tap("button_quedx");
        Play.tap("button_quedx");
        // The failure toast names the first material that evolveCosts lists for tier 0, slot 0.
        String name = InventoryManager.itemDescriptions[1][InventoryManager.evolveCosts[0][0][0][0]][0];
        assertEquals(name + "不足！", toast());
        assertEquals(0, weapon[1]);
        assertEquals(100000, InventoryManager.chosenSlot);
    }
}
