/*
 * Drives Main under Robolectric the way a device would. start() builds the activity, then plays
 * the GL thread's part by calling GameEngine's surface and draw methods with one shared GL10.
 * Input goes in as MotionEvents to the engine's view, or as a back key to Main. Every input helper
 * ends in frames(), so posted work and the game's reaction finish before it returns. find, centre
 * and screen read the live scene tree. controller is set by start() and read by restart, back and
 * music, so start() must run first.
 */
package com.torvatra.game.act.gameplay;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game2d.GameEngine;
import app.game2d.Node;
import app.game2d.Scene;
import app.game2d.TextNode;
import gles.GlStandIn;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;

/**
 * The start: runs Main under Robolectric (its host) as a device would, playing the GL thread's part
 * (GameEngine's surface calls and frames with the GL10 stand-in) and the screen's (touches through
 * GameView, the back key through Main), driven by a script: mvn -q test -Dtest=Play -Dplay=script.txt
 * The tests use the same calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
    /**
     * Replaced on each restart; back(), music() and the lifecycle tests read it.
     */
    static ActivityController<Main> controller;
    static final GL10 gl = GlStandIn.create();
    /**
     * Counts the shown toasts that screen() has already printed; it only moves forward, so each
     * toast appears in one screen() output only.
     */
    static int toastsSeen;

    /** Starts Main, then the GL surface (800x480 device), and draws the first frames. */
    public static Main start() {
        // Raw audio decodes, as a device's codecs would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs create, start, postCreate, resume and visible, so Main is resumed before
        // the surface exists; the surface calls then follow the renderer order of created,
        // changed, then draw.
        controller = Robolectric.buildActivity(Main.class).setup();
        GameEngine engine = GameEngine.getInstance();
        engine.onSurfaceCreated(gl, null);
        engine.onSurfaceChanged(gl, 800, 480);
        frames(5);
        return controller.get();
    }

    /** Destroys the activity and starts a new one on the same saved data. */
    public static Main restart() {
        // the engine's singletons outlive the activity here, so the old screens are let go as the process would
        GameEngine.getInstance().getScene().release(gl);
        // The scene is released while the engine still holds it, before the activity goes; shared
        // preferences stay in the Robolectric application, which is what lets the new launch read
        // saved data back.
        controller.pause().stop().destroy();
        return start();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Idling before each draw runs what input or lifecycle calls posted to the main
            // thread; the idle after the loop runs what the last frame posted.
            shadowOf(Looper.getMainLooper()).idle();
            GameEngine.getInstance().onDrawFrame(gl);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates come in the space that node bounds use and are multiplied by
        // GameEngine.getScale() into view pixels; the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GameEngine.getScale().x,
                y * GameEngine.getScale().y, 0);
        GameEngine.getInstance().getView().onTouchEvent(event);
        // The event returns to the pool once the view has handled it, so the view must not keep
        // it; one frame then lets the game react.
        event.recycle();
        frames(1);
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    public static void tap(String name) {
        float[] at = centre(name);
        tap(at[0], at[1]);
    }

    public static void hold(String name, int count) {
        hold(name, count, () -> { });
    }

    /** Holds the named control `count` frames, running `eachFrame` before each. */
    public static void hold(String name, int count, Runnable eachFrame) {
        float[] at = centre(name);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // The finger stays down for count frames and lifts only after the last one; eachFrame runs
        // before each of those frames, never after the release.
        for (int i = 0; i < count; i++) {
            eachFrame.run();
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        frames(3);
    }

    public static void drag(float x1, float y1, float x2, float y2, int count) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Moves start at i = 1, so the last one lands exactly on x2,y2; from 0,0 to 100,0 with
        // count 4 they go to 25, 50, 75 and 100. A count of 0 sends no moves.
        for (int i = 1; i <= count; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / count, y1 + (y2 - y1) * i / count);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(3);
    }

    public static void back() {
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(3);
    }

    /** Runs the step with System.exit stopped (a SecurityException ends the step); the status asked for, or -1. */
    public static int exitStatus(org.junit.function.ThrowingRunnable step) throws Throwable {
        // A one-slot array lets the anonymous SecurityManager record the status; it stays -1 when
        // the step never calls System.exit.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including the later setSecurityManager call that
        // restores the old manager; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing is what stops the exit: the exception unwinds the step to the catch
                // below. If the step catches it itself, the status is still recorded. Any other
                // throwable reaches the caller, with the old manager restored by the finally
                // block.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }

    /** The visible node of that map name, top-most first. */
    public static Node find(String name) {
        Node found = find(GameEngine.getInstance().getScene(), name);
        if (found == null) {
            throw new AssertionError("no visible " + name + " on screen:\n" + screen());
        }
        return found;
    }

    /**
     * Searches depth first and last child first, so the sibling drawn last wins and a match inside
     * a child beats the node itself; a hidden or disabled node hides its whole subtree.
     */
    static Node find(Node node, String name) {
        if (node == null || !node.isVisible() || !node.isEnabled()) {
            return null;
        }
        List<?> children = node.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            Node found = find((Node) children.get(i), name);
            if (found != null) {
                return found;
            }
        }
        return name.equals(node.getTag()) ? node : null;
    }

    static float[] centre(String name) {
        Node node = find(name);
        // find has already thrown for a missing name, so node is not null. Sprites use the centre
        // of their bounds; other nodes use position plus half their size, so x 100 with width 50
        // gives 125.
        if (node instanceof Sprite) {
            android.graphics.Rect r = ((Sprite) node).getBounds();
            return new float[] {r.exactCenterX(), r.exactCenterY()};
        }
        return new float[] {node.getX() + node.getSize().width / 2, node.getY() + node.getSize().height / 2};
    }

    /** What a player sees: scene, visible nodes in draw order, texts, new toasts, music. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        Scene scene = GameEngine.getInstance().getScene();
        out.append("scene ").append(scene == null ? "none" : scene.getClass().getSimpleName())
                .append(scene != null && scene.isReady() ? "" : " (loading)").append('\n');
        describe(scene, 1, out);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Toast text is read by reflection from the shadow's text field; a failed lookup prints
        // the exception text instead.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast ").append(field(shadowOf(toasts.get(toastsSeen)), "text")).append('\n');
        }
        out.append("music ").append(music()).append('\n');
        return out.toString();
    }

    static void describe(Node node, int depth, StringBuilder out) {
        if (node == null || !node.isVisible() || !node.isEnabled()) {
            return;
        }
        if (depth > 1) {
            // Indent is two spaces per level below the scene, so a scene child at depth 2 gets two
            // spaces and its child four; a null or empty tag prints as -.
            out.append("  ".repeat(depth - 1)).append(node.getTag() == null || node.getTag().isEmpty() ? "-" : node.getTag()).append(' ')
                    .append(node.getClass().getSimpleName());
            if (node instanceof Sprite) {
                android.graphics.Rect r = ((Sprite) node).getBounds();
                out.append(" at ").append(r.left).append(',').append(r.top).append(" size ").append(r.width())
                        .append('x').append(r.height());
            } else {
                out.append(" at ").append((int) node.getX()).append(',').append((int) node.getY());
                if (node.getSize() != null) {
                    out.append(" size ").append((int) node.getSize().width).append('x')
                            .append((int) node.getSize().height);
                }
            }
            if (node instanceof TextNode || node instanceof TextLabel) {
                // getDeclaredField looks only at the node's exact class, so a subclass that
                // declares no text field of its own prints the NoSuchFieldException text.
                out.append(" \"").append(field(node, "text")).append('"');
            }
            out.append('\n');
        }
        for (Object child : node.getChildren()) {
            describe((Node) child, depth + 1, out);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            return e.toString();
        }
    }

    static String music() {
        MediaPlayer player = SoundManager.getInstance().musicPlayer;
        // A playing player prints as the entry name of its raw resource, so music menu means the
        // resource named menu is playing.
        if (player == null || !player.isPlaying()) {
            return "none";
        }
        return controller.get().getResources().getResourceEntryName(shadowOf(player).getSourceResId());
    }

    /** Runs the script named by -Dplay (one command a line), printing each `screen`. */
    @Test
    public void play() throws IOException {
        String script = System.getProperty("play");
        start();
        if (script == null || script.isEmpty() || script.equals("${play}")) {
            System.out.println(screen());
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            // Words split on runs of whitespace. A blank line gives an empty first word and is
            // skipped, like a # line.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "frames" -> frames(Integer.parseInt(w[1]));
                case "tap" -> {
                    if (w.length == 3) {
                        tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    } else {
                        tap(w[1]);
                    }
                }
                case "hold" -> hold(w[1], Integer.parseInt(w[2]));
                case "drag" -> drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                        Float.parseFloat(w[4]), Integer.parseInt(w[5]));
                case "back" -> back();
                case "screen" -> System.out.print(screen());
                case "restart" -> restart();
                default -> throw new IllegalArgumentException("unknown command: " + line);
            }
        }
    }
}
