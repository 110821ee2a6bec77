/*
 * Opens the shop from the village and counts its 13 buy buttons in the screen dump, with the HUD
 * bag button gone. It checks that an unpaid purchase shows the failure toast and grants no revive
 * pills. Then it answers payments as paid and buys rows 1 to 4 at 97 px steps from y 119. After
 * scrolling it buys rows 10 to 13 and closes the shop, which stops the timer.
 */
package com.galvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Play;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The in-stage shop (shopsc) from the HUD: 13 rows, each paid through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopScreenTest {
    @Test
    public void shopRowsPayUnpaidFailsPaidGrantsThenCloses() {
        RoleLayerTest.village();
        Play.tap("button_kz_shangd");
        Play.frames(40);
        String screen = Play.screen();
        // split yields one more piece than there are matches, hence the minus one.
        assertEquals(13, screen.split("button_gm CycleButton").length - 1);
        assertFalse(screen.contains("button_kz_bb"));
        // Point (554, 313) is row 2, at 119 + 97 * 2, tapped before payment is answered paid.
        Play.tap(554, 313);
        assertEquals("支付失败！！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, InventoryManager.countRevivePills());
        SMSPurchase.answerPaid(true);
        for (int row = 0; row < 4; row++) {
            int y = 119 + 97 * row;
            GiftShopTest.assertBuys(row + 1, () -> Play.tap(554, y));
        }
        for (int i = 0; i < 3; i++) {
            Play.drag(300, 440, 300, 80, 4);
        }
        Play.frames(90);
        for (int row = 9; row < 13; row++) {
            // After the drags and 90 frames the rows are expected 879 px higher. Row 9 then sits
            // at 119 + 873 - 879 = 113 and row 12 at 404.
            int y = 119 + 97 * row - 879;
            GiftShopTest.assertBuys(row + 1, () -> Play.tap(554, y));
        }
        Play.tap("button_gb");
        assertTrue(Play.find("button_kz_bb").isVisible());
        assertFalse(InventoryManager.isTimerRunning);
    }
}
