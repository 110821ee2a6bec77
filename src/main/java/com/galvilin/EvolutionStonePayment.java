/*
 * Payment callback for the evolution stone pack. On success it adds twenty-five entries through
 * addItem, passing 2 as the second argument, saves them with savePackets and shows a tip; failure
 * and cancel show one toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class EvolutionStonePayment implements PayCallback {
   final GiftPurchaseCallback owner;

   EvolutionStonePayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      // five of each of the five stone kinds
      for(int i = 0; i < 25; ++i) {
         // Integer division steps the middle value through 0 to 4. For example, i = 0..4 give {2,
         // 0, 1}, and i = 7 gives {2, 1, 1}.
         InventoryManager.addItem(new int[]{2, i / 5, 1}, 2);
      }

      GameStorage.getInstance();
      GameStorage.savePackets();
      InventoryManager.showTip("购买成功！请查看背包物品栏！！谢谢！");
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
