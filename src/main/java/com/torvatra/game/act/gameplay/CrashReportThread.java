package com.torvatra.game.act.gameplay;

import android.os.Looper;
import android.widget.Toast;

final class CrashReportThread extends Thread
{
    private final CrashHandler handler;


    CrashReportThread(CrashHandler handler)
    {
        this.handler = handler;
    }


    // Tells the player, on a looper of its own, that the app is about to exit after the crash.
    @Override
    public final void run()
    {
        Looper.prepare();
        Toast.makeText(this.handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
