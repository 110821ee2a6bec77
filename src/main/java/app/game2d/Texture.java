package app.game2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image drawn as a textured quad. It may be built on any thread and makes no GL call until it
 * is drawn: the bitmap, which may be null, is uploaded on the GL thread at the first draw, padded
 * to power-of-two sides, while the sizes reported stay the bitmap's own. The bitmap is kept, so a
 * released texture, or one from a lost GL context, uploads again when next drawn.
 */
public final class Texture {
	/** Texture names released since the last draw; they are deleted on the GL thread. */
	private static final ArrayList<Integer> released = new ArrayList<Integer>();
	/** Counts GL contexts; names from an earlier context are stale. */
	private static int context;
	private static final FloatBuffer vertices = newBuffer();
	private static final FloatBuffer texCoords = newBuffer();
	private final Bitmap bitmap;
	private final float width, height;
	private int textureId;
	private int textureContext;
	private float textureWidth, textureHeight;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap != null ? bitmap.getWidth() : 0;
		height = bitmap != null ? bitmap.getHeight() : 0;
	}

	private static FloatBuffer newBuffer() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * A new GL context has started: every texture uploads again when drawn.
	 */
	static void invalidateAll() {
		synchronized (released) {
			context++;
			released.clear();
		}
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	/**
	 * The upload itself waits for the first draw, since only the GL thread may make it.
	 */
	public final void load() {
	}

	/**
	 * Frees the GL texture; it may be called from any thread, any number of times, and gl may be
	 * null. The name is deleted at the next draw, on the GL thread.
	 */
	public final void release(GL10 gl) {
		synchronized (released) {
			if (textureId != 0 && textureContext == context) {
				released.add(textureId);
			}
			textureId = 0;
		}
	}

	/**
	 * Draws the whole image with its top-left corner at (x,y).
	 */
	public final void draw(GL10 gl, float x, float y) {
		draw(gl, x, y, 0, 0, width, height, false);
	}

	/**
	 * Draws the source rectangle (sx,sy,sw,sh), in bitmap pixels, sw by sh at (x,y) under the
	 * current matrix and color.
	 */
	public final void draw(GL10 gl, float x, float y, float sx, float sy, float sw, float sh, boolean f) {
		int id;
		synchronized (released) {
			if (!released.isEmpty()) {
				int[] names = new int[released.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = released.get(i);
				}
				gl.glDeleteTextures(names.length, names, 0);
				released.clear();
			}
			if (bitmap == null) {
				return;
			}
			if (textureId == 0 || textureContext != context) {
				upload(gl);
			}
			id = textureId;
		}
		float u0 = sx / textureWidth;
		float v0 = sy / textureHeight;
		float u1 = (sx + sw) / textureWidth;
		float v1 = (sy + sh) / textureHeight;
		vertices.clear();
		vertices.put(x).put(y).put(x + sw).put(y).put(x).put(y + sh).put(x + sw).put(y + sh);
		vertices.position(0);
		texCoords.clear();
		texCoords.put(u0).put(v0).put(u1).put(v0).put(u0).put(v1).put(u1).put(v1);
		texCoords.position(0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void upload(GL10 gl) {
		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		textureId = names[0];
		textureContext = context;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// Modulate keeps glColor4f tint and alpha applied to the texture.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		int w = powerOfTwo(bitmap.getWidth());
		int h = powerOfTwo(bitmap.getHeight());
		textureWidth = w;
		textureHeight = h;
		if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			// GLES 1.0 needs power-of-two sides: the bitmap goes top-left in a transparent one.
			Bitmap padded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, padded, 0);
			padded.recycle();
		}
	}

	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}
}
