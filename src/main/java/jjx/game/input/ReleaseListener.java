package jjx.game.input;

/**
 * Told when a pressed button is let go, by lifting or by dragging off it.
 */
public interface ReleaseListener {
	void onButtonRelease(Node src);
}
