package jjx.game.input;

/**
 * A named element that reports itself as the source of its events.
 */
public interface Node {
	public abstract String getName();
	
	public abstract Node getSource();
}
