/*
 * Completes the largest gold purchase: on success it adds 1,000,000 to
 * InventoryManager.chosenSlot, saves it with saveGold and shows a tip. Failure and cancellation
 * both show the same failure toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class GoldPackLargeCallback implements com.c.PayCallback {
  final ShopScreen shop;

  GoldPackLargeCallback(ShopScreen shopScreen) {
    this.shop = shopScreen;
  }

  @Override
  public final void onSuccess() {
    // For example, 250,000 becomes 1,250,000 before it is saved.
    InventoryManager.chosenSlot += 1000000;
    GameStorage.getInstance();
    GameStorage.saveGold();
    InventoryManager.showTip("购买成功！请查看金币！！谢谢！");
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
