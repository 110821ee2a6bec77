/*
 * Shows the init result text carried by message 10000 as a toast on the handler's thread; other
 * message codes are ignored.
 */
package com.c;

import android.os.Handler;
import android.os.Message;

import com.torvatra.game.act.gameplay.InventoryManager;

/**
 * 游戏支付初始化回调
 */
public final class InitHandler extends Handler{
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 10000:
			InventoryManager.showToast("初始化："+(String) msg.obj, 1);
			break;
		default:
			break;
		}
	}
}
