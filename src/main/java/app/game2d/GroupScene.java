/*
 * Routes touch and key events from the shared TouchDispatcher to this node's children, trying the
 * last child in the list first and stopping at the first child that reports the event consumed.
 * setActive adds or removes it as a touch delegate, show adds it as a key delegate once, and
 * release drops both registrations along with the node's own resources.
 */
package app.game2d;

import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.input.KeyDelegate;
import jjx.game.input.TouchDelegate;
import jjx.game.input.TouchDispatcher;

/**
 * a node that forwards touch and key events to its children, topmost first,
 * and registers with the dispatcher while active or shown
 */

public class GroupScene extends Node implements KeyDelegate, TouchDelegate {
	private boolean handled=false;
	private boolean active;
	private boolean shown;
	@Override
	public void release(GL10 gl) {
		super.release(gl);
		TouchDispatcher.getInstance().removeTouchDelegate(this);
		TouchDispatcher.getInstance().removeKeyDelegate(this);
	}

	/**
	 * Logs every call, but registration changes only when the flag actually flips, so repeated
	 * calls with the same value never add the delegate twice.
	 */
	public final void setActive(boolean active) {
		System.out.println(getClass().getSimpleName()+","+getTag() + "=" + active);
		if (this.active!=active) {
			this.active = active;
			if (this.active) {
				TouchDispatcher.getInstance().addTouchDelegate(this);
			} else {
				TouchDispatcher.getInstance().removeTouchDelegate(this);
			}			
		}
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		// Walks from the end of the child list, so the child added last gets the touch first.
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchDown(x, y)) {
				break;
			}
		}
		// The result is the handled field, not whether any child consumed the touch.
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onKeyDown(keyCode, event)) {
				break;
			}
		}
		// Always reports the key as not consumed, even when a child took it.
		return false;
	}

	@Override
	public boolean onTouchMove(float x, float y) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchMove(x, y)) {
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean onTouchUp(float x, float y) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchUp(x, y)) {
				break;
			}
		}
		return handled;
	}

	public final void show() {
		System.out.println(getClass().getSimpleName()+","+getTag() + "=" + true);
		// The shown flag keeps the key delegate from being added twice; nothing here clears it, so
		// show after release does not add it again.
		if (!shown) {
			shown=true;
			TouchDispatcher.getInstance().addKeyDelegate(this);
		}
	}

	public final boolean isActive() {
		return active;
	}
}
