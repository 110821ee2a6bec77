/*
 * Holds the price fixed by EquipUpgradePanel and, on confirm, checks every cost before spending
 * any, so a shortfall shows a toast and changes nothing. After paying, it updates the item array
 * it shares with the panel, refreshes the bag icon, the panel views and the role view, then saves
 * the bags and the gold.
 */
package com.galvilin;

import android.widget.Toast;
import app.game2d.Texture;
import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import jjx.game.map.AssetLoader;

/**
 * Confirms an evolution from EquipUpgradePanel: pays the coin and the two materials of
 * evolveCosts[tier][slot], then moves the item to the next tier at strengthen level 0.
 */
final class EvolveAction implements ConfirmCallback {
	final EquipUpgradePanel panel;
	final int coin;
	final String matName;
	/**
	 * In the shortfall toasts, alcName names material 1 and matName names material 2.
	 */
	final String alcName;

	EvolveAction(EquipUpgradePanel panel, int coin, String matName, String alcName) {
		this.panel = panel;
		this.coin = coin;
		this.matName = matName;
		this.alcName = alcName;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		int[] itemState = panel.itemState;
		// reward[0][0] and reward[1][0] give the item types of material 1 and material 2 for the
		// item's tier itemState[1] and slot itemState[4].
		int[][] reward = InventoryManager.evolveCosts[itemState[1]][itemState[4]];
		// chosenSlot is the gold balance that is spent here and shown by titleBar.
		if (InventoryManager.chosenSlot < coin) {
			InventoryManager.showToast("金币不足！", Toast.LENGTH_SHORT);
			return;
		}
		if (panel.material1Have < panel.material1Need) {
			InventoryManager.showToast(alcName + "不足！", Toast.LENGTH_SHORT);
			return;
		}
		if (panel.material2Have < panel.material2Need) {
			InventoryManager.showToast(matName + "不足！", Toast.LENGTH_SHORT);
			return;
		}
		InventoryManager.chosenSlot -= coin;
		// material 1 is a category-1 entry of bags[3], material 2 a category-2 entry of bags[2]
		removeEntries(3, 1, reward[0][0], panel.material1Need);
		removeEntries(2, 2, reward[1][0], panel.material2Need);
		// Moves to the next tier, puts the level back to 0 and takes the sprite id of the new
		// tier; an equipped item, itemState[2] of 1, also updates the role.
		itemState[1]++;
		itemState[5] = 0;
		itemState[3] = InventoryManager.equipmentSpriteIds[itemState[1]][itemState[4]];
		if (itemState[2] == 1) {
			panel.host.activity.mapLayer.role.setSkillLevel(itemState[1], itemState[4]);
		}
		GameMenuScreen host = panel.host;
		// The old level label is dropped because the level is now 0.
		host.levelLabels[host.selectedIndex] = null;
		try {
			host.itemIcons[host.selectedIndex].setImage(new Texture(AssetLoader.loadBitmap("icon/" + itemState[3] + ".png")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		panel.buildEvolveView();
		host.currentSub.refreshRoleView();
		panel.refreshStatus();
		GameStorage.getInstance();
		GameStorage.savePackets();
		GameStorage.getInstance();
		GameStorage.saveGold();
		host.titleBar.setValueAligned(InventoryManager.chosenSlot, 0);
		InventoryManager.showToast("进化成功！", Toast.LENGTH_SHORT);
	}

	/**
	 * Removes up to count entries matching category and type, one per pass, rescanning from the
	 * start each time; fewer are removed if the bag runs out.
	 */
	private static void removeEntries(int bag, int category, int type, int count) {
		for (int j = 0; j < count; j++) {
			for (int i = 0; i < InventoryManager.bags[bag].size(); i++) {
				int[] tdata = (int[]) InventoryManager.bags[bag].get(i);
				if (tdata[0] == category && tdata[1] == type) {
					InventoryManager.bags[bag].remove(i);
					break;
				}
			}
		}
	}
}
