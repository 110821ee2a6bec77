package app.game2d;

/**
 * Root container GameEngine draws. Its size is the world (map) size.
 */
public class Scene extends Node {
	/**
	 * Ready while shown and filled. release hides and empties a scene, so one being replaced is
	 * not drawn and the engine shows the loading overlay meanwhile.
	 */
	public final boolean isReady() {
		return isVisible() && !getChildren().isEmpty();
	}
	public final ScreenSize getMapSize() {
		return getSize();
	}
	/**
	 * The pivot offset is put back to 0 so the engine's device scale stays about the origin.
	 */
	public final void setMapSize(int width, int height) {
		setSize(width, height);
		setPivotOffset(0, 0);
	}
}
