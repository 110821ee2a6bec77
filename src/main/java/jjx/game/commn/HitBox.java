package jjx.game.commn;

/**
 * A map's hit box: a rectangle and its kind.
 */
public final class HitBox {
	public int x;
	public int y;
	public int width;
	public int height;
	public int kind;
}
