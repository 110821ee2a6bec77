package app.game2d;

/**
 * A width and a height, in virtual units unless stated otherwise.
 */
public final class ScreenSize {
	public float width;
	public float height;
}
