package com.galvilin;

import java.util.Timer;
import java.util.TimerTask;

import com.torvatra.game.act.gameplay.GameScene;

/**
 * Second tutorial step after the equipment panel has slid in, when the sequence flag
 * defaultSpeed is 1.
 */
final class TutorialAdvanceTask extends TimerTask {
	final EquipUpgradePanel panel;
	final Timer timer;

	TutorialAdvanceTask(EquipUpgradePanel panel, Timer timer) {
		this.panel = panel;
		this.timer = timer;
	}

	@Override
	public final void run() {
		GameScene.guide.advance(false, false);
		timer.cancel();
	}
}
