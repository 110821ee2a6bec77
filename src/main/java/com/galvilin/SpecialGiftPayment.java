/*
 * One-time special pack. On success it first sets and saves tb1Flag, so GiftPurchaseCallback
 * refuses a repeat. It then adds 100000 to chosenSlot, three key entries, one weapon and twenty
 * stone entries. Finally it saves packets and gold, refreshes the role, status panel and title
 * bar, and shows a tip.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.c.PayCallback;

final class SpecialGiftPayment implements PayCallback {
   final GiftPurchaseCallback owner;

   SpecialGiftPayment(GiftPurchaseCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess() {
      GameStorage.tb1Flag = true;
      GameStorage.getInstance();
      GameStorage.saveTb1();
      InventoryManager.chosenSlot += 100000;

      int i;
      for(i = 0; i < 3; ++i) {
         InventoryManager.addItem(new int[]{7, 1, 1}, 2);
      }

      int weaponId = InventoryManager.equipmentSpriteIds[7][0];
      // The weapon entry is {4, 7, 1, weaponId, 0, 9}. Its values at index 1 and 4, 7 and 0, are
      // passed to setSkillLevel below.
      int[] weapon = new int[]{4, 7, 1, weaponId, 0, 9};

      // clear the flag of the first matching entry in bag 1 before adding the weapon
      for(i = 0; i < InventoryManager.bags[1].size(); ++i) {
         int[] entry;
         // An entry matches when index 2 is 1 and index 4 equals weapon[4], which is 0. The break
         // means only the first match is changed.
         if ((entry = (int[])InventoryManager.bags[1].get(i))[2] == 1 && entry[4] == weapon[4]) {
            entry[2] = 0;
            break;
         }
      }

      InventoryManager.addItem(weapon, 1);
      this.owner.owner.host.activity.mapLayer.role.setSkillLevel(weapon[1], weapon[4]);
      this.owner.owner.host.menuPanel.refreshStatus();

      for(i = 0; i < 20; ++i) {
         InventoryManager.addItem(new int[]{3, 0, 1}, 2);
      }

      // Both saves run after every change, so the stored packets and gold include the weapon and
      // stones.
      GameStorage.getInstance();
      GameStorage.savePackets();
      GameStorage.getInstance();
      GameStorage.saveGold();
      this.owner.owner.host.titleBar.setValueAligned(InventoryManager.chosenSlot, 0);
      InventoryManager.showTip("礼包购买成功,请查看背包和装备，谢谢！");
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
