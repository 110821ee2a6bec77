/*
 * Answers the payment prompt that TutorialGuide opens when stage 41 is reached. Confirm starts a
 * purchase request. Cancel records the refusal and switches to DialogueScene(7, 7).
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.OptionCallback;
import com.tendcloud.tenddata.TalkingDataGA;

import app.game2d.GameEngine;

import java.util.HashMap;
import java.util.Map;

final class BossPayCallback implements OptionCallback {
	final TutorialGuide outer;


	BossPayCallback(TutorialGuide tutorialGuide) {
		this.outer=tutorialGuide;
	}

	@Override
	public final void onConfirm() {
		// Requests payment 0, with 6 as the third argument; the outcome is routed to a
		// PurchaseCallback built around this instance.
		Main.initializer.pay(0, "boss战激活游戏",6, new PurchaseCallback(this));
	}

	@Override
	public final void onCancel() {
		// Clears and persists pay flag 0, which TutorialGuide reads at stage 9 to choose roleId 0.
		GameStorage.getInstance().payFlags[0]=false;
		GameStorage.getInstance().savePayFlags();
		InventoryManager.showToast("支付取消,放走了黑黄残影!!", 0);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("boss战激活",1);
		TalkingDataGA.onEvent("boss战激活", map);
		GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
		GameEngine.getInstance().setScene(new DialogueScene(7, 7).buildLayer());
	}
}
