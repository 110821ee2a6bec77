/*
 * Callback for the top-up dialog: confirming starts a payment through Main.initializer.pay, whose
 * outcome goes to a GemPurchaseCallback; cancelling does nothing.
 */
package com.torvatra.game.act.gameplay;

final class GemPurchaseStep2 implements ConfirmCallback {
    final GemPurchaseStep1 step1;

    GemPurchaseStep2(final GemPurchaseStep1 step1) {
        this.step1 = step1;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        Main.initializer.pay(14, "购买20000金币", 2, new GemPurchaseCallback(this));
    }
}
