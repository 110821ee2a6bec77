/*
 * Dialog handler for the "choose an item" hint. Both confirm and cancel do nothing, so the dialog
 * just closes.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.ConfirmCallback;

final class GiftTipCallback implements ConfirmCallback {
   final GiftShop owner;

   GiftTipCallback(GiftShop owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onConfirm() {
   }
}
