/*
 * Base renderer that sets fixed GL state once per surface and rebuilds a pixel-sized 2D projection
 * whenever the surface size changes. On every frame it clears the colour buffer, resets the
 * modelview matrix and then calls the subclass's drawScene.
 */
package app.game2d;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GlRenderer implements GLSurfaceView.Renderer{
	public int width,height;
	public abstract void drawScene(GL10 gl);
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		drawScene(gl);
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width=width;
		this.height=height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are swapped, which puts the origin at the top-left with y growing
		// downward. The point (0, height) is the bottom-left pixel.
		GLU.gluOrtho2D(gl, 0.0f, this.width, this.height, 0.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
		gl.glClearColor(0.0f,0.0f,0.0f, 1.0f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glShadeModel(GL10.GL_FLAT);
	}
}
