package jjx.game.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvatra.game.act.gameplay.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.button.CycleButton;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;

/** The engine's own paths: a map and its sheets loaded and bound; a tap reaching a button's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AssetLoaderTest {
    /** Binds every sprite entry as a CycleButton listening to itself, as the screens do. */
    static class Binder extends MapBase implements ClickListener {
        final List<String> clicked = new ArrayList<>();
        final List<SpriteSpec> sprites = new ArrayList<>();

        @Override
        public void bindMapLayer(MapLayerSpec spec) {}

        @Override
        public void bindSprite(SpriteSpec spec) {
            sprites.add(spec);
            CycleButton button = new CycleButton(spec.name, this);
            button.loadFrom(spec);
            button.enableScreenSpace();
            button.clickListener = this;
            addChild(button);
        }

        @Override
        public String[] getSpriteNames() {
            return null;
        }

        @Override
        public void onButtonClick(Node src) {
            clicked.add(src.getName());
        }
    }

    @Test
    public void mapEntriesAndSheetsAreLoadedAndBound() {
        Play.start();
        Binder binder = new Binder();
        AssetLoader.loadMap("tishimap", binder);
        assertEquals(3, binder.sprites.size());
        SpriteSpec panel = binder.sprites.get(0);
        assertEquals("tishiback", panel.name);
        assertEquals(370, panel.x);
        assertEquals(330, panel.y);
        assertEquals(280, panel.width);
        // the sheet: frame rects, frame layers, sequences, image names, hit boxes
        ArrayList<?> sheet = (ArrayList<?>) binder.spriteCache.get("button_quedx");
        assertEquals(5, sheet.size());
        assertEquals(2, ((int[][]) sheet.get(2)).length);
        assertEquals("button_quedx.png", ((String[]) sheet.get(3))[0]);
        assertTrue(binder.findSpriteIndex("button_quedx.png") >= 0);
    }

    @Test
    public void tapThroughGameViewReachesTheButtonOfAnActiveScene() {
        Play.start();
        Binder binder = new Binder();
        AssetLoader.loadMap("tishimap", binder);
        GameEngine.getInstance().getScene().addChild(binder);
        binder.setActive(true);
        Play.tap(440, 370);
        assertEquals(List.of("button_quedx"), binder.clicked);
        Play.tap(700, 50);
        assertEquals(1, binder.clicked.size());
        binder.setActive(false);
        Play.tap(440, 370);
        assertEquals(1, binder.clicked.size());
    }
}
