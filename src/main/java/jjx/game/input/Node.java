package jjx.game.input;

/**
 * A named element that can report its parent.
 */
public interface Node {
	public abstract String getName();
	
	public abstract Node getParent2();
}
