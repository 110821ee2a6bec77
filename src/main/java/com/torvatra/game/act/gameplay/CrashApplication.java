package com.torvatra.game.act.gameplay;

import android.app.Application;
import android.content.Context;

public class CrashApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        CrashHandler handler = CrashHandler.getInstance();
        Context context = this.getApplicationContext();
        handler.init(context);
    }
}
