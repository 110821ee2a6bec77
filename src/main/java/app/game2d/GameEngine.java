package app.game2d;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * singleton renderer that draws the current scene, or the loading screen while the scene is not ready,
 * and paces each frame to a fixed interval
 */

public class GameEngine extends GlRenderer {
	private static ScreenSize screenSize;//reference resolution in virtual units
	/**
	 * scale from the reference resolution to device pixels
	 */
	private static PointF scale;
	/**
	 * start time of the current frame in milliseconds
	 */
	private static long lastFrameStart;
	/**
	 * returns the scale applied on the scene
	 */
	public static PointF getScale() {
		return scale;
	}
	/**
	 * duration of the last frame in milliseconds
	 */
	private static long frameTime = 1;
	/**
	 * returns the reference resolution
	 */
	public static ScreenSize getScreenSize() {
		return screenSize;
	}
	private static String TAG=GameEngine.class.getSimpleName();
	private static GameEngine instance;
	private Scene scene=null;
	/**
	 * returns current show scene
	 */
	public final Scene getScene() {
		return scene;
	}
	private GL10 gl;
	/**
	 * returns current GL state
	 */
	public final GL10 getGL() {
		return gl;
	}	
	private GameView view;
	private GameEngine() {
	}
	
	public static GameEngine getInstance() {
		synchronized (GameEngine.class) {
			if (instance == null) {
				instance = new GameEngine();
			}
		}
		return instance;
	}
	@Override
	public final void drawScene(GL10 gl) {
		// Taken before drawing so the wait below covers draw and update time together.
		lastFrameStart = System.currentTimeMillis();
		// Keeps the first GL handle passed in; getGL returns it from then on.
		if (this.gl == null) {
			this.gl = gl;
		}
		// Draw comes before update, so each frame shows the state from the previous update.
		if (scene != null && scene.isReady()) {			
			scene.draw(gl);
			scene.update();
		} else {
			LoadingScreen.getInstance().draw(gl);			
		}
		// Busy-waits, yielding, until frameIntervalMs has elapsed; a 5 ms frame spins about 11 ms
		// more at 16.
		while (System.currentTimeMillis() - lastFrameStart < GameConfig.frameIntervalMs) {
			Thread.yield();
		}
		if (GameConfig.showFps) {
			// After the wait this is at least frameIntervalMs, so it is nonzero while that is
			// positive; a 20 ms frame prints 50.
			frameTime = System.currentTimeMillis() - lastFrameStart;
			System.out.println("ftp:" + (1000 / frameTime));
		}
	}
	
	private JJMain activity;
	public int memoryClass;

	public final void attachActivity(JJMain activity) {
		this.activity = activity;
		// Per-app heap limit in megabytes, as reported by ActivityManager.
		memoryClass=((ActivityManager)activity.getSystemService(
		        JJMain.ACTIVITY_SERVICE)).getMemoryClass();		
	}
	public final void setScene(Scene scene) {
		this.scene = scene;
		this.scene.setPivotOffset(0, 0);
		// Needs initDisplay to have run first, since scale is created there.
		this.scene.setScaleX(scale.x);
		this.scene.setScaleY(scale.y);
		this.scene.setVisible(true);		
	}
	
	public final void setView(GameView view) {
		this.view = view;
		this.view.setVisibility(View.VISIBLE);
		
		this.view.setFocusable(true);
		this.view.setRenderer(this);
	}
	public final GameView getView() {
		return view;
	}
	/**
	 * computes the scale from the device resolution to the reference resolution
	 */
	public final void initDisplay() {
		GameConfig.screenWidth = 800;
		GameConfig.screenHeight = 480;
		screenSize = new ScreenSize();
		scale = new PointF(0, 0);
		DisplayMetrics dm = new DisplayMetrics();
		// Needs attachActivity first.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenSize.width = dm.widthPixels;
		screenSize.height = dm.heightPixels;
		// Device pixels over reference units: a 1280x720 display gives 1.6 by 1.5. Afterward
		// screenSize holds the reference size, not the device size.
		scale.x = screenSize.width / GameConfig.screenWidth;
		scale.y = screenSize.height / GameConfig.screenHeight;
		screenSize.width = GameConfig.screenWidth;
		screenSize.height = GameConfig.screenHeight;
	}
	public final Activity getActivity() {
		return activity;
	}
	public final void shutdown() {
		activity = null;
		view.destroyDrawingCache();
		view = null;
		System.exit(0);
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		activity.onGlSurfaceCreated();
	}
}
