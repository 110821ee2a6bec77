package com.galvilin;

import android.content.SharedPreferences;

import com.torvatra.game.act.gameplay.Play;

import org.robolectric.RuntimeEnvironment;

import app.game2d.GameEngine;
import app.game2d.Node;

/** Saved progress and the walks the village / world map / level tests share. */
final class WorldPlay {
    /** A saved game past the first village dialogues (8, 10, 16), so the village teleporter is open. */
    static void savedGame() {
        save("startgame", "startgame", true);
        for (int i : new int[] {8, 10, 16}) {
            save("recorddialog", "recorddialog" + i, true);
        }
    }

    static void save(String file, String key, Object value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    /** The screen on top of the current scene. */
    static Node top() {
        return (Node) GameEngine.getInstance().getScene().getChildren().get(0);
    }

    static boolean shown(String name) {
        try {
            Play.find(name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Main menu -> Continue -> the village. */
    static void continueToVillage() {
        Play.tap("button_jixuyouxix");
        Play.frames(20);
    }

    /** In the village: the joystick pushed down-right walks the hero along the lower lane onto the teleporter. */
    static void walkToWorldMap() {
        for (int i = 0; i < 6 && !(top() instanceof MapScreen); i++) {
            Play.drag(104, 397, 184, 460, 40);
        }
        Play.frames(40);
    }

    /** On the world map: chapter n's level screen, slid in. */
    static void openChapter(int n) {
        Play.tap("choice_map_" + n);
        Play.frames(60);
    }
}
