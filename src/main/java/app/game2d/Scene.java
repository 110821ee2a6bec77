package app.game2d;

/**
 * Root container GameEngine draws. Its pivotRatio holds the world (map) size.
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
		return getPivotRatio();
	}
	/**
	 * The pivot offset is put back to 0 so the engine's device scale stays about the origin.
	 */
	public final void setSize(int width, int height) {
		setPivotRatio(width, height);
		setPivotOffset(0, 0);
	}
}
