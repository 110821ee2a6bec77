package com.torvatra.game.act.gameplay;

import com.galvilin.LevelScreen;
import com.solromex.BattleRole;
import com.solromex.Enemy;
import com.solromex.TreasureChest;

import app.game2d.GameEngine;

/** Steps the battle tests share: entering a chapter stage behind the activation gate, walking, fighting. */
public final class BattlePlay {
    /** The game's one weapon of tier 0, worn (bag 1 entry {type 4, tier, worn, icon, slot, stars}). */
    public static void wearWeapon() {
        InventoryManager.addItem(new int[] {4, 0, 1, InventoryManager.equipmentSpriteIds[0][0], 0, 0}, 1);
        GameStorage.savePackets();
    }

    /**
     * Enters sub-level `sub` of chapter `chapter` on difficulty 0 as LevelScreen does once the activation is
     * paid (payFlags 0 and 18 saved, as the paid answer leaves them): the level screen's counters, a new
     * GameScene, its first stage. Then draws the frames in which the stage band opens.
     */
    public static GameScene enter(int chapter, int sub) {
        GameStorage.getInstance().loadPayFlags();
        GameStorage.getInstance().payFlags[0] = true;
        GameStorage.getInstance().payFlags[18] = true;
        GameStorage.getInstance().savePayFlags();
        InventoryManager.chapter = chapter;
        InventoryManager.subLevel = sub;
        GameScene.difficultyLevel = 0;
        InventoryManager.playTime = System.currentTimeMillis();
        InventoryManager.maxCombo = 0;
        InventoryManager.bloodRate = 0f;
        InventoryManager.damageTaken = 0;
        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
        GameScene game = new GameScene();
        GameEngine.getInstance().setScene(game.loadResources());
        game.enterStage("map_" + LevelScreen.MAP_START_INDEX[chapter][sub]);
        InventoryManager.coinCount = 0;
        InventoryManager.stageExp = 0;
        Play.frames(45);
        return game;
    }

    public static BattleRole role(GameScene game) {
        return game.mapLayer.role;
    }

    /**
     * Puts the hero 50 px left of the enemy on its line, facing it, and holds the attack button that many frames,
     * healed before each (enemies' blows land on every frame of their swing, so a hold of 20 can kill).
     */
    public static void attack(GameScene game, Enemy enemy, int frames) {
        BattleRole role = role(game);
        role.setX(enemy.getX() - 50);
        role.setY(enemy.getY());
        role.setFlip(0);
        Play.hold("button_game_atk", frames, () -> role.attribute.setHp(role.attribute.getMaxHp()));
    }

    /**
     * Attacks the first enemy left until none is left (at most `rounds` times 60 frames, in holds of 20);
     * declines the offer of a keyed chest met on the way. The exit is set aside meanwhile: it opens at the last
     * kill, and a combo that ends on it would carry the hero into the next stage.
     */
    public static void killAll(GameScene game, int rounds) {
        TreasureChest exit = chest(game, 0);
        float exitY = exit == null ? 0 : exit.getY();
        if (exit != null) {
            exit.setY(-1000);
        }
        for (int i = 0; i < rounds * 3 && !game.mapLayer.enemies.isEmpty(); i++) {
            if (InventoryManager.isTimerRunning) {
                Play.tap("button_fanhui");
                continue;
            }
            attack(game, (Enemy) game.mapLayer.enemies.get(0), 20);
        }
        if (exit != null) {
            exit.setY(exitY);
        }
    }

    /** Entries of that category in that bag. */
    public static int count(int bag, int category) {
        int n = 0;
        for (Object item : InventoryManager.bags[bag]) {
            n += ((int[]) item)[0] == category ? 1 : 0;
        }
        return n;
    }

    /** Takes the stage's enemies off it, for steps that need the hero alone (no hit, knock-back or death). */
    public static void clearEnemies(GameScene game) {
        for (Object enemy : game.mapLayer.enemies) {
            game.mapLayer.sprites.remove(enemy);
            ((Enemy) enemy).getParent().removeChild((Enemy) enemy, false);
        }
        game.mapLayer.enemies.clear();
    }

    /** The first teleporter / chest of that type (0 exit, 1 silver, 2 gold, 3 boss chest), or null. */
    public static TreasureChest chest(GameScene game, int type) {
        for (Object o : game.mapLayer.teleports) {
            if (((TreasureChest) o).chestType == type) {
                return (TreasureChest) o;
            }
        }
        return null;
    }

    /** Draws frames one by one until the condition holds (true) or `frames` have passed (false). */
    public static boolean until(java.util.function.BooleanSupplier condition, int frames) {
        for (int i = 0; i < frames; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Play.frames(1);
        }
        return condition.getAsBoolean();
    }

    /** Holds the joystick pushed from its centre by (dx, dy) for about `frames` frames, then lets go. */
    public static void walk(float dx, float dy, int frames) {
        float[] c = Play.centre("rocker");
        Play.drag(c[0], c[1], c[0] + dx, c[1] + dy, frames);
    }
}
