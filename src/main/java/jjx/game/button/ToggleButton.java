/*
 * Two-position switch driven by state. States 0 and 1 are the idle off and on poses (sequences 0
 * and 3). State 2 plays the press animation (sequence 1 when off, 2 when on) and then holds it in
 * state 3. State 4 plays it again on release before settling in the opposite idle state. The
 * toggled flag flips only when that release animation ends, so click listeners fired from onUp
 * still read the old value through isToggled.
 */
package jjx.game.button;

import app.game2d.GameEngine;
import jjx.game.map.MapBase;

public final class ToggleButton extends Button {

	private boolean ready;
	public final int onValue;
	public final int offValue;
	private boolean toggled;

	public ToggleButton(String name, MapBase scene) {
		super(name, scene);
		onValue = 1;
		offValue = 0;
		this.setToggled(false);
		this.touchEnabled = true;
		this.ready = true;
	}

	public final void setToggled(boolean toggled) {
		this.setState(toggled ? 1 : 0);
		this.toggled = toggled;
	}

	@Override
	public final boolean onDown(float x, float y) {
		boolean consumed = false;
		if (this.touchEnabled && this.hitTest(x, y)) {
			this.pointerId = GameEngine.getInstance().getView().pointerId;
			this.pressed = true;
			this.idle = false;
			this.setState(2);
			this.firePress();
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final boolean onUp(float x, float y) {
		boolean consumed = false;
		// A release counts only if the touch ends inside the bounds; an up event elsewhere is left
		// unconsumed.
		if (this.touchEnabled && this.pressed && this.hitTest(x, y)) {
			this.setState(4);
			this.pressed = false;
			this.idle = true;
			this.fireRelease();
			this.fireClick();			
			consumed = true;
		}
		return consumed;
	}

	@Override
	public final void onUpdate() {
		if (!this.touchEnabled) {
			this.advanceFrame(2, true);
		} else {
			switch (this.state) {
			case 0:
				this.toggled = false;
				this.advanceFrame(0, true);
				break;
			case 1:
				this.toggled = true;
				this.advanceFrame(3, true);
				break;
			case 2:
				if (this.advanceFrame(!this.toggled ? 1 : 2, false)) {
					this.setState(3);
				}
				break;
			case 3:
				this.advanceFrame(!this.toggled ? 1 : 2, true);
				break;
			case 4:
				if (this.advanceFrame(!this.toggled ? 1 : 2, false)) {
					// The opposite idle state is chosen from the old flag, so the flag is flipped
					// only afterwards.
					this.setState(this.toggled ? 0 : 1);
					this.toggled = !this.toggled;
				}
				break;
			}
		}
	}

	@Override
	public final boolean onDrag(float x, float y) {
		boolean consumed = false;
		if (this.touchEnabled && this.pressed && !this.hitTest(x, y)) {
			this.fireRelease();
			this.idle = true;
			this.pressed = false;
			consumed = true;
			// Dragging out restores the idle pose for the unchanged toggled value and fires no
			// click.
			this.setState(this.toggled ? 1 : 0);
		}
		return consumed;
	}

	public final boolean isToggled() {
		return this.toggled;
	}
	
}
