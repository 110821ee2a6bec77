package app.game2d;

/**
 * The singleton GameEngine draws while the scene is not ready.
 */
public final class LoadingScreen extends GroupScene{
	private static LoadingScreen instance;
	private LoadingScreen() {
		super();
	}
	
	/**
	 * Created on first call without locking, so first use should come from one thread.
	 */
	public static LoadingScreen getInstance() {
		if (instance == null) {
			instance = new LoadingScreen();
		}
		return instance;
	}
	
}
