package jjx.game.commn;

import android.graphics.Rect;

import app.game2d.GroupScene;
import app.game2d.Node;

/**
	A larger than screen list panel that automatically scrolls the display area when the
	user drags or flings the view
*/
public final class ScrollPanel extends GroupScene {
 	private ImageSprite indicator; // moved in proportion to the scroll
 	
 	private int viewWidth, viewHeight; // size of viewport
 	private float indicatorHeight; // visible height of the indicator
 	
 	private float flingVelocity;
 	
 	private float initY, dragDistY;
 	private long time;
 	
 	private int bounceStep; // amount to bounce by
 	private float bounceOffset = 30;
 	
 	private boolean pressed;
 	private boolean dragging;
 	
 	/**
 	 * Moves the indicator against dy, scaled by viewHeight over content height, then clamps it
 	 * between indicator.getPrevY() and that plus the indicator's full height minus indicatorHeight. With a
 	 * 400 view over 1600 content, dy 40 moves it up 10. Nothing happens when the content fits the
 	 * view.
 	 */
 	private void moveIndicator(float dy) {
 		if (indicator!=null)
 			if (getSize().height > viewHeight) {
 				indicator.setY(indicator.getY() - viewHeight * dy / getSize().height);
 				
 				if (indicator.getY() < indicator.getPrevY())
 					indicator.setY(indicator.getPrevY());
 				
 				if (indicator.getY() > (indicator.getPrevY() + indicator.getSize().height) - indicatorHeight)
 					indicator.setY((indicator.getPrevY() + indicator.getSize().height) - indicatorHeight);
 			}
 	}
 	
	@Override
	public final void setBounds(Rect r) {
		super.setBounds(r);
		// setIndicator reads viewHeight, so the bounds must be set before the indicator.
		viewHeight = getBounds().bottom - getBounds().top;
		viewWidth = getBounds().right - getBounds().left;
	}
	
 	public final void setIndicator(ImageSprite s) {
 		indicator=s;
 		if (indicator!=null) {
 			// Zero height is checked first so it is never divided by.
 			if (getSize().height == 0) {
 				indicatorHeight = 0;
 				indicator.setSourceRegion(0, indicator.getSize().width, 0);
 			} else {
 				// Visible share of the indicator: an indicator 200 tall, a view of 400 and content
 				// of 1600 give 50.
 				indicatorHeight = ((indicator.getSize().height) * viewHeight) / getSize().height;
 				indicator.setSourceRegion(0, indicator.getSize().width, indicatorHeight);
 			}
 		}
 	}
 	
	@Override
	public final boolean onTouchDown(float x, float y) {
		// Edges count as inside. Always returns false.
		if (!(x < getBounds().left || x > getBounds().right || y < getBounds().top || y > getBounds().bottom)) {
			super.onTouchDown(x, y);	
			
		// Seeds the previous Y so the first move is measured from the press point.
		prevDY  = y;
			dragging = true;
			time = System.currentTimeMillis();
			initY = y;
			dragDistY = y;
			
			pressed = true;
		}
		return false;
	}

	private float prevDY;
	
	@Override
	public final boolean onTouchMove(float x, float y) {
		boolean outX = x < getBounds().left || x > getBounds().right;
		boolean outY = y < getBounds().top || y > getBounds().bottom;
		
		if (!outX && !outY) {		
			if (dragging) {
				super.onTouchMove(x, y);
				// prevDY briefly holds the delta since the last move and is reset to the raw y
				// below, so these steps must stay in this order.
				prevDY = y - prevDY;
				
				// Only three levels below the panel follow the drag; deeper nodes are not moved.
				for (Node c : getChildren()) {
					c.setY(c.getY() + prevDY);
					for (Node d : c.getChildren()) {
						d.setY(d.getY() + prevDY);
						for (Node e : d.getChildren()) {
							e.setY(e.getY() + prevDY);
						}
					}
				}
				
				setY(getY() + prevDY);
				moveIndicator(prevDY);
				 
				prevDY = y;
			}
		} else if (dragging) {
			// Leaving the bounds ends the drag, and time and initY become elapsed time and
			// distance, once.
			dragging=false;
			
			time = System.currentTimeMillis() - time;
			initY = y - initY;
		}
		
		return false;
	}
	
	@Override
	public final boolean onTouchUp(float x, float y) {
		super.onTouchUp(x, y);
		
		dragging=false;
		initY = y - initY;
		dragDistY = y - dragDistY;
		
		// if it has been dragged more than a few pixels
		if (pressed && Math.abs(dragDistY) > 5 && flingVelocity == 0) {
			// Velocity is 3500 divided by whole milliseconds: a 350 ms drag gives 10 per frame,
			// and one of 3500 ms or longer gives 0 and no fling. A new fling starts only after the
			// previous one has stopped.
			time = System.currentTimeMillis() - time; // the time it was dragged
			
			// fling speed is inversely proportional to the drag time, in the drag direction
			flingVelocity = (dragDistY) < 0 ? -(3500L / time) : 3500L / time;
		}
		pressed=false;

		return false;
	}
	
	@Override
	public final void onUpdate() {
	 	// Position is left alone while a finger is dragging.
	 	if (!dragging) {
	 		// Dragged past the top (Y above 0): cancel the fling and step back up by bounceOffset
	 		// each frame, 30 to start.
	 		if (getY() > 0) {
			 	flingVelocity = 0;
			 	
			 	// point contents children parents to bounce offset
			 	
	 			setPrevY(getY());
	 			for (Node c : getChildren()) {
	 				c.setPrevY(c.getY());
	 				for (Node e : c.getChildren()) {
	 					e.setY(e.getPrevY());
	 					for (Node d : e.getChildren()) {
	 						d.setY(d.getPrevY());
	 					}
	 				}
	 			}
	 			
	 			bounceOffset -= bounceStep;
	 			
	 			// bounce parent
	 			setY(getY() - bounceOffset);
	 			for (Node c : getChildren()) {
	 				c.setY(c.getY() - bounceOffset);
	 				for (Node e : c.getChildren()) {
	 					e.setY(e.getY() - bounceOffset);
	 					for (Node d : e.getChildren()) {
	 						d.setY(d.getY() - bounceOffset);
	 					}
	 				}
	 			}
			 	
			 	// On overshoot, snap to 0 and place every descendant at its getPrevY() position
			 	// plus the panel's own offset from getPrevY().
			 	if (getY()<0) {
			 		setY(0);
			 		float valueToLerpBy = getY() - getPrevY();
			 		// point contents children parents to bounce offset
			 		for (Node c : getChildren()) {
			 			c.setY(c.getPrevY() + valueToLerpBy);
			 			for (Node e : c.getChildren()) {
			 				e.setY(e.getPrevY() + valueToLerpBy);
			 				for (Node d : e.getChildren()) {
			 					d.setY(d.getPrevY() + valueToLerpBy);
			 				}
			 			}
			 		}
			 	}
	 		} else if (getY() < ((getSize().height - viewHeight) > 0 ? -(getSize().height - viewHeight) : 0)) {
			 	// The lower limit is minus the excess height, so 1600 of content in a 400 view
			 	// allows Y down to -1200. Content that fits is held at 0.
			 	flingVelocity = 0;
			 	
			 	// point contents children parents to bounce offset
			 	
	 			setPrevY(getY());
	 			for (Node c : getChildren()) {
	 				c.setPrevY(c.getY());
	 				for (Node e : c.getChildren()) {
	 					e.setY(e.getPrevY());
	 					for (Node d : e.getChildren()) {
	 						d.setY(d.getPrevY());
	 					}
	 				}
	 			}
	 			
	 			bounceOffset -= bounceStep;
	 			
	 			// bounce parent
	 			setY(getY() + bounceOffset);
	 			for (Node c : getChildren()) {
	 				c.setY(c.getY() + bounceOffset);
	 				for (Node e : c.getChildren()) {
	 					e.setY(e.getY() + bounceOffset);
	 					for (Node d : e.getChildren()) {
	 						d.setY(d.getY() + bounceOffset);
	 					}
	 				}
	 			}
			 	
			 	// Same snap as above, against the lower limit.
			 	if (getY() > ((getSize().height - viewHeight) > 0 ? -(getSize().height - viewHeight) : 0)) {
			 		setY((getSize().height - viewHeight) > 0 ? -(getSize().height - viewHeight) : 0);
			 		float valueToLerpBy = getY() - getPrevY();
			 		// point contents children parents to bounce offset
			 		for (Node c : getChildren()) {
			 			c.setY(c.getPrevY() + valueToLerpBy);
			 			for (Node e : c.getChildren()) {
			 				e.setY(e.getPrevY() + valueToLerpBy);
			 				for (Node d : e.getChildren()) {
			 					d.setY(d.getPrevY() + valueToLerpBy);
			 				}
			 			}
			 		}
			 	}
	 			
	 		} else if (getSize().height > viewHeight) {
		 		  // A fling applies only inside the limits and when the content is taller than the
		 		  // view.
		 		  if (flingVelocity!=0) {
					for (Node c : getChildren()) {
		 				c.setY(c.getY() + flingVelocity);
		 				for (Node e : c.getChildren()) {
		 					e.setY(e.getY() + flingVelocity);
		 					for (Node d : e.getChildren()) {
		 						d.setY(d.getY() + flingVelocity);
		 					}
		 				}
		 			}
		 			setY(getY() + flingVelocity);
		 			moveIndicator(flingVelocity);
			 		
					// Speed falls by 1 per frame, so a fling of 10 stops after 10 frames.
					// Whole-number starts reach exactly 0.
					if (flingVelocity<0)
						flingVelocity+=1;
					else
						flingVelocity-=1;
						
					if (Math.abs(flingVelocity) < 0.005f) flingVelocity=0;
					
		 		}
		 	}
	 	}
 	}
}
