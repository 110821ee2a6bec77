package jjx.game.commn;

/**
 * A tint passed to glColor4f. Every channel starts at 1, so an untouched color draws untinted.
 */
public final class RgbaColor {
	public float red = 1f;
	public float green = 1f;
	public float blue = 1f;
	public float alpha = 1f;
}
