/*
 * Shows a toast on the engine's activity with the stored message, placed by gravity flag 81 with a
 * vertical offset of 60.
 */
package com.torvatra.game.act.gameplay;

import android.widget.Toast;

import app.game2d.GameEngine;

final class ToastTask implements Runnable
{
    private final String message;
    private final int duration;


    ToastTask(String message, int duration)
    {
        this.message = message;
        this.duration = duration;
    }


    @Override
    public final void run()
    {
        // A duration of 0 gives LENGTH_SHORT; any other value, negatives included, gives
        // LENGTH_LONG.
        int length = this.duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(GameEngine.getInstance().getActivity(), this.message, length);
        toast.setDuration(length);
        toast.setGravity(81, 0, 60);
        toast.show();
    }
}
