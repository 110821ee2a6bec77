/*
 * Completes the three-pill purchase: on success it adds three {8, 0, 1} entries through
 * InventoryManager.addItem with second argument 0, saves the bags with savePackets and shows a
 * tip. Failure and cancellation show the same toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class SoulPillsCallback implements com.c.PayCallback {
  final ShopScreen shop;

  SoulPillsCallback(ShopScreen shopScreen) {
    this.shop = shopScreen;
  }

  @Override
  public final void onSuccess() {
    for (int i = 0; i < 3; i++) {
      // A new array is built on each pass, so the three added entries do not share one array.
      InventoryManager.addItem(new int[] {8, 0, 1}, 0);
    }
    GameStorage.getInstance();
    // Without savePackets the added items would not be persisted.
    GameStorage.savePackets();
    InventoryManager.showTip("购买成功！请查看背包药品栏！！谢谢！");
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
