/*
 * Declares a cancel and a confirm hook, the same shape as ConfirmCallback.
 */
package com.torvatra.game.act.gameplay;

public interface OptionCallback {
    void onCancel();

    void onConfirm();
}
