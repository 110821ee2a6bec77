/*
 * Completes the level growth gift purchase: sets and saves the tb2 flag that ShopScreen checks
 * before offering this pack again, sets InventoryManager.hoveredSlot to 1 and saves it with
 * saveGold.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class LevelGrowthGiftCallback implements com.c.PayCallback {
  final ShopScreen shop;

  LevelGrowthGiftCallback(ShopScreen shopScreen) {
    this.shop = shopScreen;
  }

  @Override
  public final void onSuccess() {
    GameStorage.tb2Flag = true;
    GameStorage.getInstance();
    GameStorage.saveTb2();
    // This is an assignment, not an addition, so repeated calls leave the value at 1.
    InventoryManager.hoveredSlot = 1;
    GameStorage.getInstance();
    GameStorage.saveGold();
    InventoryManager.showTip("购买成功！谢谢！");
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
