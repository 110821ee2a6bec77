/*
 * Catches uncaught exceptions for the whole process. init stores the context and the previous
 * default handler and installs this singleton; it must run before a crash, because package info is
 * read through that context. On a crash it starts a report thread and gathers the app version and
 * the readable Build fields into a shared map. It writes that map and the stack traces to a
 * timestamped log under the external storage crash folder, then waits three seconds and kills the
 * process. The map is never cleared, so values from a later crash overwrite earlier ones by key.
 */
package com.torvatra.game.act.gameplay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CrashHandler instance = new CrashHandler();
    /**
     * Holds the handler installed before init; it is used only when a null throwable reaches
     * uncaughtException.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    /**
     * Holds key-value strings written at the head of each crash log, filled from package info and
     * Build fields.
     */
    private Map info;
    private DateFormat formatter;


    private CrashHandler()
    {
        this.info = new HashMap();
        this.formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static CrashHandler getInstance()
    {
        return instance;
    }

    // Writes the collected device info and the stack trace to the crash folder; returns the file name or null.
    private String saveCrashInfo(Throwable throwable)
    {
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = this.info.entrySet().iterator();

        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            buffer.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // After the top-level trace, each cause is printed again as a full trace of its own.
        throwable.printStackTrace(printWriter);

        for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
        {
            cause.printStackTrace(printWriter);
        }

        printWriter.close();
        buffer.append(writer.toString());
        System.out.println("sb==" + buffer);

        String fileName;
        try
        {
            long timestamp = System.currentTimeMillis();
            // The name pattern is crash-yyyy-MM-dd-HH-mm-ss-<epoch millis>.log, so two crashes in
            // the same second still differ by the millisecond suffix.
            fileName = "crash-" + this.formatter.format(new Date()) + "-" + timestamp + ".log";
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                String directoryPath = Environment.getExternalStorageDirectory().getPath() + "/crash/";
                File directory = new File(directoryPath);
                if(!directory.exists())
                {
                    // mkdirs also creates any missing parent folders; its result is not checked,
                    // so a failure shows up as an exception when the stream opens below.
                    directory.mkdirs();
                }

                try(FileOutputStream stream = new FileOutputStream(directoryPath + fileName))
                {
                    stream.write(buffer.toString().getBytes());
                }
            }
        }
        catch(Exception e)
        {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            // Any failure while naming or writing the file is logged and reported as a null file
            // name.
            fileName = null;
        }

        return fileName;
    }

    /**
     * Saves the current default handler before replacing it with this one; a second call would
     * record this handler itself as the previous one.
     */
    public final void init(Context context)
    {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        // This becomes true for any non-null throwable, so those crashes never reach
        // defaultHandler; only a null throwable with a saved previous handler is delegated.
        boolean handled = false;
        if(throwable != null)
        {
            (new CrashReportThread(this)).start();

            // A failed package lookup only loses the two version entries; collection of Build
            // fields still goes on.
            try
            {
                PackageManager packageManager = this.context.getPackageManager();
                String packageName = this.context.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if(packageInfo != null)
                {
                    String versionName = packageInfo.versionName;
                    if(versionName == null)
                    {
                        // A null versionName is stored as the text "null", so the map keeps only
                        // non-null strings.
                        versionName = "null";
                    }

                    String versionCode = String.valueOf(packageInfo.versionCode);
                    this.info.put("versionName", versionName);
                    this.info.put("versionCode", versionCode);
                }
            }
            catch(PackageManager.NameNotFoundException e)
            {
                Log.e("CrashHandler", "an error occured when collect package info", e);
            }

            // Reads every field declared on Build by reflection; a field whose value is null
            // throws on toString, is logged, and is left out of the map.
            Field[] fields = Build.class.getDeclaredFields();
            int fieldCount = fields.length;

            for(int index = 0; index < fieldCount; ++index)
            {
                Field field = fields[index];

                try
                {
                    field.setAccessible(true);
                    this.info.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                }
                catch(Exception e)
                {
                    Log.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }

            this.saveCrashInfo(throwable);
            handled = true;
        }

        if(!handled && this.defaultHandler != null)
        {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
        else
        {
            // Sleeps three seconds, during which the report thread started above can keep running,
            // then kills the process and exits with status 1.
            try
            {
                Thread.sleep(3000L);
            }
            catch(InterruptedException e)
            {
                Log.e("CrashHandler", "error : ", e);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
