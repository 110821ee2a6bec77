/*
 * Keeps map-layer textures, sprite sheets and hit boxes across map loads, reusing what the next
 * map still names and freeing the rest. load, called by AssetLoader.loadMap through MapLoader,
 * first drops the layer textures and sprite sheets the new map does not name and loads the newly
 * named ones. It then passes each map entry to the subclass through bindMapLayer or bindSprite and
 * swaps in the new hit boxes. Sprite images are shared between sheets, so an image is freed only
 * when no remaining sheet lists it.
 */
package jjx.game.map;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GameEngine;
import app.game2d.GroupScene;
import app.game2d.Texture;
import jjx.game.commn.HitBox;
import jjx.game.input.TouchDispatcher;

public abstract class MapBase extends GroupScene implements MapLoader {
	/**
	 * Frees each layer texture and each sprite image on the given GL, then empties the four
	 * collections so a later load starts from nothing.
	 */
	@Override
	public void release(GL10 gl) {
		super.release(gl);
		
        Enumeration itr = layerBitmapRes.keys();
        String key = null;
        Texture texture = null;
        System.out.println("-------------------destroy mapImg--------------------");
        while(itr.hasMoreElements()) {
        	key = (String)itr.nextElement();
        	texture = (Texture)layerBitmapRes.get(key);
        	if(texture != null) {
        		texture.release(gl);
        		System.out.println("clear mapImg"+key);
        	}
        }
        System.out.println("-------------------destroy mapImg--------------------");
        
		for(int i = 0;i < spriteBitmaps.size();i++) {
			NamedImage ni = (NamedImage)spriteBitmaps.get(i);
			ni.texture.release(gl);
			System.out.println("clear sprite bitmap="+ni.name);
		}
		
		spriteBitmaps.clear();
		spriteCache.clear();
        layerBitmapRes.clear();
        hitBoxes.clear();
        
		
		super.release(gl);
	}

	// contains actions for sprites, etc.
    public final Hashtable spriteCache = new Hashtable();

    /**
     * Keyed by layer image name, with one texture per name.
     */
    public final Hashtable<String, Texture> layerBitmapRes = new Hashtable<String, Texture>();

    /**
     * Holds NamedImage entries, one per sprite image name, filled by loadSpriteSheet and searched
     * by findSpriteIndex.
     */
    public final ArrayList spriteBitmaps = new ArrayList();
    
    public final ArrayList hitBoxes = new ArrayList();

    public int mapWidth, mapHeight;

    public abstract void bindMapLayer(MapLayerSpec mapLayerSpec);
    
    public abstract void bindSprite(SpriteSpec spriteSpec);
    
    public abstract String[] getSpriteNames();
    
    @Override
    public final void load(MapData mapData) {
        mapWidth = mapData.mapWidth;
        mapHeight = mapData.mapHeight;
        // Process layer adds/changes, including cleanup of bitmap resources.
        Enumeration layers = layerBitmapRes.keys();
        while(layers.hasMoreElements()) {
        	String key = (String)layers.nextElement();
        	// Example: with old layers {a, b} and new layers {b, c}, a is released and removed, b
        	// is kept, and c is loaded below.
        	if(!mapData.layerNames.contains(key)) {
                System.out.println("-------------------destroy mapImg--------------------");
                Texture texture = (Texture) layerBitmapRes.get(key);
                layerBitmapRes.remove(key);
                System.out.println("layerBitmapRes.size="+layerBitmapRes.size());
                if (texture != null) {
                	System.out.println("clear "+key);
                	texture.release(GameEngine.getInstance().getGL());
                }
                System.out.println("-------------------destroy mapImg--------------------");
                
        	}
        }
        layers = layerBitmapRes.keys();
        while(layers.hasMoreElements()) {
        	String key = (String)layers.nextElement();
        	System.out.println("has layer  "+key);
        }
        
        for (Iterator itr = mapData.layerNames.iterator(); itr.hasNext(); ) {
            String layerName = (String) itr.next();
            if (!layerBitmapRes.containsKey(layerName)) {
            	System.out.println("new load layer "+layerName);
            	Bitmap bitmap = AssetLoader.loadBitmap(layerName);
            	Texture texture = new Texture(bitmap);
            	layerBitmapRes.put(layerName,texture);
            }
        }
        // Process sprite adds/changes, including cleanup of bitmap resources.
        String[] spriteNames = getSpriteNames();
        // Names from getSpriteNames are added so those sheets stay loaded whatever the map lists.
        // A null array or a null element is skipped.
        if (spriteNames != null) {
            for (int i = 0; i < spriteNames.length; i++) {
                if (spriteNames[i] != null)
                    mapData.spriteNames.add(spriteNames[i]);
            }
        }
        
        ArrayList clearedImages = new ArrayList();
        Enumeration sprites = spriteCache.keys();
        while(sprites.hasMoreElements()) {
        	String key = (String)sprites.nextElement();
        	// A sheet that the new map does not name is dropped, and its image names are collected
        	// as candidates for release.
        	if (!mapData.spriteNames.contains(key)) {
        		System.out.println("----------------delet sprite "+key+"---------------------");
        		ArrayList sheet = (ArrayList) spriteCache.get(key);
                spriteCache.remove(key);
                // A sheet that stopped loading part-way can hold fewer than four elements.
                String[] names = sheet.size() > 3 ? (String[]) sheet.get(3) : new String[0];
                // (1) Collect images of sprites that are not referenced anymore:
                for (int i = 0; i < names.length; i++)
                	clearedImages.add(names[i]);
        	}
        	
        }
        // (2) Deal with images that are referenced:
        ArrayList activeImages = new ArrayList();
        // Images still listed by a kept sheet must stay loaded, even if a dropped sheet listed
        // them too.
        sprites = spriteCache.keys();
        while(sprites.hasMoreElements()) {
        	String key = (String)sprites.nextElement();
        	System.out.println("has sprite  "+key);
        	ArrayList sheet = (ArrayList) spriteCache.get(key);
        	if(sheet.size() > 3) {
                String[] names = (String[]) sheet.get(3);
                for (int i = 0; i < names.length; i++)
                    activeImages.add(names[i]);
        	}
        }
        // Now we know the clear and active image lists, so we need to do cleanup:
        for (int i = clearedImages.size() - 1; i >= 0; i--) {
            // Example: dropped sheet X lists h.png and w.png, and kept sheet Y lists w.png, so
            // only h.png is released. A name collected twice is found once; the second lookup
            // returns -1, so the texture is not released twice.
            String name = (String) clearedImages.get(i);
            if (!activeImages.contains(name)) {
            	int spriteIndex = findSpriteIndex(name);
                if (spriteIndex != -1) {
                	NamedImage ni = (NamedImage)spriteBitmaps.get(spriteIndex);
                	System.out.println("clear sprite bitmap="+ni.name);
                	ni.texture.release(GameEngine.getInstance().getGL());
                	spriteBitmaps.remove(ni);
                }
            }
        }

        // New sheets load after the cleanup, so loadSpriteSheet sees only surviving images in
        // spriteBitmaps and reuses them instead of loading them again.
        for (Iterator itr = mapData.spriteNames.iterator(); itr.hasNext(); ) {
            String spriteName = (String) itr.next();
            if (!spriteCache.containsKey(spriteName)) {
            	System.out.println("new load sprite "+spriteName);
                spriteCache.put(spriteName, AssetLoader.loadSpriteSheet(spriteName, this));
            }
        }
        
        // Process entries ...
        for (Iterator itr = mapData.entries.iterator(); itr.hasNext(); ) {
            // Entries are bound in file order, after every texture and sheet they may need is in
            // place.
            MapEntry entry = (MapEntry) itr.next();
            if (entry.type.equals("MapLayer"))
                bindMapLayer((MapLayerSpec) entry);
            if (entry.type.equals("Sprite"))
                bindSprite((SpriteSpec) entry);
        }
        // The boxes are the loaded map's; those of an earlier load go.
        hitBoxes.clear();
        for (Iterator itr = mapData.hitBoxes.iterator(); itr.hasNext(); ) {
            HitBox hitBox = (HitBox) itr.next();
            hitBoxes.add(hitBox);
        }
        // Re-enables the input that AssetLoader.loadMap disabled before reading.
        TouchDispatcher.getInstance().setEnabled(true);
    }

    /**
     * Searches from the end and returns the index of the last match, or -1 when the name is
     * absent.
     */
    public final int findSpriteIndex(String spriteName) {
        for (int i = spriteBitmaps.size() - 1; i >= 0; i--) {
        	NamedImage ni = (NamedImage) spriteBitmaps.get(i);
            if (ni.name.equals(spriteName))
                return i;
        }
        return -1;
    }
    
}
