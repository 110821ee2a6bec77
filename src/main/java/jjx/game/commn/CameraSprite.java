/*
 * Draws a texture at its world position minus the shared Viewport's scroll, so it moves on screen
 * as the view scrolls, and skips drawing when its box lies wholly off screen. onUpdate can shift
 * the sprite by a fraction of each scroll change and keeps the flip pivot at the sprite's
 * on-screen centre, as setFacing also does.
 */
package jjx.game.commn;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GameConfig;
import app.game2d.Texture;
import app.game2d.Viewport;

// Sprite drawn relative to the viewport's scroll position
public final class CameraSprite extends ImageSprite {
	private float screenX;
	private float screenY;
	private int facing;
	private float parallaxFactor;
	
	public CameraSprite(String tag, Texture image) {
		super(tag, image);
	}
    
    @Override
    public final void setFacing(int facing) {
        this.facing = facing;
        if (facing == 1)
        	setScaleX(-1);
        else
        	setScaleX(1);
        // The pivot is in screen space.
        setPivotOffset(getSize().width/2 + getX() - Viewport.getInstance().getScrollX(), getSize().height/2 + getY() - Viewport.getInstance().getScrollY());
    }
    
    @Override
    public final void drawContent(GL10 gl) {
    	if (isVisible()) {
			screenX = getX()  - Viewport.getInstance().getScrollX();
			screenY = getY()  - Viewport.getInstance().getScrollY();
			
			// A sprite 64 wide at screen x -70 is skipped, since -70 + 64 < 0; at -60 it is drawn.
			if (!(screenX + (getSize().width) < 0))
    			if (!(screenX > GameConfig.screenWidth))
    				if (!(screenY + (getSize().height) < 0))
    					if (!(screenY > GameConfig.screenHeight))
				getImage().draw(gl, screenX, screenY);
    	}
    }
    
	@Override
	public final void onUpdate() {
		if (isVisible()) {
			if (parallaxFactor!=0) {
				if (Viewport.getInstance().getScrollX() != Viewport.getInstance().getPrevX()) {
					setX(getX() + (Viewport.getInstance().getScrollX()-Viewport.getInstance().getPrevX()) * parallaxFactor);
				}
			}
			
			setPivotOffset(getSize().width/2 + getX() - Viewport.getInstance().getScrollX(),
					getSize().height/2 + getY() - Viewport.getInstance().getScrollY());
		}
	}
}
