/*
 * Handles the answer to the activation dialog that LevelScreen opens. Confirming starts a payment
 * whose result goes to a PaymentResultListener wrapping this object. Cancelling clears pay flag 0,
 * saves it, and replaces the current scene with a fresh GameScene entered at map_0.
 */
package com.galvilin;

import android.widget.Toast;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.OptionCallback;

import app.game2d.GameEngine;
import app.game2d.Scene;

final class ActivateGameListener implements OptionCallback
{
	// 外部类
	final LevelScreen owner;

	ActivateGameListener(LevelScreen paramSelectLevel)
	{
		owner = paramSelectLevel;
	}

	// 确认后发起支付
	@Override
	public final void onConfirm()
	{
		Main.initializer.pay(0,"关卡激活游戏",6, new PaymentResultListener(this));

	}

	// 取消支付后回调
	@Override
	public final void onCancel()
	{
		GameStorage.getInstance().payFlags[0] = false;
		GameStorage.getInstance().savePayFlags();

		InventoryManager.showToast("取消支付！！", Toast.LENGTH_SHORT);

		// 启动第一关第一个子关卡
		GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
		GameStorage.getInstance().loadGutIndex();

		GameScene game = new GameScene();
		Scene scene = game.loadResources();
		game.enterStage("map_0");
		GameEngine.getInstance().setScene(scene);
	}
}
