/*
 * Exercises map loading, touch routing and label textures through the engine directly. Binder
 * plays a screen's part: AssetLoader.loadMap calls its bind methods, and it turns each sprite
 * entry into a CycleButton whose clicks land in Binder. Once a Binder is added to the scene and
 * made active, taps from Play reach it. Every test starts with Play.start(), so the engine, view
 * and scene exist before anything loads.
 */
package jjx.game.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torvatra.game.act.gameplay.Play;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game2d.GameEngine;
import jjx.game.button.CycleButton;
import jjx.game.commn.Sprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;

/** The engine's own paths: a map and its sheets loaded and bound; a tap reaching a button's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AssetLoaderTest {
    /** Binds every sprite entry as a CycleButton listening to itself, as the screens do. */
    static class Binder extends MapBase implements ClickListener {
        /**
         * Holds getName() of each clicked jjx.game.input.Node in click order; that Node type
         * differs from the app.game2d.Node that Play walks.
         */
        final List<String> clicked = new ArrayList<>();
        final List<SpriteSpec> sprites = new ArrayList<>();
        String[] sheets;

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
            return sheets;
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
        // a sprite's frame size is that of its first frame
        assertEquals(150, new Sprite("button_quedx", binder).getFrameWidth(), 0);
    }

    /** Input comes back after a map that fails to load, and a load that drops a sheet which never loaded binds the map. */
    @Test
    public void aFailedLoadLeavesInputOnAndABrokenSheetIsDropped() {
        Play.start();
        Binder binder = new Binder();
        // The first load is asked for a sheet that does not exist, and the second loads the same
        // map with no names. Six specs mean both loads bound all three entries.
        binder.sheets = new String[] {"no_such_sheet"};
        AssetLoader.loadMap("tishimap", binder);
        binder.sheets = null;
        AssetLoader.loadMap("tishimap", binder);
        assertEquals(6, binder.sprites.size());
        // Once added and active, the Binder takes taps. Loading a missing map next must not leave
        // input off, which the tap at 440,370 then proves.
        GameEngine.getInstance().getScene().addChild(binder);
        binder.setActive(true);
        AssetLoader.loadMap("no_such_map", binder);
        Play.tap(440, 370);
        assertEquals(List.of("button_quedx"), binder.clicked);
    }

    /** A second finger works a settings toggle after the first finger lifted: its touches are read at its own index. */
    @Test
    public void aSecondFingerWorksAToggleAfterTheFirstLifted() {
        Play.start();
        Play.tap("button_youxixshezhi");
        float[] away = {20, 20};
        fingers(MotionEvent.ACTION_DOWN, 0, new int[] {0}, away);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 1}, away, new float[] {500, 273});
        // After finger id 0 lifts, id 1 is the only pointer and sits at index 0, so the move and
        // the up are read correctly only if the toggle follows each finger's own index.
        fingers(MotionEvent.ACTION_POINTER_UP, 0, new int[] {0, 1}, away, new float[] {500, 273});
        fingers(MotionEvent.ACTION_MOVE, 0, new int[] {1}, new float[] {505, 275});
        fingers(MotionEvent.ACTION_UP, 0, new int[] {1}, new float[] {505, 275});
        Play.frames(5);
        assertTrue(GameEngine.getInstance().getActivity().getSharedPreferences("set", Context.MODE_PRIVATE)
                .getBoolean("music", false));
    }

    /** One touch event of the fingers with these ids at these points; index is the acting finger's. */
    static void fingers(int action, int index, int[] ids, float[]... at) {
        // Builds one PointerProperties and one PointerCoords per id, where at[i] is the point of
        // ids[i] in node space, scaled into view pixels.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0] * GameEngine.getScale().x;
            coords[i].y = at[i][1] * GameEngine.getScale().y;
        }
        long now = SystemClock.uptimeMillis();
        // The acting index fills the action's pointer-index bits; << binds tighter than |, so
        // ACTION_POINTER_DOWN (5) with index 1 gives 5 | 1 << 8 = 261.
        MotionEvent event = MotionEvent.obtain(now, now, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        GameEngine.getInstance().getView().onTouchEvent(event);
        event.recycle();
        Play.frames(1);
    }

    /** A label holds one texture however often its text changes, takes an empty text, and releases before any text. */
    @Test
    public void aLabelKeepsOneTextureAcrossTextChanges() {
        Play.start();
        Set<Integer> live = new HashSet<>();
        int[] next = {1 << 20};
        // This GL10 proxy tracks live texture names. glGenTextures writes one name at the given
        // offset, counting up from 1 << 20 = 1048576, and glDeleteTextures removes count names
        // from the offset.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        ((int[]) args[1])[(Integer) args[2]] = next[0];
                        live.add(next[0]++);
                    } else if (method.getName().equals("glDeleteTextures")) {
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            live.remove(((int[]) args[1])[(Integer) args[2] + i]);
                        }
                    }
                    return null;
                });
        TextLabel label = new TextLabel(20, 20, 300, 90, false);
        // Each text, including the empty one, is set and then drawn, with one more draw after the
        // last; one live texture at the end means every change reused or replaced the same
        // texture.
        for (String text : new String[] {"", "one", "two|lines", "three"}) {
            label.setText(text);
            label.draw(gl);
        }
        label.draw(gl);
        assertEquals(1, live.size());
        // Releasing a label that was never given text or drawn must not throw.
        new TextLabel(20, 20, 300, 90, false).release(gl);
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
        // A tap at 700,50 must reach no button, and after setActive(false) even a tap on the
        // button's own spot records nothing.
        Play.tap(700, 50);
        assertEquals(1, binder.clicked.size());
        binder.setActive(false);
        Play.tap(440, 370);
        assertEquals(1, binder.clicked.size());
    }
}
