/*
 * Buys gift shop goods through the billing stub and checks what each pay code grants. goods()
 * snapshots nine counters in the same column order as GOODS. assertBuys adds row n-1 to a
 * snapshot, runs the purchase, compares the two and closes the success dialog.
 * SMSPurchase.answerPaid decides whether billing succeeds, and the after hook resets it to unpaid
 * and releases the scene.
 */
package com.galvilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game2d.GameEngine;
import com.torvatra.game.act.gameplay.BattlePlay;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The gift shop (jifei) in the game menu, and the goods of each pay code 1-13. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GiftShopTest {
    /** Goods of pay code n (row n-1): gold, souls, revive pills, keys, stones, evolution stones, worn pieces, stat points, growth gift. */
    static final int[][] GOODS = {
            {100000, 0, 0, 3, 20, 0, 1, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 1}, {0, 0, 3, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 5, 0}, {0, 0, 0, 10, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 25, 0, 0, 0},
            {0, 0, 0, 0, 20, 0, 0, 0, 0}, {50000, 0, 0, 0, 0, 0, 0, 0, 0}, {500000, 0, 0, 0, 0, 0, 0, 0, 0},
            {1000000, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 10000, 0, 0, 0, 0, 0, 0, 0}, {0, 80000, 0, 0, 0, 0, 0, 0, 0},
            {0, 150000, 0, 0, 0, 0, 0, 0, 0}};

    /**
     * Column i here must match column i of GOODS: chosenSlot counts as gold, maxItemCount as
     * souls, the summed weaponBaseStats[4] as stat points and hoveredSlot as the growth gift.
     */
    static int[] goods() {
        int stats = 0;
        for (int v : InventoryManager.weaponBaseStats[4]) {
            stats += v;
        }
        int worn = 0;
        // Worn pieces are equipped items whose type, at index 0, is 4.
        for (int[] item : InventoryManager.getEquippedItems()) {
            worn += item[0] == 4 ? 1 : 0;
        }
        return new int[] {InventoryManager.chosenSlot, InventoryManager.maxItemCount,
                InventoryManager.countRevivePills(), InventoryManager.countKeys(1), BattlePlay.count(2, 3),
                BattlePlay.count(2, 2), worn, stats, InventoryManager.hoveredSlot};
    }

    /** Checks that buying pay code n adds exactly its goods. */
    static void assertBuys(int n, Runnable buy) {
        int[] expected = goods();
        for (int i = 0; i < expected.length; i++) {
            expected[i] += GOODS[n - 1][i];
        }
        buy.run();
        assertArrayEquals("pay code " + n, expected, goods());
        // Ordinary goods and gift packs end on different success messages, so either one passes.
        assertTrue(Play.screen().contains("\"购买成功") || Play.screen().contains("\"礼包购买成功"));
        Play.tap("button_quedx");
    }

    static void openGiftShop() {
        RoleLayerTest.village();
        Play.tap("button_kz_bb");
        Play.tap("button_renwushux");
    }

    @After
    public void leaveTheStage() {
        SMSPurchase.answerPaid(false);
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    }

    @Test
    public void aPurchaseGoesToBillingUnpaidFailsPaidGrants() {
        openGiftShop();
        // Buying with nothing chosen only asks for a choice.
        Play.tap("button_tiejgoumxq");
        assertTrue(Play.screen().contains("\"请选择商品！\""));
        Play.tap("button_quedx");
        Play.tap("button_jf08");
        // Choosing a good must not move its button over the next 30 frames.
        float y = Play.find("button_jf08").getY();
        Play.frames(30);
        assertEquals(y, Play.find("button_jf08").getY(), 0);
        Play.tap("button_tiejgoumxq");
        assertTrue(Play.screen().contains("\"" + GiftShop.ITEM_DESCRIPTIONS[7] + "\""));
        // Unpaid, the purchase fails and gold stays at 100.
        Play.tap("button_quedx");
        assertEquals("支付失败！！", ShadowToast.getTextOfLatestToast());
        assertEquals(100, InventoryManager.chosenSlot);
        SMSPurchase.answerPaid(true);
        assertBuys(8, () -> {
            Play.tap("button_tiejgoumxq");
            Play.tap("button_quedx");
        });
        // Pay code 8 adds 50000 gold, so the saved gold is 100 + 50000 = 50100.
        assertEquals(50100, GameEngine.getInstance().getActivity().getSharedPreferences("gold", 0).getInt("gold", 0));
    }

    /** Each pay code's goods, bought in the gift shop, kept through a reload of the saves. */
    @Test
    public void eachPayCodeGrantsItsGoodsAndSavesThem() {
        openGiftShop();
        // This copy of the stats is put back before the reload, so the final comparison only
        // passes if loadInitData restores the bought stat points.
        int[] stats = InventoryManager.weaponBaseStats[4].clone();
        SMSPurchase.answerPaid(true);
        for (int n = 1; n <= 13; n++) {
            // %02d pads the code, giving button_jf01 to button_jf13.
            String button = String.format("button_jf%02d", n);
            assertBuys(n, () -> {
                Play.tap(button);
                Play.tap("button_tiejgoumxq");
                Play.tap("button_quedx");
            });
        }
        int[] bought = goods();
        InventoryManager.weaponBaseStats[4] = stats;
        GameStorage.loadPackets();
        GameStorage.loadGold();
        GameStorage.loadInitData();
        assertArrayEquals(bought, goods());
        // Pay code 1 is sold once; a second try only shows the already-bought message.
        Play.tap("button_jf01");
        Play.tap("button_tiejgoumxq");
        Play.tap("button_quedx");
        assertTrue(Play.screen().contains("\"你已经购买了此礼包！谢谢！\""));
    }
}
