/*
 * Payment callback for the medium soul pack. On success it adds 80000 to
 * InventoryManager.maxItemCount, saves with saveGold and shows a tip, without touching the title
 * bar; failure and cancel show one toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class MediumSoulPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   MediumSoulPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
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
