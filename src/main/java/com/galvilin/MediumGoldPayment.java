/*
 * Payment callback for the medium gold pack. On success it adds 500000 to
 * InventoryManager.chosenSlot, saves with saveGold, shows the new value in the host's title bar
 * and shows a tip; failure and cancel show one toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class MediumGoldPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   MediumGoldPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      InventoryManager.chosenSlot += 500000;
      GameStorage.getInstance();
      GameStorage.saveGold();
      this.owner.owner.host.titleBar.setValueAligned(InventoryManager.chosenSlot, 0);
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
