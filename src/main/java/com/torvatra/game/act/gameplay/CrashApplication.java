/*
 * Installs the crash handler as the default uncaught-exception handler when the application is
 * created.
 */
package com.torvatra.game.act.gameplay;

import android.app.Application;

public class CrashApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());
    }
}
