/*
 * Keeps TutorialScreen's tip panel bobbing up and down. Each time a 30-pixel move ends, it starts
 * the opposite move with the opposite tag, so the panel bounces for as long as this listener stays
 * attached.
 */
package com.galvilin;

import jjx.game.input.SceneCallback;

final class TutorialArrowListener implements SceneCallback {
	final TutorialScreen ts;

	TutorialArrowListener(TutorialScreen ts) {
		this.ts = ts;
	}

	@Override
	public final void onScaleEnd() {
	}

	@Override
	public final void onMoveEnd(int tag) {

		// TutorialScreen.onUpdate starts the first move downward under tag 0. When that ends, the
		// panel moves back up under tag 1, and the end of that move starts the next downward move
		// under tag 0.
		if (tag == 0) {
			ts.tipPanel.moveTo(1, ts.tipPanel.getX(), ts.tipPanel.getY() - 30f, 1f, 0.01f);
		} else {
			ts.tipPanel.moveTo(0, ts.tipPanel.getX(), ts.tipPanel.getY() + 30f, 1f, 0.01f);
		}

	}

	@Override
	public final void onFadeEnd(int tag) {
	}
}
