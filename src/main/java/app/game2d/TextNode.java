/*
 * Node that shows a line of text as a texture. render measures the string with FontHelper, paints
 * it into a bitmap of exactly that size and uploads it as a Texture. drawContent then draws the
 * texture at the node's position. Each render releases the previous texture first.
 */
package app.game2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.FontHelper;

public final class TextNode extends Node {
	private Texture label;
	private String text;
	/**字体辅助*/
	private FontHelper font;
	public TextNode(FontHelper font){
		this.font=font;
		this.font.enableAntiAlias();
	}
	public final void setText(String text){
		render(text, font.getColor());
	}
	public final void render(String text,int color){
		release(GameEngine.getInstance().getGL());
		getSize().width = font.measureText(text);
		getSize().height = font.getLineHeight();
		Bitmap bitmap = Bitmap.createBitmap((int)getSize().width,
				(int)getSize().height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0);
		Canvas canvas = new Canvas(bitmap);
		this.text = text;
		font.setColor(color);
		font.getPaint().setAntiAlias(true);
		// Drawing the baseline at -ascent puts the tops of the glyphs on the bitmap's top edge.
		canvas.drawText(text, 0.0f, 0.0f - font.getMetrics().ascent, font.getPaint());
		label = new Texture(bitmap);
		label.load();
	}
	@Override
	public final void release(GL10 gl){
		// Frees only the texture; unlike Node.release, it neither hides the node nor removes its
		// children.
		if(label!=null){
			label.release(gl);
		}
	}
	@Override
	public final void drawContent(GL10 gl) {
		// label is null until setText or render has run.
		label.draw(gl, getX(), getY());
	}
}
