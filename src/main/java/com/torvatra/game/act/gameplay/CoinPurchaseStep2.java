/*
 * Callback for the top-up dialog: confirming starts a payment through Main.initializer.pay, whose
 * outcome goes to a CoinPurchaseCallback; cancelling does nothing.
 */
package com.torvatra.game.act.gameplay;

final class CoinPurchaseStep2 implements ConfirmCallback {
    final CoinPurchaseStep1 step1;

    CoinPurchaseStep2(final CoinPurchaseStep1 step1) {
        this.step1 = step1;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        Main.initializer.pay(14, "购买20000金币", 2, new CoinPurchaseCallback(this));
    }
}
