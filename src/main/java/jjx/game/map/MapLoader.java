package jjx.game.map;

/**
 * Receives a map once AssetLoader.loadMap has read it.
 */
public interface MapLoader {
	void load(MapData mapData);
}
