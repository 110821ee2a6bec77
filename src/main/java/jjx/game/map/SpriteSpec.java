package jjx.game.map;

/**
 * A "Sprite" entry of a map file, applied by Sprite.loadFrom.
 */
public final class SpriteSpec extends MapEntry {
	/** The sprite sheet name. */
	public String name;
	public String imageName;
	public int id;
	public int x;
	public int y;
	/** Hit box size. */
	public int width;
	public int height;
	public float speed;
	/** 0 enables the sprite. */
	public int flag;
	/** 1 mirrors the sprite; enemies read it as their rank. */
	public int direction;
}
