/*
 * Confirming refills health and energy, resets state, activates the skill, takes away a revive
 * pill and saves packets. Cancelling sets HP to its maximum and enters map_0 without saving.
 */
package com.solromex;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;

final class SceneExitListener implements ConfirmCallback {
	SceneExitListener(BattleRole role) {
		this.role = role;
	}
	@Override
	public final void onConfirm() {
		role.initHealth(true);
		role.initEnergy(true);
		role.resetState();
		role.activateSkill();
		InventoryManager.removeRevivePill();
		GameStorage.getInstance().savePackets();
	}
	@Override
	public final void onCancel() {
		role.attribute.setHp(role.attribute.getMaxHp());
		role.resetState();
		role.stage.enterStage("map_" + 0);
	}
	final BattleRole role;
}
