/*
 * Stand-in for the TalkingData mission API (analytics SDK, not served by any registry): logs each call.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAMission {
    public static void onBegin(String mission) {
        Log.i(TalkingDataGA.TAG, "mission begin " + mission);
    }

    public static void onCompleted(String mission) {
        Log.i(TalkingDataGA.TAG, "mission completed " + mission);
    }
}
