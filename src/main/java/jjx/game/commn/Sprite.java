/*
 * Frame-animated scene node built from one entry of the scene's spriteCache, laid out as described
 * below. The constructor copies that entry's arrays, matches image keys to textures from
 * scene.spriteBitmaps and sizes the first frame. On each update advanceFrame steps the current
 * sequence and frame. drawContent or drawCulled then renders every layer of the frame that pair
 * selects, with per-layer flip, rotation and alpha. getHitRects turns the hit boxes of the frame
 * just stepped into screen rectangles, so state, sequence, frame and displayFrame tie all of these
 * methods together.
 */
package jjx.game.commn;

import android.graphics.Rect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Node;
import app.game2d.Texture;
import app.game2d.Viewport;
import jjx.game.map.MapBase;
import jjx.game.map.NamedImage;
import jjx.game.map.SpriteSpec;

public class Sprite extends Node {
	   /*   spriteCache entry:  ArrayList :  0:    int[][] frameData
	    *                                    1:    int[][][] frameLayers
	    *                                    2:    int[][] frameSequences
	    *                                    3:    String[] imageKeys
	    *                                    4:    int[][] hitBoxes (optional)
	    *   frameData entry:     0: image index   1: u   2: v   3: width   4: height
	    *   frameLayers entry:   0: index of frameData  1: flipX  2: rotation   3: alpha   4: offsetX   5: offsetY
	    *   frameSequences:      frameLayers index for each frame of a sequence
	    *   hitBoxes entry:      0: sequence  1: frame  2: x  3: y  4: width  5: height
	    * */
	public float x;
	/**
	 * Added by getY to the base y, so it shifts drawing, bounds and hit boxes; getBaseY leaves it
	 * out.
	 */
	public float yOffset;
	private float frameWidth;
	private float frameHeight;
	/**
	 * Used by getBounds, with x as the horizontal centre and y as the bottom edge.
	 */
	private int boundsWidth;
	private int boundsHeight;
	public float scaleX2;
	public float scaleY2;
	private int flip;
	public Texture[] images;
	public String[] imageKeys;
	public int[][] frameData;
	public int[][][] frameLayers;
	public int[][] frameSequences;
	public int[][] hitBoxes;
	/**
	 * Ticks to wait per frame, one entry per sequence; every entry is 0 until setFrameDelay is
	 * called, so each advanceFrame call steps a frame.
	 */
	public int[] frameDelays;
	/**
	 * Set only when advanceFrame steps a frame and reset to -1 by getHitRects, so hit boxes are
	 * reported once per shown frame.
	 */
	public int displayFrame;
	public int frame;
	/**
	 * -1 until the first frame is stepped; both draw methods skip drawing while it is negative.
	 */
	public int sequence = -1;
	public int prevState = -1;
	public int state;
	/**
	 * Reset by setState and counted by tickStateTime.
	 */
	public int stateTime;
	private int frameTimer;
	public int counter;
	private float prevSpeedX;
	private float speedX;
	private float speed;
	private float offsetY;
	/**
	 * When set, drawing and the update pivot ignore the viewport scroll.
	 */
	private boolean screenSpace;
	public MapBase scene;

	  public Sprite() {}

	  public Sprite(String imageName, MapBase scene) {
	        setTag(imageName);	       
	        // The cache entry is looked up by the sprite name, which is also kept as its tag.
	        ArrayList buffer = (ArrayList) scene.spriteCache.get(imageName);
	        if (buffer.size() > 0) {
	        	
	            this.frameData = (int[][])buffer.get(0);
	            this.frameLayers = (int[][][])buffer.get(1);
	            this.frameSequences = (int[][])buffer.get(2);
	            this.frameDelays = new int[this.frameSequences.length];
	            this.imageKeys = (String[])buffer.get(3);
	            this.images = new Texture[this.imageKeys.length];
	            // Every bitmap is checked against every key; a later bitmap with the same name
	            // replaces an earlier one, and keys with no match stay null and are skipped when
	            // drawing.
	            for (int i = 0; i < scene.spriteBitmaps.size(); ++i) {
	                final NamedImage img = (NamedImage)scene.spriteBitmaps.get(i);
	                for (int j = 0; j < this.imageKeys.length; ++j) {
	                    if (img.name.equals(this.imageKeys[j])) {
	                        this.images[j] = img.texture;
	                    }
	                }
	            }
	            // The hit-box array is the optional fifth element.
	            if (buffer.size() == 5) {
	                this.hitBoxes = (int[][])buffer.get(4);
	            }
	            // Frame is still 0 here, so the size is taken from the first frame of sequence 0.
	            if (this.frameSequences.length > 0 && this.frameSequences[0].length > this.frame) {
	                // Starting the extents at 0 keeps the sprite origin inside the box: layers at
	                // x -10 width 20 and x 5 width 10 give minX -10 and maxX 15, so frameWidth is
	                // 25.
	                int minX = 0;
	                int minY = 0;
	                int maxX = 0;
	                int maxY = 0;
	                final int firstFrame = this.frameSequences[0][this.frame];        
	                for (int j = 0; j < this.frameLayers[firstFrame].length; ++j) {                                               
	                    final int ix = this.frameLayers[firstFrame][j][0];
	                    final int xValue = this.frameLayers[firstFrame][j][4];
	                    final int yValue = this.frameLayers[firstFrame][j][5];
	                    minX = Math.min(minX, xValue);
	                    minY = Math.min(minY, yValue);
	                    final int width = this.frameData[ix][3];
	                    final int height = this.frameData[ix][4];
	                    maxX = Math.max(maxX, xValue + width);
	                    maxY = Math.max(maxY, yValue + height);
	                }
	                this.frameWidth = maxX - minX;
	                this.frameHeight = maxY - minY;
	            }
	        }
	        else {
	            System.out.println(String.valueOf(this.getClass().getSimpleName()) + "  " + this.getTag() + "   not exit");
	        }
	        this.scene = scene;
	    }
	  
	  public final void setSpeed(final float speed) {
	        this.speed = speed;
	    }
	  
	  /**
	   * Records the previous state and restarts stateTime even when the value is unchanged.
	   */
	  public void setState(int val) {
	        this.prevState = this.state;
	        this.state = val;
	        this.stateTime = 0;
	    }
	    
	  @Override
	  public final void release(final GL10 gl) {
	        super.release(gl);
	        this.frameSequences = null;
	        this.frameLayers = null;
	        this.frameData = null;
	        this.hitBoxes = null;
	    }
	    
	    public final void loadFrom(final SpriteSpec spec) {
	        this.setId(spec.id);
	        this.setX(spec.x);
	        this.setY(spec.y);
	        this.setBounds(spec.width, spec.height);
	        this.setSpeed(spec.speed);
	        // A flag of 0 enables the sprite; any other value disables it.
	        this.setEnabled(spec.flag == 0);
	    }
	    
	    /**
	     * Returns true when a step runs past the last frame of the sequence. A non-looping
	     * sequence then stays on its last frame and returns true again on every later step.
	     * Exceptions such as a bad sequence index are printed and give false.
	     */
	    public final boolean advanceFrame(final int sequence, final boolean loop) {
	        boolean endFrame = false;
	        try {
	            // The timer is compared before it is incremented, so a delay of 2 steps on every
	            // third call. A new sequence only takes effect when the timer fires, so the old
	            // frame can stay up that long.
	            if (this.frameTimer++ >= this.frameDelays[sequence]) {
	                if (sequence != this.sequence) {
	                    // Switching sequence restarts at -1 so the increment below lands on frame
	                    // 0.
	                    this.frame = -1;
	                }
	                this.frameTimer = 0;
	                ++this.frame;
	                this.sequence = sequence;
	                if (this.frame > this.frameSequences[this.sequence].length - 1) {
	                    // With a 4-frame sequence, frame 4 wraps to 0 when looping and is held at
	                    // 3 otherwise.
	                    this.frame = (loop ? 0 : (this.frameSequences[this.sequence].length - 1));
	                    this.displayFrame = this.frame;
	                    endFrame = true;
	                }
	                else {
	                    this.displayFrame = this.frame;
	                }
	            }
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        return endFrame;
	    }
	    
	    /**
	     * Builds screen rectangles for the hit boxes whose sequence and frame match the frame last
	     * stepped, subtracting the viewport scroll.
	     */
	    public ArrayList getHitRects() {
	        ArrayList  arr = new ArrayList();
	        if (this.displayFrame >= 0 && this.hitBoxes != null) {
	            for (int i = 0; i < this.hitBoxes.length; ++i) {
	                if (this.hitBoxes[i][0] == this.sequence && this.hitBoxes[i][1] == this.displayFrame) {
	                    final Rect rect = new Rect();
	                    // Flipped boxes are mirrored about x: with x 100, box x 10 and width 20,
	                    // unflipped spans 110 to 130 and flipped spans 70 to 90.
	                    if (this.flip == 1) {
	                        rect.left = (int)this.getX() - this.hitBoxes[i][2] - this.hitBoxes[i][4] - (int) Viewport.getInstance().getScrollX();
	                        rect.top = this.hitBoxes[i][3] + (int)this.getY() - (int) Viewport.getInstance().getScrollY();
	                        rect.right = rect.left + this.hitBoxes[i][4];
	                        rect.bottom = rect.top + this.hitBoxes[i][5];
	                    }
	                    else {
	                        rect.left = this.hitBoxes[i][2] + (int)this.getX() - (int) Viewport.getInstance().getScrollX();
	                        rect.top = this.hitBoxes[i][3] + (int)this.getY() - (int) Viewport.getInstance().getScrollY();
	                        rect.right = rect.left + this.hitBoxes[i][4];
	                        rect.bottom = rect.top + this.hitBoxes[i][5];
	                    }
	                    arr.add(rect);
	                }
	            }
	            // Clearing displayFrame makes further calls return an empty list until
	            // advanceFrame steps again.
	            this.displayFrame = -1;
	        }
	        return arr;
	    }
	    
	    public void setFlip(final int flip) {
	        this.flip = flip;
	    }
	    
	    public final void setFrameDelay(final int sequence, final int val) {
	        // sequence must be a valid index into frameSequences; the delay counts advanceFrame
	        // calls.
	        this.frameDelays[sequence] = val;
	    }
	  
	@Override
	public void drawContent(GL10 gl) {
		try {
			// Nothing is drawn before advanceFrame has picked a sequence and frame.
			if (!this.isVisible() || this.sequence < 0 || this.frame < 0) {
				return;
			}
			int layersIndex = -1;
			// A bad index leaves layersIndex at -1 and skips the draw instead of aborting it.
			try {
				layersIndex = this.frameSequences[this.sequence][this.frame];
			}
			catch (Exception ex2) {}
			if (layersIndex < 0) {
				return;
			}
			final int layerCount = (this.frameLayers != null) ? this.frameLayers[layersIndex].length : 0;
			for (int i = 0; i < layerCount; ++i) {
				final int ix = this.frameLayers[layersIndex][i][0];
				final int index = this.frameData[ix][0];
				// Layers whose image key matched no bitmap are skipped.
				if (this.images[index] != null) {
					final int flipX = this.frameLayers[layersIndex][i][1];
					final int rotValue = this.frameLayers[layersIndex][i][2];
					final int alphaValue = this.frameLayers[layersIndex][i][3];
					float ox = this.frameLayers[layersIndex][i][4];
					float oy = this.frameLayers[layersIndex][i][5];
					final float u = this.frameData[ix][1];
					final float v = this.frameData[ix][2];
					final float w = this.frameData[ix][3];
					final float h = this.frameData[ix][4];
					float sx;
					float sy;
					// Screen-space sprites draw at their own position; otherwise the viewport
					// scroll converts world to screen coordinates.
					if(screenSpace){
						 sx = ox + getX();
						 sy = oy + getY();
					}
					else{
						 sx = this.getX() + ox - Viewport.getInstance().getScrollX();
						 sy = this.getY() + oy - Viewport.getInstance().getScrollY();					
					}
					
					if (alphaValue != 255) {
						// Alpha 0..255 is scaled by 1/255, so 128 gives about 0.5; the colour goes
						// back to opaque white after this layer.
						float alphaPercent = alphaValue * 0.003921569f;
						gl.glColor4f(1, 1, 1, alphaPercent);
					}
					// Unrotated, unflipped layers draw directly; others are transformed about the
					// layer centre.
					if (rotValue == 0 && flipX == 1) {
						this.images[index].draw(gl, sx, sy, u, v, w, h, getAlpha() != -1.0f);
					} else {
						gl.glPushMatrix();
						final float rx = sx + w / 2.0f;
						final float ry = sy + h / 2.0f;
						gl.glTranslatef(rx, ry, 0.0f);
						// flipX is used as the x scale, so -1 mirrors the layer horizontally about
						// its centre.
						gl.glScalef(flipX, 1.0f, 1.0f);
						gl.glRotatef(rotValue, 0, 0, 1f);
						gl.glTranslatef(-rx, -ry, 0.0f);
						this.images[index].draw(gl, sx, sy, u, v, w, h, false);
						gl.glPopMatrix();
					}
					if (alphaValue != 255) 
						gl.glColor4f(1, 1, 1, 1);
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Anchored at bottom centre like the button bounds, and shifted by yOffset through getY.
	 */
	public Rect getBounds() {
	        return new Rect((int)(this.getX() - boundsWidth / 2),
	        		(int)(this.getY() - boundsHeight), 
	        		(int)(this.getX() + boundsWidth / 2),
	        		(int)this.getY());
	}
	
	/**
	 * Same as drawContent, but positions are never scroll-adjusted and layersIndex wholly off screen
	 * are skipped. The centre here uses integer division: w 15 gives 7, where drawContent gives
	 * 7.5.
	 */
	public final void drawCulled(final GL10 gl) {
	        try {
	            if (!this.isVisible() || this.sequence < 0 || this.frame < 0) {
	                return;
	            }
	            // Unlike drawContent, a bad index here reaches the outer catch, which prints the
	            // stack trace.
	            final int layersIndex = this.frameSequences[this.sequence][this.frame];
	            if (layersIndex < 0) {
	                return;
	            }
	            final int layerCount = (this.frameLayers != null) ? this.frameLayers[layersIndex].length : 0;
	            for (int i = 0; i < layerCount; ++i) {
	            	final int ix = this.frameLayers[layersIndex][i][0];
	            	final int index = this.frameData[ix][0];
	            	if (this.images[index] == null) {
	            		continue;
	            	}
	                final int flipX = this.frameLayers[layersIndex][i][1];
	                final int rotValue = this.frameLayers[layersIndex][i][2];
	                final int alphaValue = this.frameLayers[layersIndex][i][3];
	                final int ox = this.frameLayers[layersIndex][i][4];
	                final int oy = this.frameLayers[layersIndex][i][5];
	                final int u = this.frameData[ix][1];
	                final int v = this.frameData[ix][2];
	                final int w = this.frameData[ix][3];
	                final int h = this.frameData[ix][4];
	                final float sx = this.getX() + ox;
	                final float sy = this.getY() + oy;
	                // skip layersIndex lying entirely outside the screen
	                if (sx + w < 0.0f || sx > GameConfig.screenWidth) {
	                    continue;
	                }
	                if (sy + h < 0.0f || sy > GameConfig.screenHeight) {
	                    continue;
	                }
	                if (alphaValue != 255) {
	                    final float alphaPercent = alphaValue * 0.003921569f;
	                    gl.glColor4f(1, 1, 1, alphaPercent);
	                }
	                if (rotValue == 0 && flipX == 1) {
	                    this.images[index].draw(gl, sx, sy, u, v, w, h,true);
	                }
	                else {
	                    gl.glPushMatrix();
	                    final float rx = sx + w / 2;
	                    final float ry = sy + h / 2;
	                    gl.glTranslatef(rx, ry, 0.0f);
	                    gl.glScalef(flipX, 1.0f, 1.0f);
	                    gl.glRotatef(rotValue, 0,0,1.0f);
	                    gl.glTranslatef(-rx, -ry, 0.0f);
	                    this.images[index].draw(gl, sx, sy, u, v, w,  h,false);
	                    gl.glPopMatrix();
	                }
	                if (alphaValue != 255) {
	                	gl.glColor4f(1, 1, 1, 1);
	                }
	            }
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }
	    
	    public final void setSpeedX(final float val) {
	        this.prevSpeedX = this.speedX;
	        this.speedX = val;
	    }
	    
	    public final void setOffsetY(final float val) {
	        this.offsetY = val;
	    }

		public final void setBounds(int width, int height) {
	        this.boundsWidth = width;
	        this.boundsHeight = height;		
		}

	    public final boolean isOffScreen(final float f) {
	        // With a map width of 1000 and f 50, this is true for x above 1050 or below -50.
	        return this.getX() > GameEngine.getInstance().getScene().getMapSize().width + f || this.getX() < 0.0f - f;
	    }
	    
	    @Override
	    public void onUpdate() {
	        // The state number is also the sequence index, played looping.
	        this.advanceFrame(this.state, true);
	        if (!this.screenSpace) {
	            // The pivot sits at the vertical centre of the bounds, in screen coordinates
	            // unless screenSpace is set.
	            this.setPivotOffset(this.getX() - Viewport.getInstance().getScrollX(), this.getY() - Viewport.getInstance().getScrollY() - boundsHeight / 2);
	        }
	        else {
	            this.setPivotOffset(this.getX(), this.getY() - boundsHeight / 2);
	        }
	    }
	    
	    /**
	     * Returns true once every val+1 calls: with val 3, the fourth call resets stateTime to 0
	     * and returns true.
	     */
	    public final boolean tickStateTime(final int val) {
	        boolean timeFlag = false;
	        ++this.stateTime;
	        if (this.stateTime > val) {
	            this.stateTime = 0;
	            timeFlag = true;
	        }
	        return timeFlag;
	    }
	    
	    public final float getSpeedX() {
	        return this.speedX;
	    }

	    public final float getSpeed() {
	        return this.speed;
	    }
	    
	    public final float getOffsetY() {
	        return this.offsetY;
	    }

	    public final float getFrameWidth() {
	        return this.frameWidth;
	    }
	    
	    public final int getBoundsWidth() {
	        return boundsWidth;
	    }

	    public final int getBoundsHeight() {
	        return boundsHeight;
	    }
	    
	    public final void enableScreenSpace() {
	        this.screenSpace = true;
	    }
	    
	    public final void disableScreenSpace() {
	        this.screenSpace = false;
	    }
	    
	    public final int getFlip() {
	        return this.flip;
	    }
	   
	    public final int getStateGroup() {
	        // Maps a state to the first value of its band, e.g. 45 gives 31, where the band 31 to
	        // 50 is twice as wide as the others; values below 0 or above 90 give -1.
	        if (this.state >= 0 && this.state <= 10) {
	            return 0;
	        }
	        if (this.state >= 11 && this.state <= 20) {
	            return 11;
	        }
	        if (this.state >= 21 && this.state <= 30) {
	            return 21;
	        }
	        if (this.state >= 31 && this.state <= 50) {
	            return 31;
	        }
	        if (this.state >= 51 && this.state <= 60) {
	            return 51;
	        }
	        if (this.state >= 61 && this.state <= 70) {
	            return 61;
	        }
	        if (this.state >= 71 && this.state <= 80) {
	            return 71;
	        }
	        if (this.state >= 81 && this.state <= 90) {
	            return 81;
	        }
	        return -1;
	    }
	    
	    public final float getBaseY() {
	        // Raw y without yOffset.
	        return super.getY();
	    }

	    @Override
	    public final float getY() {
	        return super.getY() + this.yOffset;
	    }
	    
		public final void clampX() {
			// Keeps x between 0 and the current scene's map width.
			if (this.getX() > GameEngine.getInstance().getScene().getMapSize().width) {
	            this.setX(GameEngine.getInstance().getScene().getMapSize().width);
	        }
			if (this.getX() < 0.0f) {
				setX(0.0f);
			}
		}
}
