/*
 * Handles the player agreeing to open a key chest (a TreasureChest of chestType 1 or 2). On
 * confirm it takes the chest out of the map layer's lists and spends one key. It then credits a
 * random coin amount, shows that amount as a floating number above the role and plays the coin
 * sound. Next it adds a random number of items (randomInt(1, 3)), each with a fading-in icon
 * effect, and saves the packets. Cancel does nothing.
 */
package com.solromex;

import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.FloatingNumber;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SoundManager;
import jjx.game.commn.MathUtil;
import com.galvilin.MapLayer;

final class ChestRewardListener implements ConfirmCallback {
	final TreasureChest owner;

	ChestRewardListener(TreasureChest owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		// The chest is taken out of the sprite layer and out of both the teleports and sprites
		// lists, so none of them still holds it.
		owner.level.mapLayer.spriteLayer.removeChild(owner, false);
		owner.level.mapLayer.teleports.remove(owner);
        owner.level.mapLayer.sprites.remove(owner);

		// 消耗一根钥匙
		InventoryManager.removeKey(owner.chestType - 1);

		// Coins are shown and credited only when an idle floating-number slot exists. With none
		// free, the amount is never added to InventoryManager.chosenSlot.
		FloatingNumber coinDigits = GameScene.findIdleSlot(owner.level.coinDigits);
        if (coinDigits != null) {
            int amount;
            if (owner.chestType == 1) {
                amount = MathUtil.randomInt(500, 1000);
            } else {
                amount = MathUtil.randomInt(5000, 10000);
            }
            coinDigits.setValue(amount);
            InventoryManager.chosenSlot += amount;
            // The number is placed at the role's X and one bounds height above the role's Y.
            coinDigits.placeAt(owner.level.mapLayer.role.getX(),
                    owner.level.mapLayer.role.getY()
                            - owner.level.mapLayer.role.getBoundsHeight());
            coinDigits.setVisible(true);
        }

		SoundManager.getInstance();
		SoundManager.playSound(SoundManager.coinSound, 0);

		if (owner.chestType == 1) {
			int dropCount = MathUtil.randomInt(1, 3);
			for (int i = 0; i < dropCount; i++) {
				int[] item = new int[] { 3, 0, 1 };
				int iconState = InventoryManager.effectTable[item[0]][item[1]][2];
				InventoryManager.addItem(item, 2);
				// The item is added even when no free effect is available; only its icon is
				// skipped. Drop i starts at the role's Y plus i * 40, fully transparent, with
				// targetY2 150 above the role. For example, drop 2 starts at role Y + 80.
				SkillEffect e = MapLayer.acquireFree(owner.level.dropEffects);
                if (e != null) {
                    e.setBounds(128, 37);
                    e.setState(iconState);
                    e.counter = 0;
                    e.setX(owner.level.mapLayer.role.getX());
                    e.setY(owner.level.mapLayer.role.getY() + i * 40);
                    e.setAlpha(0.0F);
                    e.targetY2 = owner.level.mapLayer.role.getY() - 150.0F;
                }
			}
		} else {
			// Type 2 chests give an item from row 2, in a column chosen by chapter, instead of the
			// fixed {3, 0, 1}.
			int dropCount = MathUtil.randomInt(1, 3);
			for (int i = 0; i < dropCount; i++) {
				// The item column is chapter / 2. For example, chapter 5 gives column 2.
				int[] item = new int[] { 2, InventoryManager.chapter / 2, 1 };
				InventoryManager.addItem(item, 2);
				int iconState = InventoryManager.effectTable[item[0]][item[1]][2];
				SkillEffect e = MapLayer.acquireFree(owner.level.dropEffects);
                if (e != null) {
                    e.setBounds(128, 37);
                    e.setState(iconState);
                    e.counter = 0;
                    e.setX(owner.level.mapLayer.role.getX());
                    e.setY(owner.level.mapLayer.role.getY() + i * 40);
                    e.setAlpha(0.0F);
                    e.targetY2 = owner.level.mapLayer.role.getY() - 150.0F;
                }
			}
		}
		// 存档
		GameStorage.getInstance().savePackets();
	}

	@Override
	public final void onCancel() {
	}
}
