/*
 * Keeps one SceneCallback per kind of animation end for a node: move, fade, bounce and scale.
 * Every field starts null and the getters return it unchanged, so a caller that reads a listener
 * nobody has set gets null. Only move and fade have setters.
 */
package jjx.game.input;

/**
 * Holds the listeners told when a node's move, fade, bounce or scale animation ends.
 */
public abstract class ListenerHolder {
	private SceneCallback moveEndListener;
	private SceneCallback fadeEndListener;
	private SceneCallback bounceEndListener;
	private SceneCallback scaleEndListener;
	
	public final SceneCallback getFadeEndListener() {
	    return fadeEndListener;
	}
	
	public final SceneCallback getBounceEndListener() {
	    return bounceEndListener;
	}
	
	public final SceneCallback getScaleEndListener() {
	    return scaleEndListener;
	}
	
	public final void setMoveEndListener(SceneCallback moveEndListener) {
	    this.moveEndListener = moveEndListener;
	}
	
	public final void setFadeEndListener(SceneCallback fadeEndListener) {
	    this.fadeEndListener = fadeEndListener;
	}
	
	public final SceneCallback getMoveEndListener() {
	    return moveEndListener;
	}
}
