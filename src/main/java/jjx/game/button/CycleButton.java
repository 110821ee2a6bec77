/*
 * Button with four states that drive its animation from touches. State 0 is idle and loops
 * sequence 0; state 1 plays sequence 1 once on press and then moves to 2. State 2 keeps looping
 * sequence 1 while held, and state 3 plays sequence 1 to its end on release before returning to 0.
 * While touch is disabled, sequence 1 loops whatever the state.
 */
package jjx.game.button;

import app.game2d.GameEngine;
import jjx.game.map.MapBase;

public final class CycleButton extends Button {
	/** The laid-out spot the button returns to. */
	public float homeX, homeY;

	public CycleButton(String name, MapBase scene) {
		super(name, scene);
		setState(0);
		touchEnabled = true;
	}

	@Override
	public final boolean onDown(float x, float y) {
		boolean consumed = false;
		// A touch outside the bounds is left unconsumed for other nodes.
		if (this.hitTest(x, y)) {
			this.pointerId = GameEngine.getInstance().getView().pointerId;
			// The press listener runs before pressed and state are set, so it still sees the idle
			// values.
			this.firePress();
			this.pressed = true;
			this.idle = false;
			this.setState(1);
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final boolean onUp(float x, float y) {
		boolean consumed = false;
		// Guarding on pressed means a touch already cancelled by dragging out gives no second
		// release and no click.
		if (this.pressed) {
			this.fireRelease();
			this.fireClick();			
			this.setState(3);
			this.idle = true;
			this.pressed = false;
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final void onUpdate() {
		if (!this.isEnabled()) {
			return;
		}
		if (!this.touchEnabled) {
			this.advanceFrame(1, true);
		} else {
			switch (this.state) {
			case 0:
				this.advanceFrame(0, true);
				break;
			case 1:
				if (this.advanceFrame(1, false)) {
					this.setState(2);
				}
				break;
			case 2:
				this.advanceFrame(1, true);
				break;
			case 3:
				if (this.advanceFrame(1, false)) {
					this.setState(0);
				}
				break;
			}
		}
	}

	@Override
	public final boolean onDrag(float x, float y) {
		boolean consumed = false;
		// Leaving the bounds while held cancels the press: release fires but click does not.
		if (this.pressed && !this.hitTest(x, y)) {
			this.fireRelease();
			this.setState(3);
			this.idle = true;
			this.pressed = false;
			consumed = true;
		}
		return consumed;
	}
}
