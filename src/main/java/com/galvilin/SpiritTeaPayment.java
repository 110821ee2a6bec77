/*
 * Payment callback for the spirit pack. On success it adds 5 to one element of weaponBaseStats[4],
 * with the column picked by MathUtil.randomInt(0, 8), then saves with saveInitData and shows a
 * tip; failure and cancel show one toast.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;
import jjx.game.commn.MathUtil;

final class SpiritTeaPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   SpiritTeaPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      InventoryManager.weaponBaseStats[4][MathUtil.randomInt(0, 8)] += 5;
      GameStorage.getInstance();
      GameStorage.saveInitData();
      InventoryManager.showTip("购买成功！请查看属性！！谢谢！");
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
