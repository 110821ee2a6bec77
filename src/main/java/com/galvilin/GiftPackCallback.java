/*
 * Delivers the one-time gift pack once payment succeeds. It sets and saves the tb1 flag that
 * ShopScreen checks to block a second purchase, adds to InventoryManager.chosenSlot, adds several
 * items and one equipment entry, then saves the bags and gold.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class GiftPackCallback implements PayCallback {
    final ShopScreen shop;

    GiftPackCallback(ShopScreen shopScreen) {
        this.shop = shopScreen;
    }

    @Override
    public final void onSuccess() {
        GameStorage.tb1Flag = true;
        GameStorage.getInstance();
        GameStorage.saveTb1();
        // For example, a value of 5,000 becomes 105,000; saveGold below persists it.
        InventoryManager.chosenSlot += 100000;
        for (int i = 0; i < 3; i++) {
            InventoryManager.addItem(new int[]{7, 1, 1}, 2);
        }
        // The fifth element (index 4) is 0, and it is the value matched against bag entries below
        // and passed to setSkillLevel.
        int[] item = {4, 7, 1, InventoryManager.equipmentSpriteIds[7][0], 0, 9};
        // Scans bags[1] for the first entry whose third element is 1 and whose fifth element
        // matches item[4], and sets that third element to 0. The break means at most one entry
        // changes.
        for (int i = 0; i < InventoryManager.bags[1].size(); i++) {
            int[] entry = (int[]) InventoryManager.bags[1].get(i);
            if (entry[2] == 1 && entry[4] == item[4]) {
                entry[2] = 0;
                break;
            }
        }
        // The item goes in with second argument 1, the same index as the bags[1] scanned above.
        InventoryManager.addItem(item, 1);
        // Passes item[1] (7) and item[4] (0) to the current role on the game's map layer.
        shop.game.mapLayer.role.setSkillLevel(item[1], item[4]);
        for (int i = 0; i < 20; i++) {
            InventoryManager.addItem(new int[]{3, 0, 1}, 2);
        }
        GameStorage.getInstance();
        // savePackets persists the added items and saveGold persists the chosenSlot change; both
        // are needed because this callback changed both.
        GameStorage.savePackets();
        GameStorage.getInstance();
        GameStorage.saveGold();
        InventoryManager.showTip("礼包购买成功,请查看背包和装备，谢谢！");
    }

    @Override
    public final void onFailure() {
        InventoryManager.showToast("支付失败！！", 0);
    }

    @Override
    public final void onCancel() {
        InventoryManager.showToast("支付失败！！", 0);
    }
}
