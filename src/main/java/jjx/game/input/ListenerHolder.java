package jjx.game.input;

/**
 * 回调接口持有者
 */
public abstract class ListenerHolder {
	/**
	 * Each slot stays null until set, so every getter can return null.
	 */
	private SceneCallback pressListener;// 点击接口实例
	private SceneCallback moveListener;// 移动接口实例
	private SceneCallback releaseListener;// 离开接口实例
	private SceneCallback cancelListener;// 取消接口实例
	
	/**
	 * 获得移动接口实例
	 */
	public final SceneCallback getMoveListener() {
	    return moveListener;
	}
	
	/**
	 * 获得离开接口实例
	 */
	public final SceneCallback getReleaseListener() {
	    return releaseListener;
	}
	
	/**
	 * 获得取消接口实例
	 */
	public final SceneCallback getCancelListener() {
	    return cancelListener;
	}
	
	/**
	 * 设置点击接口实例
	 * @param pressListener
	 */
	public final void setPressListener(SceneCallback pressListener) {
	    this.pressListener = pressListener;
	}
	
	/**
	 * 设置移动接口实例
	 * @param moveListener
	 */
	public final void setMoveListener(SceneCallback moveListener) {
	    this.moveListener = moveListener;
	}
	
	/**
	 * 获得点击接口实例
	 */
	public final SceneCallback getPressListener() {
	    return pressListener;
	}
}
