/*
 * Payment callback for the level growth pack. On success it sets tb2Flag and stores it with
 * saveTb2, so GiftPurchaseCallback refuses a second purchase. It then sets
 * InventoryManager.hoveredSlot to 1, calls saveGold and shows a tip; failure and cancel show one
 * toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class LevelGrowthPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   LevelGrowthPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      GameStorage.tb2Flag = true;
      GameStorage.getInstance();
      GameStorage.saveTb2();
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
