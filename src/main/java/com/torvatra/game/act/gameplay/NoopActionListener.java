/*
 * A confirmation callback that does nothing on confirm or on cancel.
 */
package com.torvatra.game.act.gameplay;

final class NoopActionListener implements ConfirmCallback
{
    @Override
    public final void onConfirm()
    {
    }


    @Override
    public final void onCancel()
    {
    }
}
