/*
 * Stand-in for the crash-report service SDK (cn.gingkgo.crservice), which no registry serves: logs the call.
 */
package cn.gingkgo.crservice;

import android.content.Context;
import android.util.Log;

public final class CRManager {
    public static boolean startWork(Context context, String appId, String channelId) {
        Log.i("CRManager", "startWork " + context.getPackageName() + " " + appId + " " + channelId);
        return true;
    }
}
