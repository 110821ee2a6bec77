/*
 * Stand-in for the TalkingData virtual-currency API (analytics SDK, not served by any registry): logs each call.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String item, double amount, String currency,
            double virtualAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "charge request " + orderId + " " + item + " " + amount + " " + currency
                + " " + virtualAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "charge success " + orderId);
    }
}
