/*
 * Drives a two-value switch button with a state machine. States 0 and 1 are the resting unchecked
 * and checked looks; state 2 plays a press animation and then holds in 3; state 4 plays a release
 * animation and then settles in the opposite resting state. The touch handlers move between these
 * states and fire the button events, and onUpdate animates the current state.
 */
package com.torvatra.game.act.gameplay;

import jjx.game.button.Button;
import jjx.game.map.MapBase;
import app.game2d.GameEngine;

public final class ToggleButton extends Button {
    public final int checkedValue;
    public final int uncheckedValue;
    private boolean active;
    private boolean checked;

    public ToggleButton(String buttonName, MapBase sourceMap) {
        super(buttonName, sourceMap);
        checkedValue = 1;
        uncheckedValue = 0;
        setChecked(false);
        touchEnabled = true;
        active = true;
    }

    public final void setChecked(boolean checked) {
        // checkedValue and uncheckedValue are the resting state numbers 1 and 0, so the state and
        // the flag agree.
        setState(checked ? checkedValue : uncheckedValue);
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final boolean onDown(float x, float y) {
        if (active && hitTest(x, y)) {
            pointerId = GameEngine.getInstance().getView().pointerId;
            pressed = true;
            idle = false;
            setState(2);
            firePress();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onUp(float x, float y) {
        if (active && pressed && hitTest(x, y)) {
            setState(4);
            pressed = false;
            idle = true;
            fireRelease();
            fireClick();
            return true;
        }
        return false;
    }

    @Override
    public final void onUpdate() {
        boolean animComplete;
        if (!touchEnabled) {
            setAlpha(0.3f);
            advanceFrame(0, true);
        } else {
            setAlpha(255.0f);
            switch (state) {
                case 0:
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    // The resting states rewrite checked from the state, so a direct setState(1)
                    // also marks the button checked.
                    checked = false;
                    advanceFrame(0, true);
                    break;
                case 1:
                    checked = true;
                    advanceFrame(1, true);
                    setScaleX(1.2f);
                    setScaleY(1.2f);
                    break;
                case 2:
                    // Frame set 2 animates a checked button and frame set 1 an unchecked one; when
                    // advanceFrame returns true, the button moves on to the held state 3.
                    animComplete = advanceFrame((checked ? 2 : 1), false);
                    if (animComplete) {
                        setState(3);
                    }
                    break;
                case 3:
                    animComplete = advanceFrame((checked ? 2 : 1), true);
                    break;
                case 4:
                    animComplete = advanceFrame((checked ? 2 : 1), false);
                    if (animComplete) {
                        // For example, an unchecked button pressed and released inside its bounds
                        // goes through states 0, 2, 3 and 4, and when the animation in 4 ends it
                        // settles in state 1 with checked true.
                        setState(checked ? uncheckedValue : checkedValue);
                        checked = !checked;
                    }
                    break;
                default:
                    break;
            }
            setPivotOffset(getX(), getY());
        }
    }

    @Override
    public final boolean onDrag(float x, float y) {
        // Dragging off the button cancels the press: release fires but click does not, and the
        // state returns to the one matching checked, leaving the value unchanged.
        if (active && pressed && !hitTest(x, y)) {
            fireRelease();
            idle = true;
            pressed = false;
            setState(checked ? checkedValue : uncheckedValue);
            return true;
        }
        return false;
    }
}
