/*
 * Drives skill upgrades from the village. Holding button_jinengshengji moves souls from
 * InventoryManager.maxItemCount into skillSouls of the chosen skill. An empty pool brings a
 * purchase prompt, answered first unpaid and then paid, and reaching a level's need raises
 * skillLevels and saves it. prefs() reads the engine activity's SharedPreferences. After each test
 * the payment answer is reset to unpaid and the scene is released, so no test inherits either.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;

import app.game2d.GameEngine;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Skill upgrade with souls (skillLayer) and the skill page (zblayer), the progress kept across a restart, and the level thresholds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SkillLayerTest {
    static SharedPreferences prefs(String name) {
        return GameEngine.getInstance().getActivity().getSharedPreferences(name, 0);
    }

    @After
    public void leaveTheStage() {
        SMSPurchase.answerPaid(false);
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void holdingUpgradeMovesSoulsIntoTheSkillBuyingMoreWhenOut() {
        RoleLayerTest.village();
        // counter is the progress skill 0 already has. A 60-frame hold moves the whole starting
        // pool of 100 into it and leaves maxItemCount at 0.
        int counter = InventoryManager.skillSouls[0];
        Play.tap("button_kz_jineng");
        assertTrue(Play.screen().contains("\"迅冲:等级 1|"));
        Play.hold("button_jinengshengji", 60);
        assertEquals(0, InventoryManager.maxItemCount);
        assertEquals(counter + 100, InventoryManager.skillSouls[0]);
        assertTrue(Play.screen().contains("\"魂已经使用完，支付1元购买10000魂是否购买？\""));
        Play.tap("button_quedx");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, InventoryManager.maxItemCount);
        // The one-frame hold on an empty pool comes before answerPaid(true), so the following
        // button_quedx tap is the one that pays.
        Play.hold("button_jinengshengji", 1);
        SMSPurchase.answerPaid(true);
        Play.tap("button_quedx");
        // The paid answer sets the pool to 10000 and also stores it in prefs "gold" under key
        // "hun".
        assertEquals(10000, InventoryManager.maxItemCount);
        assertEquals(10000, prefs("gold").getInt("hun", 0));
        Play.tap("button_quedx");
        Play.hold("button_jinengshengji", 120);
        assertTrue(Play.screen().contains("\"迅冲:等级提升了到2级\""));
        // skillLevels[0] reads 1 when the text names level 2, and the level-5 test stores 4 for
        // "等级 5". Stored levels are therefore one below the shown level.
        assertEquals(1, InventoryManager.skillLevels[0]);
        assertEquals(1, prefs("gamesmllevel").getInt("skillLevel0", 0));
        assertEquals(9000 + counter + 100, prefs("gold").getInt("hun", 0));
        Play.tap("button_quedx");
        Play.hold("button_jinengshengji", 5);
        int progress = InventoryManager.skillSouls[0];
        assertTrue(progress > 0);
        Play.tap("button_jineng");
        assertTrue(Play.find("jinengye.png").isVisible());
        // restart() followed by zeroing skillSouls mimics a new process. The equality below
        // therefore proves the progress was reloaded from storage, not kept in memory.
        Play.restart();
        Arrays.fill(InventoryManager.skillSouls, 0); // as a new process starts
        WorldPlay.continueToVillage();
        assertEquals(1, InventoryManager.skillLevels[0]);
        assertEquals(progress, InventoryManager.skillSouls[0]);
    }

    /** The need of level l is skillStats[skill][5l+4]; a step past it still levels up; locked skills are hidden. */
    @Test
    public void skillLevelsUpAtItsNeedEvenWhenAStepPassesIt() {
        RoleLayerTest.village();
        // With 999 souls already in and 50 in the pool, a one-frame hold moves 2, taking the pool
        // from 50 to 48. This passes the level-1 need, yet the level still rises and skillSouls
        // drops to 0.
        InventoryManager.skillSouls[0] = 999;
        InventoryManager.maxItemCount = 50;
        Play.tap("button_kz_jineng");
        assertFalse(Play.screen().contains("button_wucijn"));
        Play.hold("button_jinengshengji", 1);
        assertTrue(Play.screen().contains("\"迅冲:等级提升了到2级\""));
        assertEquals(0, InventoryManager.skillSouls[0]);
        assertEquals(48, InventoryManager.maxItemCount);
        Play.tap("button_quedx");
    }

    @Test
    public void aSkillAtLevelFiveTakesNoSouls() {
        RoleLayerTest.village();
        // skillLevels[4] = 4 shows as level 5, the top. Holding upgrade then brings the top-level
        // text, and the pool stays at its starting 100.
        InventoryManager.skillLevels[4] = 4;
        Play.tap("button_kz_jineng");
        Play.tap("button_jianqijin");
        assertTrue(Play.screen().contains("\"" + InventoryManager.skillNames[4] + "等级 5|"));
        Play.hold("button_jinengshengji", 5);
        assertTrue(Play.screen().contains("\"已是最高级！\""));
        assertEquals(100, InventoryManager.maxItemCount);
        Play.tap("button_quedx");
    }
}
