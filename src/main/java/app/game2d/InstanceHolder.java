package app.game2d;

/**
 * 单例
 */
public final class InstanceHolder extends GroupScene{
	private static InstanceHolder instance;
	private InstanceHolder() {
		super();
	}
	
	/**
	 * Created on first call without locking, so first use should come from one thread.
	 */
	public static InstanceHolder getInstance() {
		if (instance == null) {
			instance = new InstanceHolder();
		}
		return instance;
	}
	
}
