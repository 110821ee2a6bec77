/*
 * Payment callback for the pill pack. On success it adds three {8, 0, 1} entries through addItem,
 * passing 0 as the second argument where the stone and key packs pass 2. It then saves with
 * savePackets and shows a tip; failure and cancel show one toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class NineTurnPillPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   NineTurnPillPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      for(int i = 0; i < 3; ++i) {
         InventoryManager.addItem(new int[]{8, 0, 1}, 0);
      }

      GameStorage.getInstance();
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
