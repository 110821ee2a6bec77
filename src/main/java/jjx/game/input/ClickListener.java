package jjx.game.input;

/**
 * Told when a button is clicked: pressed and released inside its bounds.
 */
public interface ClickListener {
	void onButtonClick(Node src);
}
