package jjx.game.map;

/**
 * One entry of a map file: its type ("MapLayer" or "Sprite") and its order.
 */
public class MapEntry {
	public String type;
	public int order;
}
