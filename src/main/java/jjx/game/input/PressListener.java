package jjx.game.input;

/**
 * Told when a button is pressed down.
 */
public interface PressListener {
	void onButtonPress(Node src);
}
