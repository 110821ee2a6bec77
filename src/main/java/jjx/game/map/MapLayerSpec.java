package jjx.game.map;

/**
 * A "MapLayer" entry of a map file: one image placed on the map, placed by
 * ImageSprite.applyPlacement.
 */
public final class MapLayerSpec extends MapEntry {
	/** The image name, the key into MapBase.layerBitmapRes. */
	public String layerName;
	public String imagePath;
	public int x;
	public int y;
	/** The source height drawn. */
	public float sourceHeight;
	/** 1 mirrors the image horizontally. */
	public int flags;
}
