package com.galvilin;

import java.util.TimerTask;

import com.torvatra.game.act.gameplay.GameScene;

/**
 * Second tutorial step after the equipment panel has slid in, when the sequence flag
 * defaultSpeed is 1.
 */
final class RefreshTask extends TimerTask {
	final EquipUpgradePanel panel;

	RefreshTask(EquipUpgradePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		GameScene.guide.advance(false, false);
	}
}
