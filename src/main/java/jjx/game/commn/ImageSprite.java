/*
 * Holds one texture and draws a chosen rectangle of it at the node's position, the rectangle
 * starting as the whole image. Callers narrow the drawn part with setSourceHeight or
 * setSourceRegion, or swap the texture with setImage, which releases the old one and resets size,
 * centre pivot and region. Drawing is skipped when the drawn region lies wholly off screen.
 */
package jjx.game.commn;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.map.MapLayerSpec;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Node;
import app.game2d.Texture;

public class ImageSprite extends Node {
	private Texture image; // sprite texture
	private int facing; // used for horizontal flipping
	/**
	 * width and height here are the drawn part of the texture and can differ from the node size
	 * set by setSize.
	 */
	private float srcX, srcY, width, height; // source region to be rendered
	
	public ImageSprite() {}
	
	public ImageSprite(String tag, Texture image) {
    	this.image=image;
    	setSize(image.getWidth(), image.getHeight());
    	setPivot(0.5f, 0.5f);
    	srcX = 0;
    	srcY = 0;
    	width = image.getWidth();
    	height = image.getHeight();
    	setTag(tag);
    }
    
    // sets the rendered source height, clamped to the sprite's size
    public final void setSourceHeight(float height) {
		this.height = height;
		if (this.height < 0) this.height = 0;
		// With a node height of 100, a request of 150 stores 100 and -5 stores 0.
		if (this.height > getSize().height) this.height = getSize().height;
	}
    
    /**
     * srcY is always reset to 0, and height is stored unclamped, unlike setSourceHeight.
     */
    public final void setSourceRegion(float srcX, float width, float height) {
    	this.srcX = srcX;
    	srcY = 0;
    	this.width = width;
    	this.height = height;
    }
    
    public void setFacing(int facing) {
        this.facing = facing;
        if (this.facing == 1)
        	setScaleX(-1);
        else
        	setScaleX(1);
        setPivotOffset(getSize().width/2 + getX(), getSize().height/2 + getY());
    }
    
    @Override
    public final void release(GL10 gl) {
    	super.release(gl);
    	// The texture is released with the node, so releasing this sprite also releases it for any
    	// other holder.
    	if (image!=null) image.release(gl);
    }
    
    public final void applyPlacement(MapLayerSpec p) {
    	setX(p.x); setY(p.y); setSourceHeight(p.sourceHeight);
    }
    
    public final void setImage(Texture image) {
    	if (this.image!=null) {
    		this.image.release(GameEngine.getInstance().getGL());
    	}
		this.image = image;
		setSize(image.getWidth(), image.getHeight());
		setPivot(0.5f, 0.5f);
		srcX = 0;
		srcY = 0;
		width = image.getWidth();
    	height = image.getHeight();
	}
    
    /**
     * Returns the drawn source height, not the node's size height.
     */
    public final float getHeight() { return height; }
    
    @Override
    public void drawContent(GL10 gl) {
    	if (isVisible() && image != null) {
    		if (!(getX() + (width) < 0)) 
    			if (!(getX() > GameConfig.screenWidth))
    				if (!(getY() + (height) < 0))
    					if (!(getY() > GameConfig.screenHeight))
    						image.draw(gl, getX(), getY(), srcX, srcY, width, height, false);
    	}
    }
    
    public final Texture getImage() {
		return image;
	}
}
