/*
 * Runs when a strengthen is confirmed: both costs are checked before any is paid, then the gold
 * and stones are spent whether or not the roll succeeds. On success it updates the shared item
 * array and the bag's level label; either way the views refresh and the bags and gold are saved.
 */
package com.galvilin;

import android.widget.Toast;
import app.game2d.TextNode;
import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import jjx.game.commn.FontHelper;
import jjx.game.commn.MathUtil;

/**
 * Confirms a strengthen from EquipUpgradePanel: pays the gold and stones of the current level,
 * rolls the success rate of strengthenCosts and on success raises the item level by one.
 */
final class LevelUpgradeAction implements ConfirmCallback {
	final EquipUpgradePanel panel;

	LevelUpgradeAction(EquipUpgradePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		int[] itemState = panel.itemState;
		// itemState[5] is the current level; strengthenCosts[level] gives the success rate at [1]
		// and the gold price at [2].
		int level = itemState[5];
		if (InventoryManager.chosenSlot < InventoryManager.strengthenCosts[level][2]) {
			InventoryManager.showToast("金币不足！", Toast.LENGTH_SHORT);
			return;
		}
		if (panel.stoneCount < panel.stoneNeeded) {
			InventoryManager.showToast("强化石不足！", Toast.LENGTH_SHORT);
			return;
		}
		InventoryManager.chosenSlot -= InventoryManager.strengthenCosts[level][2];
		// Each pass removes the first category-3 entry of bags[2], so stoneNeeded of them go, or
		// fewer if the bag holds fewer.
		for (int j = 0; j < panel.stoneNeeded; j++) {
			for (int i = 0; i < InventoryManager.bags[2].size(); i++) {
				int[] tdata = (int[]) InventoryManager.bags[2].get(i);
				if (tdata[0] == 3) {
					InventoryManager.bags[2].remove(i);
					break;
				}
			}
		}
		// A roll at or below the rate succeeds, so a larger rate gives more successes.
		if (MathUtil.randomInt(1, 100) <= InventoryManager.strengthenCosts[level][1]) {
			itemState[5]++;
			GameMenuScreen host = panel.host;
			if (host.levelLabels[host.selectedIndex] == null) {
				host.levelLabels[host.selectedIndex] = new TextNode(new FontHelper(14));
			}
			// 0xFFFFFFFF is the int -1, the same color value BagGrid passes.
			host.levelLabels[host.selectedIndex].render("lv" + itemState[5], 0xFFFFFFFF);
			InventoryManager.showToast("强化成功！", Toast.LENGTH_SHORT);
		} else {
			InventoryManager.showToast("强化失败！", Toast.LENGTH_SHORT);
		}
		panel.buildStrengthenView();
		panel.host.currentSub.refreshRoleView();
		panel.refreshStatus();
		GameStorage.getInstance();
		GameStorage.savePackets();
		GameStorage.getInstance();
		GameStorage.saveGold();
		panel.host.titleBar.setValueAligned(InventoryManager.chosenSlot, 0);
	}
}
