/*
 * Abstract base for touchable sprites. Each onTouch* entry point drops the event unless the
 * button, its parent and touch handling are all active, records the touch y, and passes the event
 * to the subclass hooks onDown, onDrag or onUp. A subclass must store the view's pointer id in
 * pointerId from onDown. Move and up events are only passed on when that id matches the view's
 * current move or touch pointer. Listener callbacks go through the fire* methods, which skip unset
 * listeners.
 */
package jjx.game.button;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GameEngine;
import app.game2d.Viewport;
import jjx.game.commn.Sprite;
import jjx.game.input.ClickListener;
import jjx.game.input.FrameListener;
import jjx.game.input.Node;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game.map.MapBase;

public abstract class Button extends Sprite implements Node {
	public float pressY;
	public float dragY;
	public boolean pressed = false;
	public boolean idle = true;
	/**
	 * -1 means no pointer is captured; onTouchUp sets it back to -1 before calling onUp.
	 */
	public int pointerId = -1;

	public boolean touchEnabled;
	private boolean useCamera;
	public ClickListener clickListener;
	public PressListener pressListener;
	public ReleaseListener releaseListener;
	public FrameListener frameListener;

	public Button(String name, MapBase scene) {
		super(name, scene);
	}

	@Override
	public final boolean onTouchDown(float x, float y) {
		if (this.getParent() == null || !this.isVisible()
				|| !this.getParent().isVisible() || !this.isEnabled()
				|| !this.touchEnabled) {
			return false;
		}
		// Kept before the subclass hook runs, even when onDown then declines the touch.
		this.pressY = y;
		return onDown(x, y);
	}

	@Override
	public final void drawContent(GL10 gl) {
		if (this.isEnabled()) {
			// Without the camera flag the sprite is drawn at its raw position and culled against
			// the screen; with it, the scroll-adjusted Sprite drawing is used.
			if (!this.useCamera) {
				this.drawCulled(gl);
			} else {
				super.drawContent(gl);
			}
			
		}
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		if (this.getParent() == null || !this.isVisible()
				|| !this.getParent().isVisible() || !this.isEnabled()
				|| !this.touchEnabled
				|| pointerId != GameEngine.getInstance().getView().movePointerId) {
			return false;
		}
		this.dragY = y;
		return onDrag(x, y);
	}

	public abstract boolean onDown(float x, float y);

	@Override
	public final Rect getBounds() {
		return new Rect((int) (this.getX() - this.getBoundsWidth() / 2),
				(int) (this.getY() - this.getBoundsHeight()),
				(int) (this.getX() + this.getBoundsWidth() / 2),
				(int) this.getY());
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		if (this.getParent() == null || !this.isVisible()
				|| !this.getParent().isVisible() || !this.isEnabled()
				|| !this.touchEnabled
				|| pointerId != GameEngine.getInstance().getView().pointerId) {
			return false;
		}
		pointerId = -1;
		return onUp(x, y);
	}

	public abstract boolean onUp(float x, float y);

	@Override
	public final String getName() {
		return this.getTag();
	}

	public final boolean hitTest(float x, float y) {
		float xOff = 0.0f;
		// Touch points are screen coordinates, so adding the scroll moves them into the world
		// space of camera-following bounds.
		if (this.useCamera) {
			xOff = Viewport.getInstance().getScrollX();
		}
		float yOff = 0.0f;
		if (this.useCamera) {
			yOff = Viewport.getInstance().getScrollY();
		}
		return this.getBounds().contains((int) (x + xOff), (int) (y + yOff));
	}

	public abstract boolean onDrag(float x, float y);

	@Override
	public final Node getSource() {
		return this;
	}

	public final void fireClick() {
		if (clickListener != null) {
			clickListener.onButtonClick(this);
		}
	}

	public final void firePress() {		
		if (pressListener != null) {
			pressListener.onButtonPress(this);
		}
	}

	public final void fireRelease() {		
		if (releaseListener != null) {
			releaseListener.onButtonRelease(this);
		}
	}
}
