package jjx.game.map;

import java.util.ArrayList;

import jjx.game.commn.HitArea;
import jjx.game.commn.HitBox;

/**
 * A map file as read by AssetLoader.loadMap.
 */
public final class MapData {
	public int mapWidth, mapHeight;
	public final ArrayList<String> spriteNames = new ArrayList<String>();
	/** Distinct layer image names, one texture each. */
	public final ArrayList<String> layerNames = new ArrayList<String>();
	/** MapLayerSpec and SpriteSpec entries in file order. */
	public final ArrayList<MapEntry> entries = new ArrayList<MapEntry>();
	public final ArrayList<HitArea> hitAreas = new ArrayList<HitArea>();
	public final ArrayList<HitBox> hitBoxes = new ArrayList<HitBox>();
}
