/*
 * Receives the result of the activation payment started by ActivateGameListener. Success sets and
 * saves pay flags 0 and 18, clears 17, slides the LevelScreen away with tag 2 so it starts the
 * chosen stage, and updates bag 1. Failure returns to the main menu. Cancel clears flag 0 and
 * starts map_0, as ActivateGameListener.onCancel does.
 */
package com.galvilin;

import android.widget.Toast;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.SoundManager;
import com.c.PayCallback;

import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Scene;

final class PaymentResultListener implements PayCallback
{
	final ActivateGameListener owner;

	PaymentResultListener(ActivateGameListener paramActivateGameListener)
	{
		owner = paramActivateGameListener;
	}

	@Override
	public final void onSuccess()
	{
		InventoryManager.showToast("支付成功", 0);

		GameStorage.getInstance().payFlags[0] = true;
		GameStorage.getInstance().savePayFlags();

		GameStorage.getInstance().payFlags[18] = true;
		GameStorage.getInstance().payFlags[17] = false;
		GameStorage.getInstance().savePayFlags();
		
		SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
		// owner.owner is the LevelScreen, and tag 2 makes its onMoveEnd start the chosen stage.
		owner.owner.moveTo(2, owner.owner.getX(), -GameConfig.screenHeight - 200f, 10, 2);

		InventoryManager.playTime = System.currentTimeMillis();

		InventoryManager.isStoryPlaying = true;

		for (int i = 0; i < InventoryManager.bags[1].size(); i++)
		{
			int[] obj = (int[]) InventoryManager.bags[1].get(i);
			// Each item in bag 1 whose index 2 is 1 has index 1 raised by one. Index 3 is then
			// re-read from equipmentSpriteIds using the new index 1 and index 4; for example,
			// index 1 going from 2 to 3 with index 4 at 0 reads equipmentSpriteIds[3][0].
			if (obj[2] == 1)
			{
				obj[1] = obj[1] + 1;
				obj[5] = 0;//品质提升的装备，强化为0
				obj[3] = InventoryManager.equipmentSpriteIds[obj[1]][obj[4]];

			}
		}
		
		GameStorage.getInstance().savePackets();
	}

	@Override
	public final void onFailure()
	{
		// 返回主菜单
		GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
		GameEngine.getInstance().setScene(new MainMenuScreen().createScene());

		InventoryManager.showToast("支付失败", Toast.LENGTH_SHORT);
	}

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
