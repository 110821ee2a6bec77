/*
 * On confirm, spends 20000 from InventoryManager.chosenSlot to queue item 4 in GameScene and
 * saves; when the balance is short it opens TipDialog in mode 3 with a CoinPurchaseStep2, which
 * offers the paid top-up.
 */
package com.torvatra.game.act.gameplay;

final class CoinPurchaseStep1 implements ConfirmCallback {
    final GameScene owner;

    CoinPurchaseStep1(final GameScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // A balance of exactly 20000 passes and ends at 0.
        if (InventoryManager.chosenSlot >= 20000) {
            GameScene.queueItem(4);
            InventoryManager.chosenSlot -= 20000;
            GameStorage.getInstance();
            GameStorage.saveGold();
        } else {
            TipDialog.getInstance().show("tishimap", "你的金币不够，支付2元购买20000金币", 3,
                    new CoinPurchaseStep2(this));
        }
    }
}
