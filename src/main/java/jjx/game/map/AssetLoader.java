/*
 * Reads images, sprite sheets and maps from the app's asset folder. loadBitmap decodes one image.
 * loadSpriteSheet parses a binary .spt file into a list of int arrays and registers any image it
 * names that the given MapBase does not already hold, so images shared by several sheets load
 * once. loadMap parses a binary map file into MapData and passes it to a MapLoader. Every binary
 * read goes through DataInputStream, so the files must hold big-endian ints and floats and
 * modified-UTF strings in exactly the order read here.
 */
package jjx.game.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.game2d.GameEngine;
import app.game2d.Texture;
import jjx.game.commn.HitArea;
import jjx.game.commn.HitBox;
import jjx.game.input.TouchDispatcher;

public final class AssetLoader {
    /**
     * Returns null when neither the name nor its jpg variant can be opened. The variant cuts the
     * name at the first dot, so "bg.png" becomes "bg.jpg" and "a.b.png" becomes "a.jpg"; a name
     * with no dot makes substring throw, which also ends in null. BitmapFactory.decodeStream
     * returns null for data it cannot decode without throwing, so such a file comes back as null
     * and is not retried as jpg.
     */
    public static final Bitmap loadBitmap(String fileName) {
        InputStream inStream;
        Bitmap res;
        try {
            inStream = GameEngine.getInstance().getActivity().getAssets().open(fileName);
            res = BitmapFactory.decodeStream(inStream);
            inStream.close();
        }
        catch (Exception e) {
            // 找不到时改用同名 jpg 文件
            try {
                inStream = GameEngine.getInstance().getActivity().getAssets().open(fileName.substring(0,fileName.indexOf(".")) + "." + "jpg");
                res = BitmapFactory.decodeStream(inStream);
                inStream.close();
            }
            catch (Exception ex) {
                e.printStackTrace();
                ex.printStackTrace();
                res = null;
            }
        }
        return res;
    }
    
    /**
     * The result list holds frameData, frameLayers, frameSequences, imageNames and hitBoxes at
     * indexes 0 to 4, as Sprite reads them. MapBase reads image names from index 3. Stream layout: int count then UTF names; int
     * count of 5-int records; int count of blocks, each an int length of 6-int frames; int count
     * of lists, each an int length then ints; int count of 6-int boxes.
     */
    public static final ArrayList loadSpriteSheet(String fileName, MapBase mapScene) {
        ArrayList sheet = new ArrayList();
        // The name is given without its extension; ".spt" is appended here.
        try (DataInputStream stream = new DataInputStream(GameEngine.getInstance().getActivity().getResources().getAssets().open(fileName + ".spt"))) {
            String[] imageNames = new String[stream.readInt()];
            
            for (int i = 0; i < imageNames.length; i++) {
                imageNames[i] = stream.readUTF();
            }
            for (int spriteIndex = 0; spriteIndex < imageNames.length; spriteIndex++) {
                // Skipping names already present keeps one Texture per image name in
                // spriteBitmaps, which MapBase.load relies on when it releases images that no
                // sheet still uses.
                if (mapScene.findSpriteIndex(imageNames[spriteIndex]) == -1) {
                	Texture texture = new Texture(loadBitmap(imageNames[spriteIndex]));
                    mapScene.spriteBitmaps.add(new NamedImage(imageNames[spriteIndex], texture));
                }
            }
            
            int frameDataCount = stream.readInt();
            int[][] frameData =  new int[frameDataCount][];
            for (int i = 0; i < frameData.length; i++) {
                // Each frame-data record is exactly five ints.
                frameData[i] = new int[5];
                for (int j = 0; j < frameData[i].length; j++) {
                    frameData[i][j] = stream.readInt();
                }
            }
            sheet.add(frameData);
            
            int frameLayersCount = stream.readInt();
            int[][][] frameLayers = new int[frameLayersCount][][];
            for (int i = 0; i < frameLayers.length; i++) {
                // Each block has its own count of six-int layer records, so blocks can differ in
                // length.
                int layerCount = stream.readInt();
                frameLayers[i] = new int[layerCount][];
                for (int j = 0; j < frameLayers[i].length; j++) {
                    frameLayers[i][j] = new int[6];
                    for (int k = 0; k < frameLayers[i][j].length; k++) {
                        frameLayers[i][j][k] = stream.readInt();
                    }
                }
            }
            sheet.add(frameLayers);
            
            int sequenceCount = stream.readInt();
            int[][] frameSequences = new int[sequenceCount][];
            for (int i = 0; i < frameSequences.length; i++) {
                int frameCount = stream.readInt();
                frameSequences[i] = new int[frameCount];
                for (int j = 0; j < frameSequences[i].length; j++) {
                    frameSequences[i][j] = stream.readInt();
                }
            }
            sheet.add(frameSequences);
            // The names array is added after the sequences, which puts it at index 3; MapBase.load
            // reads it from that index.
            sheet.add(imageNames);
            int boxCount = stream.readInt();
            int[][] hitBoxes = new int[boxCount][];
            for (int i = 0; i < hitBoxes.length; i++) {
                hitBoxes[i] = new int[6];
                hitBoxes[i][0] = stream.readInt();
                hitBoxes[i][1] = stream.readInt();
                hitBoxes[i][2] = stream.readInt();
                hitBoxes[i][3] = stream.readInt();
                hitBoxes[i][4] = stream.readInt();
                hitBoxes[i][5] = stream.readInt();
            }
            sheet.add(hitBoxes);
        } catch (Exception e) {
        	return sheet;
        }
        return sheet;
    }

    /**
     * The whole file is read before mapLoader.load runs, so the loader always receives a complete
     * MapData.
     */
    public static final void loadMap(String fileName, MapLoader mapLoader) {
        // Input stays off until MapBase.load ends, or until a failed load is reported.
        TouchDispatcher.getInstance().setEnabled(false);
        MapData mapData = new MapData();
        try (DataInputStream stream = new DataInputStream(GameEngine.getInstance().getActivity().getResources().getAssets().open(fileName))) {
            mapData.mapWidth = stream.readInt();
            mapData.mapHeight = stream.readInt();
            int spriteNameCount = stream.readInt();
            for (int i = 0; i < spriteNameCount; i++) {
            	String s = stream.readUTF();
                mapData.spriteNames.add(s);
            }
            int entryCount = stream.readInt();
            // Each entry starts with a UTF type name and an int order. Only MapLayer and Sprite
            // entries read further fields and are stored.
            for (int i = 0; i < entryCount; i++) {
                String itemType = stream.readUTF();
                int itemOrder = stream.readInt();
                if (itemType.equals("MapLayer")) {
                    MapLayerSpec mapLayer = new MapLayerSpec();
                    mapLayer.type = itemType;
                    mapLayer.order = itemOrder;
                    mapLayer.layerName = stream.readUTF();
                    // Layers that share an image name share one entry in layerNames, and
                    // MapBase.load keeps one texture per name.
                    addUniqueString(mapData, mapLayer.layerName);
                    mapLayer.imagePath = stream.readUTF();
                    mapLayer.x = stream.readInt();
                    mapLayer.y = stream.readInt();
                    mapLayer.sourceHeight = stream.readFloat();
                    mapLayer.flags = stream.readInt();
                    mapData.entries.add(mapLayer);
                    continue;
                }
                if (itemType.equals("Sprite")) {
                    SpriteSpec sprite = new SpriteSpec();
                    sprite.type = itemType;
                    sprite.order = itemOrder;
                    sprite.name = stream.readUTF();
                    sprite.imageName = stream.readUTF();
                    sprite.id = stream.readInt();
                    sprite.x = stream.readInt();
                    sprite.y = stream.readInt();
                    sprite.width = stream.readInt();
                    sprite.height = stream.readInt();
                    sprite.speed = stream.readFloat();
                    sprite.flag = stream.readInt();
                    sprite.direction = stream.readInt();
                    mapData.entries.add(sprite);
                }
            }
            int hitAreaCount = stream.readInt();
            for (int i = 0; i < hitAreaCount; i++) {
            	int x1 = stream.readInt();
            	int y1 = stream.readInt();
            	int x2 = stream.readInt();
            	int y2 = stream.readInt();
                // The area is built from two corner points, read in the order x1, y1, x2, y2.
                HitArea hit =  new HitArea(new Point(x1, y1), new Point(x2, y2));
                hit.groupId = stream.readInt();
                hit.layer = stream.readInt();
                mapData.hitAreas.add(hit);
            }
            int hitBoxCount = stream.readInt();
            for (int i = 0; i < hitBoxCount; i++) {
                HitBox hitBox = new HitBox();
                hitBox.x = stream.readInt();
                hitBox.y = stream.readInt();
                hitBox.width = stream.readInt();
                hitBox.height = stream.readInt();
                hitBox.kind = stream.readInt();
                mapData.hitBoxes.add(hitBox);
            }
            // The call stays inside the try, so an exception thrown by the loader is also caught
            // and re-enables input. The stream closes only after the call returns.
            mapLoader.load(mapData);
        }
        catch (Exception e) {
            e.printStackTrace();
            TouchDispatcher.getInstance().setEnabled(true);
        }
    }

    /**
     * Appends the name only when it is not already present.
     */
    private static final void addUniqueString(MapData mapData, String layerName) {
        // A linear scan using equals, so the cost grows with the number of layers and matching is
        // case-sensitive.
        boolean found = false;
        int layerNameIndex = 0;
        for (; layerNameIndex < mapData.layerNames.size(); layerNameIndex++) {
            if (mapData.layerNames.get(layerNameIndex).equals(layerName)) {
                found = true;
                break;
            }
        }
        if (!found)
            mapData.layerNames.add(layerName);
    }
}
