/*
 * Completes the medium soul pack purchase: on success it adds 80,000 to
 * InventoryManager.maxItemCount, saves it with saveGold and shows a tip. Failure and cancellation
 * show the same toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class SoulPackMediumCallback implements com.c.PayCallback {
  final ShopScreen shop;

  SoulPackMediumCallback(ShopScreen shopScreen) {
    this.shop = shopScreen;
  }

  @Override
  public final void onSuccess() {
    // For example, 20,000 becomes 100,000; saveGold below is what persists this counter.
    InventoryManager.maxItemCount += 80000;
    GameStorage.getInstance();
    GameStorage.saveGold();
    InventoryManager.showTip("购买成功！请查看魂的数量！！谢谢！");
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
