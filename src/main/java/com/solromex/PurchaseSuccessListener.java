/*
 * Confirming shows a success toast, refills health and energy, resets state, activates the skill,
 * adds one item {8, 0, 1}, and saves packets and gold. Cancelling refills health only and sends
 * the role's stage to map_0.
 */
package com.solromex;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class PurchaseSuccessListener implements ConfirmCallback {
	final BattleRole owner;

	PurchaseSuccessListener(BattleRole owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		InventoryManager.showToast("购买成功！", 0);
		owner.initHealth(true);
		owner.initEnergy(true);
		owner.resetState();
		owner.activateSkill();
		for (int i = 0; i <= 0; i++) {
			InventoryManager.addItem(new int[] { 8, 0, 1 }, 0);
		}
		GameStorage.getInstance();
		GameStorage.savePackets();
		GameStorage.getInstance();
		GameStorage.saveGold();
	}

	@Override
	public final void onCancel() {
		owner.initHealth(true);
		owner.resetState();
		owner.stage.enterStage("map_" + 0);
	}
}
