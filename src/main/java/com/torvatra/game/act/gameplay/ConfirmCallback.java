/*
 * TipDialog calls onConfirm for its confirm button and onCancel for its back button, after closing
 * itself.
 */
package com.torvatra.game.act.gameplay;

public interface ConfirmCallback {
    void onCancel();

    void onConfirm();
}
