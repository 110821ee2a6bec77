/*
 * Payment callback whose success path adds 50000 to InventoryManager.chosenSlot, saves it through
 * GameStorage.saveGold and shows a fixed tip. Failure and cancel share one toast string.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class BuySmallGoldCallback implements PayCallback {
    final ShopScreen host;

    BuySmallGoldCallback(ShopScreen shop) {
        this.host = shop;
    }

    @Override
    public final void onSuccess() {
        // Same flow as the 500000 callback, with a tenth of the amount.
        InventoryManager.chosenSlot += 50000;
        GameStorage.getInstance();
        GameStorage.saveGold();
        InventoryManager.showTip("\u8d2d\u4e70\u6210\u529f\uff01\u8bf7\u67e5\u770b\u91d1\u5e01\uff01\uff01\u8c22\u8c22\uff01");
    }

    @Override
    public final void onFailure() {
        InventoryManager.showToast("\u652f\u4ed8\u5931\u8d25\uff01\uff01", 0);
    }

    @Override
    public final void onCancel() {
        InventoryManager.showToast("\u652f\u4ed8\u5931\u8d25\uff01\uff01", 0);
    }
}
