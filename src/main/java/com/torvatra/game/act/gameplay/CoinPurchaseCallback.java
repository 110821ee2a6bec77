/*
 * Handles the result of the payment started by CoinPurchaseStep2: success adds 20000 to
 * InventoryManager.chosenSlot, calls GameStorage.saveGold and shows a success toast, while failure
 * and cancel show the same failure toast.
 */
package com.torvatra.game.act.gameplay;

import com.c.PayCallback;

final class CoinPurchaseCallback implements PayCallback {
    final CoinPurchaseStep2 step2;

    CoinPurchaseCallback(final CoinPurchaseStep2 step2) {
        this.step2 = step2;
    }

    @Override
    public final void onSuccess() {
        InventoryManager.chosenSlot += 20000;
        GameStorage.getInstance();
        GameStorage.saveGold();
        InventoryManager.showToast("金币购买成功！", 0);
    }

    @Override
    public final void onFailure() {
        InventoryManager.showToast("支付失败！", 0);
    }

    @Override
    public final void onCancel() {
        InventoryManager.showToast("支付失败！", 0);
    }
}
