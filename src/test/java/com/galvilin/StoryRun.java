package com.galvilin;

import com.solromex.Enemy;
import com.solromex.NpcSprite;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.Play;

import org.robolectric.RuntimeEnvironment;

import app.game2d.GameEngine;

/** Drives the new-game story with the player's own taps, joystick drags and buttons (support for the story tests). */
final class StoryRun {
    private StoryRun() {
    }

    /** The screen's own node (the one the scene shows). */
    static Object top() {
        return GameEngine.getInstance().getScene().getChildren().get(0);
    }

    /** A game saved once the story reached the village (prefs "startgame"), then the start and Continue. */
    static GameScene continueInVillage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("startgame", 0).edit().putBoolean("startgame", true)
                .commit();
        Play.start();
        Play.tap("button_jixuyouxix");
        Play.frames(60);
        return (GameScene) top();
    }

    /** In the village: walks up to Ba Ji, who starts her dialogue. */
    static void walkToBaji(GameScene g) {
        for (Object npc : g.mapLayer.npcs) {
            if ("NPC_baji".equals(((NpcSprite) npc).getTag())) {
                walk(g, ((NpcSprite) npc).getX() - 60, ((NpcSprite) npc).getY());
            }
        }
    }

    /** New game on the main menu; the comic's slide-in done. */
    static void newGame() {
        Play.tap("button_kaishiyouxl");
        Play.frames(40);
    }

    /** One tap on the comic page, then the fade and the next page's slide-in (or the story scene). */
    static void turnPage() {
        Play.tap(400, 240);
        Play.frames(60);
    }

    /** Taps (each followed by enough frames for a comic panel) until the story scene gives way to the first stage. */
    static GameScene tapThroughStory() {
        for (int i = 0; i < 60 && !(top() instanceof GameScene); i++) {
            Play.tap(400, 240);
            Play.frames(20);
        }
        Play.frames(100);
        return (GameScene) top();
    }

    /** Waits for the story dialogue (a stage opens it once its band has opened), then taps until it has ended. */
    static void closeDialogue(GameScene g) {
        for (int i = 0; i < 20 && !g.storyDialog.running; i++) {
            Play.frames(10);
        }
        for (int i = 0; i < 20 && g.storyDialog.running; i++) {
            Play.tap(400, 240);
            Play.frames(5);
        }
    }

    /** Walks the hero with the joystick towards (x, y) on the map, until there or the stage changes. */
    static void walk(GameScene g, float x, float y) {
        int stage = g.stage;
        for (int i = 0; i < 6 && g.stage == stage && top() == g && !g.storyDialog.running; i++) {
            float dx = x - g.mapLayer.role.getX(), dy = y - g.mapLayer.role.getY();
            float d = (float) Math.hypot(dx, dy);
            if (d < 20) {
                return;
            }
            Play.drag(106, 400, 106 + 45 * dx / d, 400 + 45 * dy / d, (int) (d / 8) + 1);
        }
    }

    /** Walks up beside the enemy. */
    static void approach(GameScene g, Enemy e) {
        walk(g, e.getX() + (e.getX() < g.mapLayer.role.getX() ? 50 : -50), e.getY());
    }

    /** Fights the stage's enemies until all are down (or a dialogue or dialog starts): walks up, casts the shown skills that are ready, attacks. */
    static void fight(GameScene g) {
        for (int i = 0; i < 80 && g.mapLayer.enemies.size() > 0 && !busy(g); i++) {
            approach(g, (Enemy) g.mapLayer.enemies.get(0));
            for (int s : new int[] {5, 3, 2, 1, 4}) {
                if (!busy(g) && g.skillButtons[s].isVisible() && !g.skillCooling[s]) {
                    Play.tap(g.skillButtons[s].getTag());
                    Play.frames(10);
                }
            }
            if (!busy(g)) {
                Play.hold("button_game_atk", 60);
            }
        }
    }

    static boolean busy(GameScene g) {
        return g.storyDialog.running || ActionDialog.getInstance().isActive() || top() != g;
    }

    /** After the last enemy: waits for the stage's closing dialogue (3 s later), closes it, walks into the exit. */
    static void leave(GameScene g) throws InterruptedException {
        for (int i = 0; i < 10 && !g.storyDialog.running; i++) {
            Thread.sleep(500);
            Play.frames(2);
        }
        closeDialogue(g);
        walk(g, g.mapLayer.mapWidth - 120, 420);
        Play.frames(100);
    }
}
