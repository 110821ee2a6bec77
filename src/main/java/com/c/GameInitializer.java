/*
 * Sets up the SMS purchase SDK and starts paid orders. init must run before pay: it wires an
 * InitHandler into a shared PurchaseListener, registers app info and calls smsInit. pay either
 * cancels at once in airplane mode, or logs a charge request under a fresh order id, passes the
 * callback to the listener and calls smsOrder, whose result arrives later through the listener.
 */
package com.c;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import app.game2d.GameEngine;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * 游戏支付初始化
 */
public final class GameInitializer {

    public SMSPurchase purchase;
    private PurchaseListener listener;
    public static String orderId;

    public void init() {
        InitHandler handler = new InitHandler();
        listener = new PurchaseListener(handler);
        purchase = SMSPurchase.getInstance();
        
        try {              
            // APPID、APPKEY为短代分配
        	purchase.setAppInfo("YOUR_APP_ID","YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            purchase.smsInit(GameEngine.getInstance().getActivity(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pay(int codeIndex, final String cName,final int price,final PayCallback cb) {
    	if(Main.isAirplaneModeOn(GameEngine.getInstance().getActivity())){
    		cb.onCancel();
    		InventoryManager.showToast("谢谢支持!在飞行模式下不能支付!", 0);
    	}else{
    		
    		InventoryManager.isTimerRunning = true;//开始订购
    		
	    	//统计SDK 开始请求支付
			orderId=InventoryManager.currentSceneName+System.currentTimeMillis();
			System.out.println("order=="+orderId);
			TDGAVirtualCurrency.onChargeRequest(orderId, cName, price, "CNY", 0.0, "sms");
	
	    	listener.setCallback(cb);
	        SMSPurchase.getInstance().smsOrder(GameEngine.getInstance().getActivity(), PayCodes.CODES[codeIndex],  listener);
    	}
    }
}
