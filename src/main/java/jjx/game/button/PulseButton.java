/*
 * Button whose touch feedback is a scale pulse rather than frame changes, while sequence 0 always
 * loops. Pressing (state 1) grows the scale by scaleStep per update up to maxScale, and holding
 * (state 2) keeps it there. Releasing (state 3) shrinks it back to 1 and then returns to idle
 * state 0.
 */
package jjx.game.button;

import app.game2d.GameEngine;
import jjx.game.map.MapBase;

public final class PulseButton extends Button {
	private float scale;
	private float maxScale;
	private float scaleStep;

	public PulseButton(String name, MapBase scene) {
		super(name, scene);
		setState(0);
		touchEnabled = true;
		scale = 1.0f;
		maxScale = 1.1f;
		scaleStep = 0.06f;
	}

	@Override
	public final boolean onDown(float x, float y) {
		boolean consumed = false;
		if (hitTest(x, y)) {
			pointerId = GameEngine.getInstance().getView().pointerId;
			firePress();
			pressed = true;
			idle = false;
			setState(1);
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final boolean onUp(float x, float y) {
		boolean consumed = false;
		if (pressed) {
			fireRelease();
			fireClick();			
			setState(3);
			idle = true;
			pressed = false;
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final void onUpdate() {
		if (!isEnabled()) {
			return;
		}
		if (!touchEnabled) {
			advanceFrame(0, true);
		} else {
			advanceFrame(0, true);
			switch (state) {
			case 0:
				setScaleX(scale);
				setScaleY(scale);
				break;
			case 1:
				stateTime++;
				scale += scaleStep;
				// From 1.0 the scale goes to 1.06, then 1.12 is clamped to 1.1, so growing takes
				// two updates; shrinking goes 1.1, 1.04, then 0.98 clamped to 1.
				if (scale > maxScale) {
					scale = maxScale;
					setState(2);
				}
				setScaleX(scale);
				setScaleY(scale);
				break;
			case 2:
				setScaleX(scale);
				setScaleY(scale);
				break;
			case 3:
				scale -= scaleStep;
				if (scale < 1) {
					scale = 1;
					setState(0);
				}
				setScaleX(scale);
				setScaleY(scale);
				break;
			}
			// Scaling pivots at the vertical centre of the bottom-anchored bounds, with no scroll
			// adjustment.
			setPivotOffset(getX(), getY() - getBoundsHeight() / 2);
		}
	}

	@Override
	public final boolean onDrag(float x, float y) {
		boolean consumed = false;
		if (pressed && !hitTest(x, y)) {
			fireRelease();
			setState(3);
			idle = true;
			pressed = false;
			consumed = true;
		}
		return consumed;
	}
}
