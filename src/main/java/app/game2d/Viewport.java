/*
 * Holds the single camera offset for scrolling a scene larger than the screen, plus previous
 * offsets that callers store and read back, and a view size taken from GameConfig when the
 * instance is first built. clampScroll keeps the offsets inside the current scene's map size, so
 * GameEngine must already have a scene set.
 */
package app.game2d;

import android.graphics.RectF;

/**
 * Viewport used to display a scrolling screen, singleton pattern
 */
public final class Viewport {
	private float scrollX;
	private float scrollY;
	private float prevX;
	private float prevY;
	private RectF bounds;
	private float width;
	private float height;
	
	private static Viewport instance;
	private Viewport() {
		// These run before scrollX and scrollY are assigned, so the previous values take the field
		// defaults of 0.
		prevX=scrollX;
		prevY=scrollY;
		scrollX=0;
		scrollY=0;
		bounds=new RectF();
		// The size is read once; later changes to GameConfig do not reach an existing instance.
		width=GameConfig.screenWidth;
		bounds.left=0;
		bounds.right=bounds.left+width;
		height=GameConfig.screenHeight;
		bounds.top=0;
		bounds.bottom=bounds.top+height;
	}

	public static Viewport getInstance() {
		synchronized (Viewport.class)
		{
			if (instance == null) {
				instance = new Viewport();
			}
		}
		return instance;
	}

	public final void setScrollX(float scrollX) {
		this.scrollX = scrollX;
	}

	public final float getScrollX() {
		return scrollX;
	}

	public final void setScrollY(float scrollY) {
		this.scrollY = scrollY;
	}

	public final float getPrevY() {
		return prevY;
	}

	public final void setPrevX(float prevX) {
		this.prevX = prevX;
	}

	public final float getPrevX() {
		return prevX;
	}

	public final void setPrevY(float prevY) {
		this.prevY = prevY;
	}

	public final float getScrollY() {
		return scrollY;
	}
	
	/**
	 * prevent view from scrolling out of range(camera handling)
	 */
	public final void clampScroll() {
		// Lower bounds are applied before upper ones, so for a map narrower than the view the
		// upper clamp wins: map width 600 and width 800 first set 0, then -200.
		if (Viewport.getInstance().getScrollX() < 0) {
			Viewport.getInstance().setScrollX(0);
		}
		if (Viewport.getInstance().getScrollX() > GameEngine
				.getInstance().getScene().getMapSize().width
				- width) {
			Viewport.getInstance().setScrollX(
					GameEngine.getInstance()
							.getScene().getMapSize().width
							- width);
		}
		if (Viewport.getInstance().getScrollY() < 0) {
			Viewport.getInstance().setScrollY(0);
		}
		// The vertical limit keeps one extra unit: map height 1000 and height 480 give at most
		// 519, while map width 2000 allows scrollX up to 1200.
		if (Viewport.getInstance().getScrollY() > GameEngine
				.getInstance().getScene().getMapSize().height
				- height - 1) {
			Viewport.getInstance().setScrollY(
					GameEngine.getInstance()
							.getScene().getMapSize().height
							- height - 1);
		}
	}	
}
