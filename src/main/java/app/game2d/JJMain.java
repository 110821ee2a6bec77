package app.game2d;

import android.app.Activity;

/**
 * The game's activity: resources load once the GL surface exists, and pausing and resuming also
 * pause and resume the GL view.
 */
public abstract class JJMain extends Activity {
	private boolean resourcesLoaded;
	public abstract void loadResources();
	public abstract void onGamePause();
	public abstract void onGameResume();
	/**
	 * Called on the GL thread by GameEngine.onSurfaceCreated. Only the first call loads
	 * resources; a new surface reuses them, since textures upload again when drawn.
	 */
	public void onGlSurfaceCreated() {
		// Texture names from an earlier context mean nothing in this one.
		Texture.invalidateAll();
		if (!resourcesLoaded) {
			resourcesLoaded = true;
			loadResources();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		GameEngine.getInstance().getView().onPause();
		onGamePause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		GameEngine.getInstance().getView().onResume();
		onGameResume();
	}
	public static void exitApp(Activity activity) {
		activity.finish();
	}
}
