package jjx.game.map;

/**
 * A "MapLayer" entry of a map file: one image placed on the map. Sprite2.applyPlacement places
 * it: tileWidth is its x, tileHeight its y, and alpha the source height drawn.
 */
public final class MapLayerSpec extends MapEntry {
	/** The image name, the key into MapBase.layerBitmapRes. */
	public String layerName;
	public String imagePath;
	public int tileWidth;
	public int tileHeight;
	public float alpha;
	/** 1 mirrors the image horizontally. */
	public int flags;
}
