/*
 * Confirming starts a payment of 5 through Main.initializer, with a PaymentCallback wrapping this
 * listener. Cancel does nothing.
 */
package com.solromex;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.Main;

final class KeyPurchaseListener implements ConfirmCallback {
	KeyPurchaseListener(TreasureChest owner) {
		this.owner = owner;
	}
	@Override
	public final void onConfirm() {
		Main.initializer.pay(
				5,
				"购买钥匙串",
				5,
				new PaymentCallback(this));
	}
	@Override
	public final void onCancel() {
	}
	final TreasureChest owner;
}
