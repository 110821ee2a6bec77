/*
 * Lays out marked-up text into wrapped lines, paints them once into a bitmap and draws that as a
 * texture sprite at the label's position. setText or setTextBounds runs the whole layout: markup
 * becomes lines and colour spans, the lines are painted with those colours, and a new sprite
 * replaces the old one. advancePage moves the label up one label height at a time to show later
 * pages.
 */
package jjx.game.commn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GameEngine;
import app.game2d.Node;
import app.game2d.Texture;

/**
	Renders a string in a specific font and color
*/
public final class TextLabel extends Node {  
	private String[] lines;
	private float textHeight;
	private String text;
	private int pageCount, pageIndex;
	/**
	 * Flat list in groups of four: line index, 0 for a span start or 1 for an end, character
	 * offset in that line, opaque ARGB colour.
	 */
	private Vector spans;
	private FontHelper font;
	
	private ImageSprite sprite;
	
	public TextLabel(float x, float y, float width, float height, boolean rect) {
		spans = new Vector();
		
		font = new FontHelper(22);
		setX(x);
		setY(y);
		setSize(width, height);
		// With rect set, drawing is clipped to the label's initial rectangle.
		if (rect)
		initRect((int)x,(int)y,(int)width,(int)height);
	}
	
	private void initRect(int x, int y, int width, int height) {
		// Rect for clipping
		setBounds(new Rect(x, y, x + width, y + height));
		setScissor(true);
	}
	
	private static int parseColor(String col) {
		// The first two characters of the code are skipped and the other six read as hex; an empty
		// code gives -1, opaque white.
		if (col.length() == 0) return -1;
		return Integer.parseInt(col.substring(2,col.length()),16);
	}
	
	private void layoutText() {
		spans.removeAllElements();
		
		 if (text==null || text.equals("")) {
			System.out.println("string is null");
			lines = new String[] {""};
		} else {
			int lineWidth = 0;
			int nowrapCounter = 0;
			
			int charsSinceLastColorCommand = 0;
			
			float rectWidth = getSize().width;
			
			String colorCode = null;
			
			StringBuffer line = new StringBuffer();
			Vector lineList = new Vector();
			
			// The loop stops one short of the end because each step peeks at the next character;
			// the last one is handled after the loop. '|' forces a line break, '<' starts a colour
			// of eight code characters and '>' ends it.
			for (int i = 0; i < text.length() - 1; i++) {
				if (text.charAt(i) == '|') {
					lineList.addElement(line.toString());
					line.delete(0, line.length());
					lineWidth=0;
					charsSinceLastColorCommand = 0;
				} else if (text.charAt(i) == '>') {
					// No characters on this line yet means the span closed right after a break, so
					// its end goes at the end of the previous line.
					if (charsSinceLastColorCommand==0 && lineList.size() > 0) {
						spans.addElement(new Integer(lineList.size() - 1)); // line index
						spans.addElement(new Integer(1)); // 1 = span end
						spans.addElement(new Integer(((String)lineList.elementAt(lineList.size() - 1)).length())); // character offset
						spans.addElement(parseColor(colorCode) | (0xff<<24)); // color
					} else {
						spans.addElement(new Integer(lineList.size())); // line index
						spans.addElement(new Integer(1)); // 1 = span end
						spans.addElement(new Integer(charsSinceLastColorCommand)); // character offset
						spans.addElement(parseColor(colorCode) | (0xff<<24)); // color
					}
				} else {
					if (text.charAt(i)=='<') {
						colorCode=text.substring(i+1,i+9);
							
						spans.addElement(new Integer(lineList.size())); // line index
						spans.addElement(new Integer(0)); // 0 = span start
						spans.addElement(new Integer(charsSinceLastColorCommand)); // character offset
						spans.addElement(parseColor(colorCode) | (0xff<<24)); // color
						// Skips the '<' and the eight code characters: the counter falls from 9 to
						// 0 over those nine steps, so none are appended or measured.
						nowrapCounter = 9;
					}
					if (nowrapCounter==0) {
						line.append(text.charAt(i));
						lineWidth+=font.measureChar(text.charAt(i));
						charsSinceLastColorCommand++;
					} else
						nowrapCounter--;
					
					// Breaks before the next character would reach the label width; the check is
					// skipped inside a colour code and before a '<'.
					if (text.charAt(i+1) != '<' && nowrapCounter == 0)
						if (lineWidth + font.measureChar(text.charAt(i+1)) >= rectWidth) {
							lineList.addElement(line.toString());
							line.delete(0, line.length());
							charsSinceLastColorCommand = 0;
							lineWidth = 0;
						}
				}
			}
			// A closing '>' at the end is markup, not text.
			if (text.charAt(text.length() - 1) != '>') line.append(text.charAt(text.length() - 1));
			lineList.addElement(line.toString());
			
			lines=new String[lineList.size()];
			
			for (int i=0;i<lineList.size();i++) {
				lines[i] = (String)lineList.elementAt(i);
			}
		}
		
		textHeight = lines.length * font.getLineHeight();
		// Pages after the first: 10 lines of 30 in a label 120 high give 2, 3 lines of 30 in 90 give 0.
		pageCount = (int)Math.ceil(textHeight / getSize().height) - 1;
		
		// The bitmap is as tall as all lines, so text past the label height is still painted and
		// can be reached by paging.
		Bitmap bitmap = Bitmap.createBitmap((int)getSize().width, (int)textHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0);
		Canvas canvas = new Canvas(bitmap);
		
		font.enableAntiAlias();
		// -1 is opaque white, the colour outside spans.
		font.setColor(-1);
		
		int mark = 0;
		for (int i=0;i<lines.length;i++) {
			float baseline = 0 - font.getMetrics().ascent + font.getLineHeight() * i;
			int from = 0;
			// Each span mark on the line ends the piece before it; a start then sets its colour and
			// an end white. A mark left from an earlier line ends an empty piece.
			for (; mark < spans.size() && ((Integer)spans.elementAt(mark)).intValue() <= i; mark += 4) {
				int to = ((Integer)spans.elementAt(mark)).intValue() < i ? from : ((Integer)spans.elementAt(mark + 2)).intValue();
				// Each piece is drawn after the measured width of the text before it, so coloured
				// pieces line up.
				canvas.drawText(lines[i], from, to, font.getPaint().measureText(lines[i], 0, from), baseline, font.getPaint());
				font.setColor(((Integer)spans.elementAt(mark + 1)).intValue() == 0 ? ((Integer)spans.elementAt(mark + 3)).intValue() : -1);
				from = to;
			}
			canvas.drawText(lines[i], from, lines[i].length(), font.getPaint().measureText(lines[i], 0, from), baseline, font.getPaint());
		}
		
		Texture texture = new Texture(bitmap);
		texture.load();
		
		// The old sprite and its texture are released before the new one replaces it.
		if (sprite != null) sprite.release(GameEngine.getInstance().getGL());
		sprite = new ImageSprite("", texture);
	}
	
	public final void setText(String text) {
		this.text = text;
		
		layoutText();
	}
	
	// re draws rendered text
  	public final void setTextBounds(String text, float y, float width, float height) {
  		// x is fixed at 20 here; only y and size come from the caller.
  		setX(20);
  		setY(y);
  		setSize(width, height);
  		initRect(20, (int)y, (int)width, (int)height);
  		this.text = text;
  		
  		layoutText();
	}
  	
  	@Override
  	public final void release(GL10 gl) {
  		if (sprite != null) sprite.release(gl);
  		super.release(gl);
  	}
  	
    public final void setFont(FontHelper font) {
    	// The new font takes effect at the next setText or setTextBounds, since layout measures
    	// and paints with it then.
    	this.font=font;
    }
    
    private long idleTime;
    private long pressStartTime;
    private float lastTouchY;
    private float startTouchY;
    private float dragOffset;
    
    @Override
    public final boolean onTouchDown(float x, float y) {
    	if (x>getX() && x<getX()+getSize().width && y>getY() && y<getY()+getSize().height) {
    		lastTouchY=y;
    		startTouchY=y;
    	}
    	idleTime = 0;
    	pressStartTime = System.currentTimeMillis();
    	return false;
    }
    
    @Override
    public final void drawContent(GL10 gl) {
    	if (sprite!=null) {
    		// The sprite follows the label each frame, so moving the label by paging moves the
    		// text.
    		sprite.setX(getX());
    		sprite.setY(getY());
    		sprite.draw(gl);
    	}
    }
    
    public final boolean advancePage() {
    	pageIndex++;
    	// With pageCount 2, two calls each move the label up one height and return false; the
    	// third resets pageIndex to 0 and returns true, leaving the position as it is.
    	if (pageIndex <= pageCount) {
    		setY(getY() - getSize().height);
    		return false;
    	} else {
    		pageIndex = 0;
    		return true;
    	}
    }
    
    @Override
    public final boolean onTouchMove(float x, float y) {
    	if (x>getX() && x<getX()+getSize().width && y>getY() && y<getY()+getSize().height) {
    		lastTouchY=y;
    	}
    	return false;
    }
    
    @Override
    public final boolean onTouchUp(float x, float y) {
    	if (startTouchY!=0) {
			dragOffset = y-startTouchY;
    	}
    	return false;
    }
    
    @Override
    public final void onUpdate() {
    	if (idleTime>0) {
    		if (dragOffset!=0) {
    			dragOffset=dragOffset*9/10;
    		}
    	}
    }
}
