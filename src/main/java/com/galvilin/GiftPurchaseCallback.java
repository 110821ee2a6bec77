/*
 * Confirm handler for the shop's purchase dialog. onConfirm reads the GiftShop's selectedIndex and
 * starts a Main.initializer.pay request. The callback object for that request is built with this
 * handler as its owner, applies the reward, and reaches the shop and its screen through that
 * chain. The first two packs can be bought only once: their flag is loaded and checked first, and
 * a tip replaces the payment once the flag is set. Cancel does nothing.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;

final class GiftPurchaseCallback implements ConfirmCallback {
   final GiftShop owner;

   GiftPurchaseCallback(GiftShop owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onConfirm() {
      // Buttons count from 1, so subtracting 1 maps button 1 to case 0. For example, selectedIndex
      // 10 gives case 9, the large gold pack with pay id 10. Values outside 1 to 13 match no case,
      // and nothing happens.
      switch(this.owner.selectedIndex - 1) {
      case 0:
         GameStorage.getInstance();
         // Loading the flag from storage before the check means a purchase saved in an earlier
         // session still blocks a repeat.
         GameStorage.loadTb1();
         if (GameStorage.tb1Flag) {
            InventoryManager.showTip("你已经购买了此礼包！谢谢！");
         } else {
            Main.initializer.pay(1, "购买特惠礼包", 10, new SpecialGiftPayment(this));
         }
         break;
      case 1:
         GameStorage.getInstance();
         GameStorage.loadTb2();
         if (GameStorage.tb2Flag) {
            InventoryManager.showTip("你已经购买了此礼包！谢谢！");
         } else {
            Main.initializer.pay(2, "等级成长礼包", 10, new LevelGrowthPayment(this));
         }
         break;
      case 2:
         Main.initializer.pay(3, "购买九转还魂丹3个", 2, new NineTurnPillPayment(this));
         break;
      case 3:
         Main.initializer.pay(4, "购买神奇灵芝", 1, new SpiritTeaPayment(this));
         break;
      case 4:
         Main.initializer.pay(5, "购买金钥匙串", 5, new KeyChainPayment(this));
         break;
      case 5:
         Main.initializer.pay(6, "购买进化石包", 5, new EvolutionStonePayment(this));
         break;
      case 6:
         Main.initializer.pay(7, "购买强化石包", 4, new EnhanceStonePayment(this));
         break;
      case 7:
         Main.initializer.pay(8, "购买小金币包", 1, new SmallGoldPayment(this));
         break;
      case 8:
         Main.initializer.pay(9, "购买中金币包", 6, new MediumGoldPayment(this));
         break;
      case 9:
         Main.initializer.pay(10, "购买大金币包", 10, new BigGoldPayment(this));
         break;
      case 10:
         Main.initializer.pay(11, "购买小魂包", 1, new SmallSoulPayment(this));
         break;
      case 11:
         Main.initializer.pay(12, "购买中魂包", 6, new MediumSoulPayment(this));
         break;
      case 12:
         Main.initializer.pay(13, "购买大魂包", 10, new LargeSoulPayment(this));
      }

   }
}
