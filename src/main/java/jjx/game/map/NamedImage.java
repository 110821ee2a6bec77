package jjx.game.map;

import app.game2d.Texture;

/**
 * A sprite sheet image and the name sheets look it up by.
 */
public final class NamedImage {
	public String name;
	public Texture texture;

	public NamedImage(String name, Texture texture) {
		this.name = name;
		this.texture = texture;
	}
}
