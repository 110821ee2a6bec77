/*
 * Receives SMS SDK results on behalf of GameInitializer. Init results are formatted and posted
 * through InitHandler as message 10000. Billing results clear InventoryManager's timer flag, treat
 * codes 1001 and 1214 as success and notify the PayCallback set by the latest pay call. On success
 * the charge is also reported to the analytics SDK under GameInitializer.orderId.
 */
package com.c;

import android.os.Message;
import android.util.Log;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class PurchaseListener implements OnSMSPurchaseListener {

    private final String TAG = "IAPListener";
    
    /**
     * Replaced on each pay call, so overlapping orders report to the most recent callback.
     */
    private PayCallback callback;

    private InitHandler handler;

    public PurchaseListener(InitHandler ha) {
        handler = ha;
    }

    public void setCallback(PayCallback cb) {
        callback = cb;
    }
    
    @Override
    public void onBillingFinish(int code, HashMap arg1) {
    	InventoryManager.isTimerRunning = false;//订购结束
        Log.d(TAG, "billing finish, status code = " + code);
        String result = "订购结果：";
        Message message = handler.obtainMessage(10001);
        System.out.println("message="+message.toString());
        // Success needs a non-null result map; with a null map neither the callback nor analytics
        // is notified.
        if (code == 1001 || code == 1214) {
        	System.out.println("code=="+code);
        	String paycode = null;
        	System.out.println("paycode=="+paycode);
        	if (arg1 != null) {
        		paycode = (String) arg1.get("Paycode");
        		if (paycode != null && paycode.trim().length()!=0) {
        			result += ",Paycode:"+paycode;
        			System.out.println("result0000="+result);
        		}
        		String tradeId = (String) arg1.get("TradeID");
        		if(tradeId!=null  &&  tradeId.trim().length()!=0){
        			result += ",tradeid:"+tradeId;
        			System.out.println("result1111="+result);
        		}
        		if(callback!=null){
        			callback.onSuccess();
        			//支付成功，统计平台支付成功
        			TDGAVirtualCurrency.onChargeSuccess(GameInitializer.orderId);
        		}
            }
        } else {
        	// getReason turns the SDK status code into text that is appended to the result string.
        	result += SMSPurchase.getReason(code);
        	if(callback!=null){
        		callback.onFailure();
        	}
        }
        
        System.out.println(result);
    }

    @Override
    public void onInitFinish(int code) {
        Log.d(TAG, "Init finish, status code = " + code);
        Message message = handler.obtainMessage(10000);
        String result = "初始化结果：";
        result += SMSPurchase.getReason(code);
        // The text travels in obj; InitHandler casts it back to String for the toast.
        message.obj = result;
        message.sendToTarget();
    }

}
