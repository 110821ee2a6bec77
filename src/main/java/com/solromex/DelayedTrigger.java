/*
 * Sprite that animates its current state and, after startTimer, checks every 4000 ms of wall-clock
 * time. Under a map or level screen the first timeout ends the wait. Under a GameScene on stage -2
 * or -3, each timeout advances step and the shown state until a target state is seen. Once waiting
 * ends, it counts updates and removes itself after more than 200.
 */
package com.solromex;

import com.galvilin.LevelScreen;
import com.galvilin.MapScreen;
import com.torvatra.game.act.gameplay.GameScene;
import jjx.game.commn.Sprite;

public final class DelayedTrigger extends Sprite {
	public long lastTickMillis;
	public LevelScreen levelScreen;
	public MapScreen mapScreen;
	public int idleTicks;
	public GameScene level;
	/**
	 * Static, so it is shared by all instances. It is set when stage -3 finishes and cleared when
	 * any instance removes itself.
	 */
	public static boolean transitioning;
	public int step;

	public DelayedTrigger(String name, LevelScreen parent) {
		super(name, parent);
		levelScreen = parent;
	}

	public DelayedTrigger(String name, MapScreen parent) {
		super(name, parent);
		mapScreen = parent;
	}

	public DelayedTrigger(String name, GameScene parent) {
		super(name, parent);
		level = parent;
	}

	public boolean waiting;

	/**
	 * Without this call, waiting stays false and the sprite removes itself after 201 updates.
	 */
	public final void startTimer() {
		lastTickMillis = System.currentTimeMillis();
		waiting = true;
	}

	@Override
	public final void onUpdate() {
		setFrameDelay(state, 10);
		advanceFrame(state, true);
		if (waiting == true) {
			if (System.currentTimeMillis() - lastTickMillis > 4000) {
				lastTickMillis = System.currentTimeMillis();
				if (mapScreen != null) {
					waiting = false;
				} else if (levelScreen != null) {
					waiting = false;
				} else if (level.stage == -2) {
					if (state == 0) {
						waiting = false;
					}
					// step keeps increasing even on the update that stops waiting.
					step++;
					setState(step);

				} else if (level.stage == -3) {
					if (state == 2) {
						waiting = false;
						transitioning = true;
						level.showHitButton(45);
					}
					step++;
					setState(step);
				}
			}
		} else {
			idleTicks++;
			if (idleTicks > 200) {
				transitioning = false;
				idleTicks = 0;
				getParent().removeChild(this, false);
			}
		}
	}
}
