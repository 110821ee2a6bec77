/*
 * Runs one hostile map sprite from spawn to removal. The constructor finds the type's row in the
 * static tables by its name and derives level-scaled stats into a StatsHolder. It then builds
 * either a boss HP frame in the UI layer or a small bar that drawContent draws above the sprite.
 * onUpdate runs once per update and dispatches on typeIndex, either into a shared state machine
 * for the common types or into one of the per-type update methods. All of them key on the
 * inherited int state: 11 to 15 move, 21 to 25 attack or cast, 51 to 55 recover from hits, 62
 * leads to 61, and 61 ends in die(). Damage arrives through attack(), which lowers HP and sets 62
 * or 65, leaves through hitPlayerIfNear and reportHit to the player's takeHit, and shares static
 * flags in InventoryManager, GameScene.difficultyLevel and GameConfig.frameIntervalMs with the
 * rest of the game.
 */
package com.solromex;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.galvilin.DialogueScene;
import com.galvilin.LevelScreen;
import com.galvilin.TutorialGuide;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.FloatingNumber;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.StatsHolder;
import com.torvatra.game.act.jl.R;
import com.tendcloud.tenddata.TDGAMission;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.map.MapBase;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Texture;
import app.game2d.Viewport;

/**
 * state, stateTime, counter, frame, sequence, displayFrame, hitBoxes and yOffset come from Sprite
 * and are the state machine's memory. stateTime counts updates spent in the current state and is
 * reset by hand on most transitions. counter counts finished animations in the few states that
 * need more than one. yOffset lifts the drawn sprite off its base Y while airborne, and 0 means on
 * the ground.
 */
public final class Enemy extends Sprite {
    /**
     * Holds 42 names, indices 0 to 41, and the position of a name is the typeIndex used by every
     * table below and by the switch in onUpdate. The same name string is also handed to the Sprite
     * constructor.
     */
    public static final String[] enemyNames = new String[]{"enemy_zhu_bai", "enemy_zhu_hong", "enemy_zhu_chii", "enemy_zhu_chi", "enemy_zhu_aozboss", "enemy_lang_chi", "enemy_lang_gong", "enemy_shaci", "enemy_lang_zhan", "enemy_lang_booss", "enemy_xiez", "enemy_fengxingz", "enemy_fengqishi", "enemy_shamBOSS", "enemy_gui_bianf", "enemy_gui_sise", "enemy_gui_yangt", "enemy_gui_niuj", "enemy_gui_naimaBOSS", "enemy_gui_yanghanBOSS", "enemy_you_hua", "enemy_you_futoub", "enemy_you_miao", "enemy_you_xunlongx", "enemy_you_xunlongd", "enemy_you_BOSS", "enemy_bing_bingshi", "enemy_bing_bingc", "enemy_bing_jux", "enemy_bing_jur", "enemy_bing_juq", "enemy_bing_bingnvboss", "enemy_huo_lien", "enemy_huo_lm", "enemy_huo_shou", "enemy_huo_jumo", "enemy_huo_BOSSl", "enemy_shen_zhan", "enemy_shen_gong", "enemy_YIC_BOSS", "enemy_erc_boos2", "enemy_shen_zuizhonBOSS"};
    /**
     * Per-type {x, y} notice box (noticeRange). The player coming inside it starts a chase, and
     * leaving it on either axis ends one.
     */
    public static final float[][] noticeRanges = new float[][]{{200.0F, 100.0F}, {250.0F, 150.0F}, {300.0F, 300.0F}, {300.0F, 300.0F}, {400.0F, 300.0F}, {200.0F, 200.0F}, {500.0F, 300.0F}, {100.0F, 100.0F}, {400.0F, 300.0F}, {800.0F, 500.0F}, {300.0F, 200.0F}, {400.0F, 200.0F}, {400.0F, 200.0F}, {800.0F, 500.0F}, {250.0F, 250.0F}, {300.0F, 300.0F}, {300.0F, 300.0F}, {600.0F, 400.0F}, {600.0F, 400.0F}, {600.0F, 400.0F}, {200.0F, 200.0F}, {300.0F, 100.0F}, {500.0F, 200.0F}, {300.0F, 200.0F}, {400.0F, 250.0F}, {500.0F, 300.0F}, {20.0F, 480.0F}, {20.0F, 20.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {500.0F, 50.0F}, {300.0F, 200.0F}, {200.0F, 100.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}, {300.0F, 200.0F}};
    /**
     * Per-type {x reach, y reach}. The in-range tests use strict less-than on both axes of the
     * distance between player and enemy. With type 0's {100, 20}, a player 90 px away horizontally
     * and 15 px vertically is in range, and one 25 px away vertically is not. range[1] also gates
     * hitPlayerIfNear, and range[0] sets the strafeOffset side and type 17's teleport offset.
     */
    public static final float[][] attackRanges = new float[][]{{100.0F, 20.0F}, {150.0F, 20.0F}, {200.0F, 30.0F}, {200.0F, 30.0F}, {300.0F, 30.0F}, {150.0F, 10.0F}, {400.0F, 20.0F}, {100.0F, 100.0F}, {150.0F, 30.0F}, {300.0F, 20.0F}, {80.0F, 10.0F}, {300.0F, 100.0F}, {150.0F, 30.0F}, {400.0F, 50.0F}, {100.0F, 20.0F}, {180.0F, 30.0F}, {100.0F, 30.0F}, {200.0F, 80.0F}, {200.0F, 80.0F}, {200.0F, 80.0F}, {200.0F, 200.0F}, {150.0F, 20.0F}, {400.0F, 20.0F}, {100.0F, 20.0F}, {150.0F, 50.0F}, {200.0F, 50.0F}, {20.0F, 480.0F}, {20.0F, 20.0F}, {100.0F, 50.0F}, {150.0F, 80.0F}, {500.0F, 50.0F}, {300.0F, 200.0F}, {100.0F, 40.0F}, {150.0F, 50.0F}, {150.0F, 50.0F}, {200.0F, 60.0F}, {300.0F, 200.0F}, {300.0F, 50.0F}, {300.0F, 50.0F}, {300.0F, 50.0F}, {300.0F, 50.0F}, {200.0F, 50.0F}};
    /**
     * Stored through setSpeedX. Patrol and retreat states move exactly getSpeedX() px per update
     * in the facing direction, and chase states hand it to computeVelocity as the step length.
     * Types 7, 20, 26 and 27 have 0, so their patrol and retreat steps add nothing to x. Type 9's
     * leap uses twice this value.
     */
    public static final float[] moveSpeeds = new float[]{1.0F, 1.5F, 2.0F, 2.0F, 1.5F, 3.0F, 2.5F, 0.0F, 3.0F, 8.0F, 3.5F, 2.5F, 3.0F, 2.0F, 4.0F, 3.2F, 3.2F, 3.2F, 3.2F, 3.2F, 0.0F, 2.0F, 1.5F, 4.0F, 3.5F, 2.5F, 0.0F, 0.0F, 2.5F, 2.0F, 1.8F, 5.0F, 4.0F, 3.5F, 3.0F, 2.5F, 2.5F, 2.5F, 2.5F, 2.5F, 2.5F, 3.0F};
    /**
     * One row per type holding the level used at difficultyLevel 0, 1 and 2. In every row the
     * three values rise, so a harder difficulty always gives a higher level for the same type.
     */
    public static final int[][] levelsByDifficulty = new int[][]{{1, 3, 6}, {1, 3, 6}, {2, 4, 7}, {3, 5, 8}, {4, 6, 9}, {11, 13, 16}, {12, 14, 17}, {21, 23, 26}, {13, 15, 18}, {14, 16, 19}, {15, 17, 19}, {23, 25, 28}, {24, 26, 29}, {25, 27, 30}, {41, 43, 46}, {42, 44, 47}, {43, 45, 48}, {44, 46, 49}, {45, 47, 50}, {46, 48, 51}, {31, 33, 36}, {35, 37, 40}, {34, 36, 39}, {32, 34, 37}, {33, 35, 38}, {36, 38, 41}, {62, 64, 67}, {61, 63, 66}, {63, 65, 68}, {64, 66, 69}, {65, 67, 70}, {66, 68, 71}, {51, 53, 56}, {52, 54, 57}, {53, 55, 58}, {54, 56, 59}, {55, 57, 60}, {71, 73, 76}, {72, 74, 77}, {73, 75, 78}, {74, 76, 79}, {100, 130, 150}};
    private int tick;
    /**
     * Destination picked by type 17 in state 0 and applied when state 12's animation ends. It is
     * stored at decision time, so the enemy lands where the player stood then, not where the
     * player is on arrival.
     */
    public float teleportX;
    public float teleportY;
    /**
     * Written in this class only by the type 10 branch of onUpdate, on every update, so for other
     * types it keeps whatever else sets it.
     */
    public boolean untargetable;
    /**
     * Guards the half-HP trigger in attack on stage -4 so it fires once. The separate HP-at-1
     * guard there ignores this flag and fires on every later hit that leaves HP at 1 or less.
     */
    public boolean frozen;
    /**
     * Pixels added to x on each update of an airborne state (54, 62, 65, and 23 for type 9), and
     * zeroed on landing. attack and setState give it the sign that carries the enemy away from the
     * player.
     */
    public float knockback;
    /**
     * Added to yOffset on each airborne update and raised by stateTime times a per-state factor,
     * so a negative start lifts the sprite and gravity brings it back. Landing is detected when
     * yOffset reaches 0 or more, and the speed is then zeroed.
     */
    public float verticalSpeed;
    /**
     * The owning scene. It gives access to mapLayer.role (the player), the sprite and enemy lists,
     * the effect pools and the UI layers, and its stage field is the numeric stage id that die and
     * attack branch on.
     */
    GameScene stage;
    /**
     * Magnitude that setFlip applies to both axes, with the sign of X chosen by the facing. It
     * starts at 1, rank 10 or 11 sets 1.2 or 1.4, and the per-type switch after that overrides it.
     * A rank 10 type 4 therefore ends at 1.5, not 1.2.
     */
    public float scale;
    /**
     * Parallax factor read at the end of onUpdate. Nothing sets it, so it stays 0.
     */
    private float parallaxFactor;
    public int typeIndex;
    /**
     * The table row itself is assigned, not a copy, so writing through this field would change the
     * row for every enemy of the type.
     */
    public float[] noticeRange;
    /**
     * Same shared row as attackRanges[typeIndex]: [0] is horizontal reach, [1] vertical reach.
     */
    public float[] range;
    /**
     * Holds this enemy's level, current and maximum HP, attack, defense, skill defense rate and
     * experience reward, all set in the constructor and read by attack, die and the AI.
     */
    StatsHolder health;
    /**
     * Base stat row from InventoryManager.weaponBaseStats. Index 2 feeds max HP, 0 attack, 1
     * defense, 4 armor and 11 the experience reward. Row 0 is the default, rank 10 picks row 1 and
     * rank 11 row 2. Bosses and type 18 pick row 3 afterwards, so a boss row replaces any rank
     * row.
     */
    public int[] levelStats;
    /**
     * Per-level growth row from InventoryManager.statMultipliers, chosen by the same rules as
     * levelStats. [0] scales HP, [1] attack, [2] defense and [3] the armor ratio.
     */
    public float[] levelGrowth;
    /**
     * Rank mark sprite for rank 10 or 11, null for other ranks. drawContent positions and draws it
     * above the HP bar on every frame, and setFlip counter-flips it.
     */
    public ImageSprite label;
    /**
     * Chase states aim at the player's x plus this value, so the enemy heads for a point one
     * attack reach to the player's left or right rather than onto the player. With the player at x
     * 500 and range[0] 150, an offset of -150 aims at x 350.
     */
    public float strafeOffset;
    /**
     * True for the types that have a head portrait: 4, 9, 13, 19, 25, 31, 36, 39, 40 and 41. It
     * makes setState ignore 51 to 60 and launch on 62. It also puts the HP frame in the UI layer
     * and switches die to the chest reward path.
     */
    private boolean isBoss;
    /**
     * For a boss this is the UI frame added to scene.uiLayer, with the head portrait and the fill
     * as children. For other enemies it is a bar background that is not added to any layer and is
     * drawn by hand in drawContent.
     */
    private ImageSprite hpBar;
    /**
     * Fill whose source region width tracks HP. It is 297 px wide at full HP for bosses and its
     * texture width for others, and attack and updateWarriorAI recompute it after each HP change.
     */
    private ImageSprite hpFill;

    /**
     * rank 10 and 11 add a mark and stronger stat rows, and any other rank gives a plain enemy.
     * GameScene.difficultyLevel must be set before construction, since it picks both the level and
     * the difficulty scale. A boss spawn also adds its HP frame to scene.uiLayer and starts the
     * boss music.
     */
    public Enemy(String name, GameScene scene, MapBase map, int rank) {
        super(name, map);
        this.stage = scene;
        this.scale = 1.0F;
        // name must match an entry of enemyNames exactly. Its position indexes noticeRanges,
        // attackRanges, moveSpeeds and levelsByDifficulty, which all have one row per name in the
        // same order.
        this.typeIndex = MathUtil.indexOfString(enemyNames, name);
        this.noticeRange = noticeRanges[this.typeIndex];
        this.range = attackRanges[this.typeIndex];
        this.setSpeedX(moveSpeeds[this.typeIndex]);
        this.health = new StatsHolder();
        // Each levelsByDifficulty row has three entries, one per difficulty, so difficultyLevel
        // must be 0, 1 or 2. The value picked acts as this enemy's level, stored by setLevel, in every
        // stat formula below.
        this.health.setLevel(levelsByDifficulty[this.typeIndex][GameScene.difficultyLevel]);
        // Default stat rows, kept unless rank, boss status or type 18 pick another row below.
        this.levelStats = InventoryManager.weaponBaseStats[0];
        this.levelGrowth = InventoryManager.statMultipliers[0];
        // The rank mark textures come from SceneLayers. The rank stat rows can still be replaced
        // by the boss rows picked after the switch.
        if (rank == 10) {
            this.label = new ImageSprite("", SceneLayers.eliteMarkTexture);
            this.scale = 1.2F;
            this.levelStats = InventoryManager.weaponBaseStats[1];
            this.levelGrowth = InventoryManager.statMultipliers[1];
        } else if (rank == 11) {
            this.label = new ImageSprite("", SceneLayers.chiefMarkTexture);
            this.scale = 1.4F;
            this.levelStats = InventoryManager.weaponBaseStats[2];
            this.levelGrowth = InventoryManager.statMultipliers[2];
        }

        // Picks which side of the player the chase aims at. The common-type branch of onUpdate
        // rolls it again each time patrol notices the player, and the other branches keep this
        // first choice.
        this.strafeOffset = MathUtil.randomInt(0, 1) == 0 ? this.range[0] : -this.range[0];
        // headIndex selects the portrait file head_<n>.png. -1 means the type has none and so is
        // not a boss. Types 19 and 40 both use portrait 7.
        int headIndex = -1;
        switch (this.typeIndex) {
            case 4:
                this.scale = 1.5F;
                headIndex = 0;
                break;
            case 9:
                this.scale = 1.3F;
                headIndex = 1;
                break;
            case 13:
                headIndex = 2;
                break;
            case 19:
                headIndex = 7;
                this.scale = 1.3F;
                break;
            case 25:
                headIndex = 3;
                break;
            case 31:
                headIndex = 4;
                break;
            case 36:
                headIndex = 5;
                this.scale = 1.5F;
                break;
            case 39:
                headIndex = 6;
                break;
            case 40:
                headIndex = 7;
                break;
            case 41:
                headIndex = 8;
                break;
            default:
                break;
        }

        // Applied after the rank rows, so a boss always uses row 3 whatever its rank.
        if (headIndex != -1) {
            this.isBoss = true;
            this.levelStats = InventoryManager.weaponBaseStats[3];
            this.levelGrowth = InventoryManager.statMultipliers[3];
        }

        // Type 18 gets the boss stat rows and scale 1.3 but keeps isBoss false. It therefore uses
        // the floating HP bar, can enter states 51 to 60, and takes the normal reward path in die.
        if (this.typeIndex == 18) {
            this.levelStats = InventoryManager.weaponBaseStats[3];
            this.levelGrowth = InventoryManager.statMultipliers[3];
            this.scale = 1.3F;
        }

        // Each stat is base × (growth × level + 1) × difficulty scale, where level is the
        // per-difficulty value stored by setLevel. Base 100, growth 0.1, level 5 and scale 1.0 give 100 ×
        // 1.5 × 1.0 = 150.
        int maxHp = (int) (this.levelStats[2] * (this.levelGrowth[0] * this.health.getLevel() + 1.0F) * InventoryManager.difficultyScales[GameScene.difficultyLevel]);
        // Setting max HP first and then HP from it starts every enemy at full health.
        this.health.setMaxHp(maxHp);
        this.health.setHp(this.health.getMaxHp());
        // Attack uses levelStats[0] grown by levelGrowth[1]. Base 20, growth 0.2, level 6 and
        // scale 1.0 give 20 × 2.2 = 44, and the int cast drops any fraction.
        int dodge = (int) (this.levelStats[0] * (this.levelGrowth[1] * this.health.getLevel() + 1.0F) * InventoryManager.difficultyScales[GameScene.difficultyLevel]);
        this.health.setAttack(dodge);
        // Defense uses levelStats[1] grown by levelGrowth[2], by the same formula as HP and
        // attack.
        int crit = (int) (this.levelStats[1] * (this.levelGrowth[2] * this.health.getLevel() + 1.0F) * InventoryManager.difficultyScales[GameScene.difficultyLevel]);
        this.health.setDefense(crit);
        // Armor feeds a ratio that grows more slowly as armor rises. Armor 100 with growth 0.5 and
        // level 5 gives 50 / (50 + 250) ≈ 0.17 before the difficulty scale. Every level in the table is
        // at least 1, so for non-negative armor the denominator stays positive.
        int armor = this.levelStats[4] * this.health.getLevel() * 10;
        float armorGrowth = this.levelGrowth[3];
        float ratio = armor * armorGrowth / (armor * armorGrowth + this.health.getLevel() * 50.0F) * InventoryManager.difficultyScales[GameScene.difficultyLevel];
        this.health.setSkillDefenseRate(ratio);
        // Experience reward is level × levelStats[11] × (difficulty scale truncated to int, plus
        // 1). Level 6, base 10 and scale 1.5 give 6 × 10 × (1 + 1) = 120. A scale of 0.8 gives 6 ×
        // 10 × 1 = 60.
        int defense = this.health.getLevel() * this.levelStats[11] * ((int) InventoryManager.difficultyScales[GameScene.difficultyLevel] + 1);
        this.health.setExp(defense);
        // A boss shows a fixed HP frame in the top-right corner of the screen instead of a bar
        // over its head.
        if (this.isBoss) {
            // The portrait is read from the app assets as head_<headIndex>.png, and
            // try-with-resources closes the stream once it is decoded. Any exception is printed
            // and construction continues.
            try (InputStream headStream = GameEngine.getInstance().getActivity().getAssets().open("head_" + headIndex + ".png")) {
                ImageSprite head = new ImageSprite("", new Texture(BitmapFactory.decodeStream(headStream)));
                this.hpBar = new ImageSprite("bossui", SceneLayers.bossHpFrameTexture);
                this.hpFill = new ImageSprite("", SceneLayers.bossHpFillTexture);
                // The frame's right edge sits on the screen's right edge at the top, and the
                // portrait is also right-aligned at y 0. The fill sits 33 px right of and 26 px
                // below the frame's corner.
                this.hpBar.setX(GameConfig.screenWidth - this.hpBar.getSize().width);
                this.hpBar.setY(0.0F);
                this.hpFill.setX(this.hpBar.getX() + 33.0F);
                this.hpFill.setY(this.hpBar.getY() + 26.0F);
                head.setX(GameConfig.screenWidth - head.getSize().width);
                head.setY(0.0F);
                scene.uiLayer.addChild(this.hpBar);
                this.hpBar.addChild(head);
                this.hpBar.addChild(this.hpFill);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Boss fill width is HP × 297 / maxHp. HP equals max here, so it starts at 297 px.
            this.hpFill.setSourceRegion(0.0F, this.health.getHp() * 297 / this.health.getMaxHp(), this.hpFill.getSize().height);
            // Boss music starts as soon as a boss is created, not when it is first seen.
            SoundManager.getInstance().playMusic(R.raw.boss);
        } else {
            // Non-boss bars use their own textures. The fill starts at its full texture width
            // because HP equals max at this point.
            this.hpBar = new ImageSprite("", SceneLayers.enemyHpBackTexture);
            this.hpFill = new ImageSprite("", SceneLayers.enemyHpFillTexture);
            this.hpFill.setSourceRegion(0.0F, this.health.getHp() * this.hpFill.getSize().width / this.health.getMaxHp(), this.hpFill.getSize().height);
        }
    }

    /**
     * Melee contact test run on every update of an attack state. It needs the player within
     * range[1] of this enemy on both Y and base Y, and one of this frame's hitbox rects
     * overlapping the player's body rect. The player's state group 61 turns it off. It calls
     * reportHit(51) once for each overlapping rect, so two boxes overlapping the body in one frame
     * report twice.
     */
    private void hitPlayerIfNear() {
        if (this.stage.mapLayer.role.getStateGroup() != 61 && Math.abs(this.getY() - this.stage.mapLayer.role.getY()) < this.range[1]) {
            // getHitRects returns rects only for the frame whose displayFrame is set, and then
            // clears it. A second call before displayFrame is set again gets an empty list, so
            // this should be the only hitbox read per frame.
            ArrayList rects = this.getHitRects();
            for (int i = 0; i < rects.size(); i++) {
                Rect rect = (Rect) rects.get(i);
                if (Math.abs(this.stage.mapLayer.role.getBaseY() - this.getBaseY()) < this.range[1] && rect.intersect(this.stage.mapLayer.role.getBodyRect())) {
                    this.reportHit(51);
                }
            }
        }
    }

    /**
     * Removes this enemy from the map and hands out what its death earns. It runs from state 61
     * once the death animation finishes. It removes this from the sprite list, the enemy list and
     * its parent before anything else, so enemies.size() == 0 below means this was the last enemy
     * on the map. Bosses drop a treasure chest that falls to the death spot. Normal enemies give
     * drops and coins, and the last one either schedules the settlement or opens the waiting
     * chests.
     */
    private void die() {
        this.removeAll(false);
        this.stage.mapLayer.sprites.remove(this);
        this.stage.mapLayer.enemies.remove(this);
        this.getParent().removeChild(this, false);
        // The death effect is placed at the enemy's last position and added to the map layer, so
        // it stays after the enemy is gone.
        SkillEffect deathEffect = new SkillEffect("effects_siw", this.stage, this.stage.mapLayer);
        deathEffect.setX(this.getX());
        deathEffect.setY(this.getY());
        this.stage.mapLayer.addChild(deathEffect);
        // Stages with a negative id give no rewards. Their only effect is an OpenExitsTask 3 s
        // after the last enemy dies, which the Timer's thread hands to the GL thread's update
        // loop.
        if (this.stage.stage < 0) {
            if (this.stage.mapLayer.enemies.size() == 0) {
                new Timer().schedule(new OpenExitsTask(this), 3000L);
            }
        } else {
            // Boss reward path, taken whatever the number of enemies left.
            if (this.isBoss) {
                // Restores the 16 ms frame interval that setState(62) raised to 100 ms when the
                // boss was knocked down.
                GameConfig.frameIntervalMs = 16;
                // The true argument selects the boss form of the coin burst for this type.
                this.stage.spawnCoinBursts(this.typeIndex, true, this.getX(), this.getY());
                TreasureChest chest = new TreasureChest("effect_baoxiang", this.stage, this.stage.mapLayer);
                chest.setBounds(128, 140);
                // The chest starts at the top of the screen, horizontally centred in the current
                // view (scrollX plus half the screen width), and moveTo carries it to where the
                // boss died. ChestLandingShake runs when it arrives.
                chest.setX(Viewport.getInstance().getScrollX() + GameConfig.screenWidth / 2.0F);
                chest.setY(0.0F);
                chest.moveTo(1, this.getX(), this.getY(), 5.0F, 2.0F);
                chest.setMoveEndListener(new ChestLandingShake(this));
                // Turns InventoryManager.playTime into the milliseconds elapsed since the value it
                // held before this line.
                InventoryManager.playTime = System.currentTimeMillis() - InventoryManager.playTime;
                chest.droppedBy = this;
                this.stage.mapLayer.spriteLayer.addChild(chest);
                // The chest goes into teleports as well as sprites. The non-boss branch below
                // scans teleports for chests with chestType 0.
                this.stage.mapLayer.teleports.add(chest);
                this.stage.mapLayer.sprites.add(chest);
                // The boss HP frame, with its portrait and fill children, leaves the UI only here,
                // so it stays on screen until the boss actually dies.
                this.stage.uiLayer.removeChild(this.hpBar, true);
            } else {
                if (this.stage.mapLayer.enemies.size() == 0) {
                    // The subLevel + 1 check keeps the lookup inside MAP_START_INDEX[chapter]. If the
                    // current stage is the one just before the next entry's start, SettlementTask
                    // fires 3 s later. Otherwise every chest with chestType 0 is switched to state
                    // 1.
                    if (InventoryManager.subLevel + 1 < LevelScreen.MAP_START_INDEX[InventoryManager.chapter].length
                            && this.stage.stage == LevelScreen.MAP_START_INDEX[InventoryManager.chapter][InventoryManager.subLevel + 1] - 1) {
                        new Timer().schedule(new SettlementTask(this), 3000L);
                    } else {
                        for (TreasureChest chest : (ArrayList<TreasureChest>) this.stage.mapLayer.teleports) {
                            if (chest.chestType == 0) {
                                chest.setState(1);
                            }
                        }
                    }
                }

                // Drops and coin bursts are spawned for every non-boss death, whether or not it
                // was the last enemy.
                this.stage.spawnEnemyDrops(this.typeIndex, false);
                this.stage.spawnCoinBursts(this.typeIndex, false, this.getX(), this.getY());
                SoundManager.getInstance().playSound(SoundManager.bombSound, 1);
            }

            // The experience set in the constructor goes both to the player's role and to the
            // stage's running total in InventoryManager.stageExp.
            this.stage.mapLayer.role.gainExp(this.health.getExp());
            InventoryManager.stageExp += this.health.getExp();

            // Takes up to five soul effects from the scene's pool. A null means the pool has no
            // free effect and that soul is skipped. Each starts at the body centre with a random
            // signed speed and vertical offset, aims at the player's centre as it was at death
            // time, and gets a random counter between 10 and 50.
            for (int i = 0; i < 5; i++) {
                SkillEffect soul = this.stage.mapLayer.acquireFree(this.stage.soulEffects);
                if (soul != null) {
                    soul.setX(this.getX());
                    soul.setY(this.getY() - this.getBoundsHeight() / 2);
                    soul.setState(-1);
                    soul.setSpeed(MathUtil.randomSigned() * 5.0F);
                    soul.setOffsetY(MathUtil.randomSigned() * 5.0F);
                    soul.targetX2 = this.stage.mapLayer.role.getX();
                    soul.targetY2 = this.stage.mapLayer.role.getY() - this.stage.mapLayer.role.getBoundsHeight() / 2;
                    soul.counter = MathUtil.randomInt(10, 50);
                }
            }
        }
    }

    /**
     * State machine for type 41. While the battle is over it only runs the exit for tutorial stage
     * 7. onUpdate lets this type through when isDialoguePlaying is set, so this branch can run.
     */
    private void updateBossState() {
        // While a dialogue plays, onUpdate still calls this method for type 41 only, so this
        // branch runs the boss's part of the cut scene instead of its AI.
        if (InventoryManager.isDialoguePlaying) {
            if (TutorialGuide.stage == 7) {
                // While the dialog box is on screen the boss idles on row 0 facing the player.
                if (this.stage.storyDialog.dialogView.isVisible()) {
                    this.setFrameDelay(0, 2);
                    this.advanceFrame(0, true);
                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                } else {
                    // Once the dialog closes, the boss plays row 1 facing left and fades by 0.01
                    // alpha per update, so from full alpha it disappears after about 100 updates.
                    this.setFrameDelay(0, 2);
                    this.advanceFrame(1, true);
                    this.setFlip(1);
                    this.setAlpha(this.getAlpha() - 0.01F);
                    if (this.getAlpha() <= 0.0F) {
                        // The order matters: the boss leaves its parent first, then the current
                        // scene releases its GL resources, and only then does the new
                        // DialogueScene layer take over. TDGAMission.onCompleted reports the
                        // tutorial step as done.
                        this.getParent().removeChild(this, true);
                        GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
                        GameEngine.getInstance().setScene(new DialogueScene(7, 7).buildLayer());
                        TDGAMission.onCompleted("开始新手教程打boss");
                    }
                }
            } else {
                this.setFrameDelay(0, 2);
                this.advanceFrame(0, true);
            }
        } else {
            // Facing is set toward the player on every update. The chase and dash states below may
            // change it within the same update.
            this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
            switch (this.state) {
                case 0: {
                    // Even while idle the boss creeps 1 px per update in its facing direction
                    // while it is more than 50 px from the player.
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 50.0F) {
                        this.setX(this.getX() + (this.getFlip() == 1 ? -1 : 1));
                    }

                    this.setFrameDelay(0, 1);
                    this.advanceFrame(0, true);
                    // The limit is rolled again on every update, so the state ends on the first
                    // update whose stateTime beats that update's roll. The chance grows as
                    // stateTime climbs, and past 200 it is certain.
                    int delay = MathUtil.randomInt(50, 200);
                    if (this.stateTime++ > delay) {
                        this.stateTime = 0;
                        // Within 50 px the boss picks melee 21 or dash 22 on a randomInt(0, 1)
                        // roll. Farther away it picks 23 or chase 11.
                        if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                            if (MathUtil.randomInt(0, 1) == 0) {
                                this.setState(21);
                                break;
                            }
                            this.setState(22);
                            break;
                        }
                        if (MathUtil.randomInt(0, 1) == 0) {
                            this.setState(23);
                            break;
                        }
                        this.setState(11);
                    }
                    break;
                }
                // Rest state: the boss stands for 100 updates, then returns to idle.
                case 1:
                    this.stateTime++;
                    if (this.stateTime > 100) {
                        this.stateTime = 0;
                        this.setState(0);
                    }
                    break;
                // Chase toward the strafe point. It stops stepping within 60 px of the player,
                // which is wider than the 50 px melee choice in idle, so it does not jitter at the
                // edge.
                case 11: {
                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                    this.advanceFrame(1, true);
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                        float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                        this.setX(this.getX() + step[0]);
                        this.setY(this.getY() + step[1]);
                        // Below a third of max HP each chase step has a small random chance of
                        // switching to 23. The range test below can still overwrite it with 21 in
                        // the same update.
                        if (this.health.getHp() < this.health.getMaxHp() / 3 && MathUtil.randomInt(0, 10) == 2) {
                            this.setState(23);
                        }
                    }

                    if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                            && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                        this.setState(21);
                    }
                    break;
                }
                // The melee row plays once. Below half HP it chains into the dash 22, otherwise
                // the boss returns to idle. The hit check runs on every update of the animation,
                // not just at its end.
                case 21:
                    this.setFrameDelay(2, 2);
                    if (this.advanceFrame(2, false)) {
                        if (this.health.getHp() < this.health.getMaxHp() / 2) {
                            this.setState(22);
                        } else {
                            this.setState(0);
                        }
                    }
                    this.hitPlayerIfNear();
                    break;
                // The dash moves 30 px per update in the facing direction and checks for player
                // contact on each update.
                case 22: {
                    this.setX(this.getX() + (this.getFlip() == 1 ? -30 : 30));
                    this.advanceFrame(3, true);
                    // When tickStateTime(15) reports true the boss turns to the player and
                    // restarts 22. counter reaches 1 on that same first report and sends it to
                    // idle, so each dash runs once.
                    if (this.tickStateTime(15)) {
                        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                        this.setState(22);
                        this.counter++;
                        if (this.counter == 1) {
                            this.counter = 0;
                            this.setState(0);
                        }
                    }
                    this.hitPlayerIfNear();
                    break;
                }
                // Row 5 plays once with contact checks, then the boss returns to idle.
                case 23:
                    this.setFrameDelay(5, 2);
                    if (this.advanceFrame(5, false)) {
                        this.setState(0);
                    }
                    this.hitPlayerIfNear();
                    break;
                case 61:
                    this.setFrameDelay(6, 2);
                    if (this.advanceFrame(6, false)) {
                        this.die();
                    }
                    break;
                // Unlike the other airborne 62 states, this one plays row 6 in place, so the
                // knockback setState gives a boss is never applied to type 41's x.
                case 62:
                    this.setFrameDelay(6, 2);
                    if (this.advanceFrame(6, false)) {
                        this.setState(61);
                    }
                    break;
                // Entered only from attack on stage -4, which launches the boss with verticalSpeed
                // -15 and knockback ±15. With gravity 0.1 × stateTime it lands after about 30
                // updates, sliding 15 px on each one.
                case 65: {
                    this.setFrameDelay(6, 2);
                    this.advanceFrame(6, false);
                    this.setX(this.getX() + this.knockback);
                    this.verticalSpeed += this.stateTime++ * 0.1F;
                    this.yOffset += this.verticalSpeed;
                    if (this.yOffset >= 0.0F) {
                        this.yOffset = 0.0F;
                        this.verticalSpeed = 0.0F;
                        this.knockback = 0.0F;
                        this.stateTime = 0;
                        this.setState(0);
                        // Landing restores the 16 ms frame interval that attack set to 100 ms.
                        GameConfig.frameIntervalMs = 16;
                        // GameStorage payFlags[0] chooses between dialogue 41 and dialogue 40.
                        if (GameStorage.getInstance().payFlags[0]) {
                            this.stage.storyDialog.begin(41);
                            break;
                        }
                        this.stage.storyDialog.begin(40);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * State machine for type 9, a boss. It idles, chases to the strafe point, and melees in range.
     * When the player leaves its notice box it mostly winds up a leap (22), flies toward the
     * player (23) and slams on landing (25). Facing is reset toward the player on every update.
     */
    private void updateSkeletonAI() {
        if (this.state != 54 && this.state != 52) {
            this.yOffset = 0.0F;
        }

        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.yOffset = 0.0F;
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                // Same rising random threshold as the other idle states. A roll of 3 on
                // randomInt(0, 5) starts melee at any distance, and otherwise the boss chases in a
                // random facing, which the chase corrects on its first update.
                if (this.stateTime++ > MathUtil.randomInt(50, 200)) {
                    this.stateTime = 0;
                    if (MathUtil.randomInt(0, 5) == 3) {
                        this.setState(21);
                        break;
                    }
                    this.setState(12);
                    this.setFlip(MathUtil.randomInt(0, 1));
                }
                break;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    this.setState(0);
                }
                break;
            // Chase toward the strafe point at getSpeedX(). In attack range it swings. While the
            // player stays inside the notice box it keeps chasing.
            case 12: {
                this.setFrameDelay(2, 1);
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(2, true);
                float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                this.setX(this.getX() + step[0]);
                this.setY(this.getY() + step[1]);
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                    break;
                }
                if (!(MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) > this.noticeRange[0])
                        && !(MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) > this.noticeRange[1])) {
                    break;
                }
                // Outside the notice box a roll of 20 on randomInt(0, 100) drops back to idle.
                // Every other roll starts the leap.
                if (MathUtil.randomInt(0, 100) == 20) {
                    this.setState(0);
                    break;
                }
                this.setState(22);
                break;
            }
            // Walks in its current facing at getSpeedX() until tickStateTime reports true for a
            // fresh random limit, then faces the player and leaps or idles on a randomInt(0, 1)
            // roll.
            case 13: {
                this.advanceFrame(2, true);
                this.setX(this.getX() + (this.getFlip() == 1 ? -this.getSpeedX() : this.getSpeedX()));
                if (this.tickStateTime(MathUtil.randomInt(0, 500))) {
                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                    if (MathUtil.randomInt(0, 1) == 0) {
                        this.setState(22);
                        break;
                    }
                    this.setState(0);
                }
                break;
            }
            // The attack row loops. Each time advanceFrame reports it finished, stateTime counts
            // one swing. Once the count beats a fresh randomInt(0, 3) roll, the boss walks off in
            // a random facing (13) or idles. Contact is checked on every update.
            case 21:
                if (this.advanceFrame(3, true)) {
                    this.stateTime++;
                    if (this.stateTime > MathUtil.randomInt(0, 3)) {
                        this.stateTime = 0;
                        if (MathUtil.randomInt(0, 1) == 0) {
                            this.setState(13);
                            this.setFlip(MathUtil.randomInt(0, 1));
                        } else {
                            this.setState(0);
                        }
                    }
                }
                this.yOffset = 0.0F;
                this.hitPlayerIfNear();
                break;
            // The wind-up row plays once and then launches the leap with verticalSpeed -50.
            case 22:
                if (this.advanceFrame(4, false)) {
                    this.setState(23);
                    this.verticalSpeed = -50.0F;
                }
                this.yOffset = 0.0F;
                break;
            // Mid-leap the boss steps toward the strafe point at twice its speed, with Y taken
            // from the base Y so the arc in yOffset is not added twice. With gravity 0.5 ×
            // stateTime and a start of -50 it lands after about 25 updates.
            case 23: {
                this.advanceFrame(5, true);
                float[] step = MathUtil.computeVelocity(this.getSpeedX() * 2.0F, this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                this.setX(this.getX() + step[0]);
                this.setY(this.getBaseY() + step[1]);
                this.verticalSpeed += this.stateTime++ * 0.5F;
                this.yOffset += this.verticalSpeed;
                if (this.yOffset >= 0.0F) {
                    this.yOffset = 0.0F;
                    this.verticalSpeed = 0.0F;
                    this.knockback = 0.0F;
                    this.stateTime = 0;
                    this.setState(25);
                }
                break;
            }
            // The landing row plays once and calls reportHit(51) at its end, with no hitbox or
            // distance test. The map shakes while the row is on frame 2.
            case 25:
                if (this.advanceFrame(6, false)) {
                    this.setState(0);
                    this.reportHit(51);
                }
                if (this.frame == 2) {
                    this.stage.mapLayer.shake(10, 10);
                }
                this.yOffset = 0.0F;
                break;
            case 51:
                if (this.advanceFrame(7, false)) {
                    if (this.health.getHp() <= 0) {
                        this.setState(61);
                    } else if (MathUtil.randomInt(0, 5) == 2) {
                        if (MathUtil.randomInt(0, 1) == 0) {
                            this.setState(21);
                        } else {
                            this.setState(22);
                        }
                    } else {
                        this.setState(0);
                    }
                }
                this.yOffset = 0.0F;
                break;
            case 52:
                if (this.advanceFrame(7, false)) {
                    this.setState(51);
                }
                break;
            case 53:
                if (this.advanceFrame(7, false)) {
                    if (this.health.getHp() <= 0) {
                        this.setState(61);
                        break;
                    }
                    this.setState(0);
                }
                break;
            case 54: {
                this.advanceFrame(1, true);
                this.setX(this.getX() + this.knockback);
                this.verticalSpeed += this.stateTime++ * 0.5F;
                this.yOffset += this.verticalSpeed;
                if (this.yOffset >= 0.0F) {
                    this.yOffset = 0.0F;
                    this.verticalSpeed = 0.0F;
                    this.knockback = 0.0F;
                    this.stateTime = 0;
                    this.setState(53);
                }
                break;
            }
            case 55:
                if (this.advanceFrame(8, false)) {
                    if (this.health.getHp() <= 0) {
                        this.setState(61);
                        break;
                    }
                    this.setState(0);
                }
                break;
            // Death row 9 plays once, then die() removes the boss and pays out.
            case 61:
                if (this.advanceFrame(9, false)) {
                    this.die();
                }
                break;
            // Airborne knockdown entered through setState(62), which gives a boss verticalSpeed
            // -30 and knockback ±10. With gravity 0.5 × stateTime it lands after about 19 updates,
            // about 190 px from where it started, and then goes to 61.
            case 62: {
                this.advanceFrame(1, true);
                this.setX(this.getX() + this.knockback);
                this.verticalSpeed += this.stateTime++ * 0.5F;
                this.yOffset += this.verticalSpeed;
                if (this.yOffset >= 0.0F) {
                    this.yOffset = 0.0F;
                    this.verticalSpeed = 0.0F;
                    this.knockback = 0.0F;
                    this.stateTime = 0;
                    this.setState(61);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * State machine for type 25, a boss. It idles, chases and melees, and below a third of its HP
     * it casts a magic effect in front of itself. Cases that return keep their state. Cases that
     * break, and any state with no case, fall through to the setState(0) at the end.
     */
    private void updateGhostAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            // After 100 updates the break reaches the final setState(0). Until then the return
            // keeps the boss resting.
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(2, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    // Below a third of max HP a chase step may start the cast 22. The range test
                    // can overwrite it with 21 in the same update.
                    if (this.health.getHp() < this.health.getMaxHp() / 3 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(22);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            // Melee with frame delay 3, then the cast if below a third of HP, else idle.
            case 21:
                this.setFrameDelay(3, 3);
                if (this.advanceFrame(3, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 3) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // At the end of the cast row one magic effect appears 200 px ahead in the facing
            // direction, 50 px up, sized 200 by 100 and owned by this boss. It is added to both
            // the sprite list and the drawing layer, and the break then resets the boss to idle.
            case 22:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    SkillEffect magic = new SkillEffect("mofa02", this.stage, this.stage.mapLayer);
                    magic.setFlip(this.getFlip());
                    magic.setX(magic.getFlip() == 1 ? this.getX() - 200.0F : this.getX() + 200.0F);
                    magic.setY(this.getY());
                    magic.yOffset = -50.0F;
                    magic.setBounds(200, 100);
                    magic.owner = this;
                    this.stage.mapLayer.sprites.add(magic);
                    this.stage.mapLayer.spriteLayer.addChild(magic);
                    break;
                }
                return;
            case 61:
                this.setFrameDelay(8, 2);
                if (this.advanceFrame(8, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(8, 2);
                if (this.advanceFrame(8, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 18, which uses boss stats but is not a boss. Its chase and melee
     * lead, below half HP, to state 22, which heals another enemy. States without a case break to
     * the final setState(0), so a hit state set from outside is reset to idle on its next update.
     */
    private void updateWarriorAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(2, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    // Below half max HP a chase step may start the heal 22. The range test can
                    // overwrite it with 21 in the same update.
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(22);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            case 21:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // The state is set to idle before the heal, so the heal runs once per finished row.
            case 22:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    this.setState(0);
                    // heals the first other enemy on the map
                    for (int i = 0; i < this.stage.mapLayer.enemies.size(); i++) {
                        Enemy other = (Enemy) this.stage.mapLayer.enemies.get(i);
                        if (!other.equals(this)) {
                            // +100 HP, capped at that enemy's max: 950 of 1000 becomes 1000, not
                            // 1050.
                            other.health.setHp(other.health.getHp() + 100);
                            if (other.health.getHp() > other.health.getMaxHp()) {
                                other.health.setHp(other.health.getMaxHp());
                            }
                            // The healed enemy's fill is recomputed with its own rule, 297 px
                            // scale for a boss and its texture width for others, so its bar
                            // matches the new HP at once.
                            other.hpFill.setSourceRegion(0.0F, other.isBoss ? other.health.getHp() * 297 / other.health.getMaxHp() : other.health.getHp() * other.hpFill.getSize().width / other.health.getMaxHp(), other.hpFill.getSize().height);
                            break;
                        }
                    }
                }
                this.hitPlayerIfNear();
                return;
            case 61:
                this.setFrameDelay(6, 2);
                if (this.advanceFrame(6, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(6, 2);
                if (this.advanceFrame(6, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 19, a boss. Below half HP its melee chains 21 → 22 → 23 → idle, with
     * contact checks in all three attack rows. Cases that return keep their state, and the others
     * reset to idle at the end.
     */
    private void updateSpiritAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            // After 100 rest updates the break reaches the final setState(0).
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(1, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(22);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            // Melee, then below half HP the chained rows 22 and 23, otherwise idle.
            case 21:
                this.setFrameDelay(2, 2);
                if (this.advanceFrame(2, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                }
                this.hitPlayerIfNear();
                return;
            case 22:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    this.setState(23);
                }
                this.hitPlayerIfNear();
                return;
            case 23:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    this.setState(0);
                }
                this.hitPlayerIfNear();
                return;
            case 61:
                this.setFrameDelay(6, 2);
                if (this.advanceFrame(6, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(6, 2);
                if (this.advanceFrame(6, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 31, a boss. Each finished melee calls up a column of ice pillars.
     * Below half HP it follows with 22, which ends by jumping onto the player's position, and 23.
     * Cases that return keep their state, and the others reset to idle at the end.
     */
    private void updateBingAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(1, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(22);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            // The next state is chosen before the pillars are made. The pillars appear at the end
            // of every finished melee row, at any HP.
            case 21:
                this.setFrameDelay(2, 2);
                if (this.advanceFrame(2, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                    // Five ice pillars in rows 80 apart, starting at walkTopY, the smallest
                    // base Y allowed on the map.
                    for (int i = 0; i < 5; i++) {
                        // Each pillar is owned by this boss and shares its facing and x. It is
                        // added to both the drawing layer and the sprite list.
                        SkillEffect pillar = new SkillEffect("effects _bingzhu", this.stage, this.stage.mapLayer);
                        pillar.yOffset = -50.0F;
                        pillar.setX(this.getX());
                        pillar.setFlip(this.getFlip());
                        pillar.setY(InventoryManager.walkTopY + i * 80);
                        pillar.owner = this;
                        this.stage.mapLayer.spriteLayer.addChild(pillar);
                        this.stage.mapLayer.sprites.add(pillar);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // At the end of row 3 the boss jumps to the player's exact x and y and plays row 4.
            // Contact is checked throughout.
            case 22:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    this.setState(23);
                    this.setX(this.stage.mapLayer.role.getX());
                    this.setY(this.stage.mapLayer.role.getY());
                }
                this.hitPlayerIfNear();
                return;
            case 23:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    this.setState(0);
                }
                this.hitPlayerIfNear();
                return;
            case 61:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 36, a boss. Below half HP its melee is followed by state 22, which
     * hits the player directly while its row shows frame 5. Cases that return keep their state,
     * and the others reset to idle at the end.
     */
    private void updateYuanAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(2, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(22);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            case 21:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // While row 4 is on frame 5, the player takes hit 52 and the map shakes, with no
            // distance or hitbox test. The row then returns the boss to idle.
            case 22:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    this.setState(0);
                }
                if (this.frame == 5) {
                    this.stage.mapLayer.role.takeHit(this, 52);
                    this.stage.mapLayer.shake(10, 10);
                }
                return;
            case 61:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 39, a boss. Below half HP a chase step or a finished melee leads on
     * to state 23. Its row ends by placing a stun effect in front of the boss. Cases that return
     * keep their state, and the others reset to idle at the end.
     */
    private void updateYunAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(1, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(23);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            case 21:
                this.setFrameDelay(2, 2);
                if (this.advanceFrame(2, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // Row 3 plays without contact checks and leads to 23.
            case 22:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    this.setState(23);
                }
                return;
            // At the end of row 4 one stun effect appears 100 px ahead in the facing direction, 10
            // px above the feet and lifted 50 px, facing the same way and owned by this boss.
            case 23:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    this.setState(0);
                    SkillEffect stun = new SkillEffect("effects _yunzhen", this.stage, this.stage.mapLayer);
                    stun.setX(this.getFlip() == 1 ? this.getX() - 100.0F : this.getX() + 100.0F);
                    stun.setY(this.getY() - 10.0F);
                    stun.yOffset = -50.0F;
                    stun.setFlip(this.getFlip());
                    stun.owner = this;
                    this.stage.mapLayer.spriteLayer.addChild(stun);
                    this.stage.mapLayer.sprites.add(stun);
                }
                return;
            case 61:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * State machine for type 40, a boss. Each finished melee leaves one of two effects in front of
     * it. Below half HP it jumps onto the player's position (22) and plays row 4 (23). Cases that
     * return keep their state, and the others reset to idle at the end.
     */
    private void updateShiKongAI() {
        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
        switch (this.state) {
            case 0: {
                this.setFrameDelay(0, 1);
                this.advanceFrame(0, true);
                int delay = MathUtil.randomInt(50, 200);
                if (this.stateTime++ > delay) {
                    this.stateTime = 0;
                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                        this.setState(21);
                        return;
                    }
                    this.setState(11);
                }
                return;
            }
            case 1:
                this.stateTime++;
                if (this.stateTime > 100) {
                    this.stateTime = 0;
                    break;
                }
                return;
            case 11: {
                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                this.advanceFrame(1, true);
                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                    this.setX(this.getX() + step[0]);
                    this.setY(this.getY() + step[1]);
                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                        this.setState(23);
                    }
                }
                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                    this.setState(21);
                }
                return;
            }
            case 21:
                this.setFrameDelay(2, 2);
                if (this.advanceFrame(2, false)) {
                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                        this.setState(22);
                    } else {
                        this.setState(0);
                    }
                    // A randomInt(0, 1) roll picks the rift effect or the flying swords effect.
                    // Both appear 100 px ahead in the facing direction, and the swords are also
                    // lifted 50 px.
                    if (MathUtil.randomInt(0, 1) == 0) {
                        SkillEffect rift = new SkillEffect("effects _shikong", this.stage, this.stage.mapLayer);
                        rift.setX(this.getFlip() == 1 ? this.getX() - 100.0F : this.getX() + 100.0F);
                        rift.setY(this.getY());
                        rift.owner = this;
                        this.stage.mapLayer.spriteLayer.addChild(rift);
                        this.stage.mapLayer.sprites.add(rift);
                    } else {
                        SkillEffect swords = new SkillEffect("effects _feijian", this.stage, this.stage.mapLayer);
                        swords.setX(this.getFlip() == 1 ? this.getX() - 100.0F : this.getX() + 100.0F);
                        swords.setY(this.getY());
                        swords.yOffset = -50.0F;
                        swords.owner = this;
                        this.stage.mapLayer.spriteLayer.addChild(swords);
                        this.stage.mapLayer.sprites.add(swords);
                    }
                }
                this.hitPlayerIfNear();
                return;
            // At the end of row 3 the boss jumps to the player's exact x and y.
            case 22:
                this.setFrameDelay(3, 2);
                if (this.advanceFrame(3, false)) {
                    this.setState(23);
                    this.setX(this.stage.mapLayer.role.getX());
                    this.setY(this.stage.mapLayer.role.getY());
                }
                return;
            // When row 4 finishes, the break reaches the final setState(0).
            case 23:
                this.setFrameDelay(4, 2);
                if (this.advanceFrame(4, false)) {
                    break;
                }
                return;
            case 61:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.die();
                }
                return;
            case 62:
                this.setFrameDelay(5, 2);
                if (this.advanceFrame(5, false)) {
                    this.setState(61);
                }
                return;
            default:
                break;
        }
        this.setState(0);
    }

    /**
     * Damage to the role is 85% of attack above the role's defense, floored at 0, plus 15% of the
     * raw attack, rounded. Attack 100 against defense 40 gives 60 × 0.85 + 15 = 66. Against
     * defense 200 it gives 0 + 15 = 15, so an attack above 0 never drops to nothing once rounding
     * allows.
     */
    public final int calcDamageTo(BattleRole role) {
        return Math.round(Math.max(this.health.getAttack() - role.attribute.getDefense(), 0) * 0.85F + this.health.getAttack() * 0.15F);
    }

    /**
     * Bosses ignore requests for states 51 to 60, so they never enter the hit reaction states. A
     * request for 62 on a boss also launches it: verticalSpeed -30, knockback 10 px per update
     * away from the player, and the frame interval raised to 100 ms until die or a landing in
     * state 65 sets it back to 16. With the enemy left of the player, knockback is -10 and it
     * moves further left.
     */
    @Override
    public final void setState(int newState) {
        if (newState < 51 || newState > 60 || !this.isBoss) {
            super.setState(newState);
        }

        if (this.isBoss && newState == 62) {
            this.verticalSpeed = -30.0F;
            this.knockback = this.getX() < this.stage.mapLayer.role.getX() ? -10 : 10;
            GameConfig.frameIntervalMs = 100;
        }
    }

    /**
     * Builds screen-space rects for the hitboxes of the frame that displayFrame marks. Each
     * hitBoxes row holds {sequence, frame, x offset, y offset, width, height}, and only rows
     * matching the current sequence and displayFrame are used. displayFrame is set to -1
     * afterwards, so the boxes of one shown frame are returned once. An empty list comes back when
     * displayFrame is negative or no boxes exist.
     */
    @Override
    public final ArrayList getHitRects() {
        ArrayList rects = new ArrayList<>();
        if (this.displayFrame >= 0 && this.hitBoxes != null) {
            for (int i = 0; i < this.hitBoxes.length; i++) {
                if (this.hitBoxes[i][0] == this.sequence && this.hitBoxes[i][1] == this.displayFrame) {
                    Rect rect = new Rect();
                    // Facing 0 mirrors the box to the left of x. At x 500, scroll 100, offset 20
                    // and width 40, facing 0 gives left 340 and right 380, and facing 1 gives left
                    // 420 and right 460, mirror images about screen x 400.
                    if (this.getFlip() == 0) {
                        rect.left = (int) this.getX() - this.hitBoxes[i][2] - this.hitBoxes[i][4] - (int) Viewport.getInstance().getScrollX();
                        rect.top = this.hitBoxes[i][3] + (int) this.getY() - (int) Viewport.getInstance().getScrollY();
                        rect.right = rect.left + this.hitBoxes[i][4];
                        rect.bottom = rect.top + this.hitBoxes[i][5];
                    } else {
                        rect.left = this.hitBoxes[i][2] + (int) this.getX() - (int) Viewport.getInstance().getScrollX();
                        rect.top = this.hitBoxes[i][3] + (int) this.getY() - (int) Viewport.getInstance().getScrollY();
                        rect.right = rect.left + this.hitBoxes[i][4];
                        rect.bottom = rect.top + this.hitBoxes[i][5];
                    }
                    rects.add(rect);
                }
            }
            this.displayFrame = -1;
            return rects;
        }
        return rects;
    }

    /**
     * Facing 0 draws the sprite mirrored with a negative X scale, and facing 1 draws it as is. The
     * label gets the opposite sign of 1, so it flips with the sprite. The pivot is moved to the
     * sprite's screen position so the scale mirrors around its feet.
     */
    @Override
    public final void setFlip(int flip) {
        super.setFlip(flip);
        if (this.getFlip() == 0) {
            this.setScaleX(-this.scale);
            this.setScaleY(this.scale);
            if (this.label != null) {
                this.label.setScaleX(-1.0F);
            }
        } else {
            this.setScaleX(this.scale);
            this.setScaleY(this.scale);
            if (this.label != null) {
                this.label.setScaleX(1.0F);
            }
        }

        this.setPivotOffset(this.getX() - Viewport.getInstance().getScrollX(), this.getY() - Viewport.getInstance().getScrollY());
    }

    /**
     * Draws the sprite, then for non-bosses the HP bar only while getStateGroup() is 51 or 61,
     * then the rank mark. These pieces are positioned from the current scroll on every draw, not
     * stored in any layer.
     */
    @Override
    public final void drawContent(GL10 gl) {
        super.drawContent(gl);
        if (!this.isBoss && (this.getStateGroup() == 51 || this.getStateGroup() == 61)) {
            // The bar is centred on x, 20 px above the top of the bounds, and the fill 1 px lower
            // so it sits inside the background.
            this.hpBar.setX(this.getX() - Viewport.getInstance().getScrollX() - this.hpBar.getSize().width / 2.0F);
            this.hpBar.setY(this.getY() - this.getBoundsHeight() - 20.0F - Viewport.getInstance().getScrollY());
            this.hpBar.drawContent(gl);
            this.hpFill.setX(this.getX() - Viewport.getInstance().getScrollX() - this.hpFill.getSize().width / 2.0F);
            this.hpFill.setY(this.getY() - this.getBoundsHeight() - 19.0F - Viewport.getInstance().getScrollY());
            this.hpFill.drawContent(gl);
        }

        // The mark is centred 40 px above the top of the bounds, above the HP bar, and pivots on
        // its own centre so the flip set in setFlip mirrors it in place.
        if (this.label != null) {
            this.label.setX(this.getX() - Viewport.getInstance().getScrollX() - this.label.getSize().width / 2.0F);
            this.label.setY(this.getY() - this.getBoundsHeight() - 40.0F - Viewport.getInstance().getScrollY());
            this.label.setPivotOffset(this.label.getX() + this.label.getSize().width / 2.0F, this.label.getY() + this.label.getSize().height / 2.0F);
            this.label.draw(gl);
        }
    }

    /**
     * Screen-space box centred horizontally on x, with its bottom at y (the feet) and its top one
     * bounds-height higher. At x 500, y 400, width 80, height 120 and scroll (100, 0) it is left
     * 360, top 280, right 440, bottom 400.
     */
    @Override
    public final Rect getBounds() {
        return new Rect((int) (this.getX() - this.getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (this.getY() - this.getBoundsHeight() - Viewport.getInstance().getScrollY()),
                (int) (this.getX() + this.getBoundsWidth() / 2 - Viewport.getInstance().getScrollX()), (int) (this.getY() - Viewport.getInstance().getScrollY()));
    }

    /**
     * Applies a player hit of damage points to this enemy. It advances the combo counter, may show
     * blood, and may turn the hit into a crit. It shows the number from a pooled FloatingNumber
     * and lowers HP. Then it either knocks the enemy down at 0 HP or, on stage -4, keeps it alive
     * at 1 HP and launches the scripted state 65. The fill width is updated last, so the bar
     * always matches the new HP.
     */
    public final void attack(int damage) {
        this.removeAll(false);
        this.stage.comboPanel.advance();
        // Only a roll of 1 on randomInt(0, 10) shows blood on a normal hit. A null from
        // acquireFree means the pool is empty and no blood is shown.
        if (MathUtil.randomInt(0, 10) == 1) {
            SkillEffect bloodEffect = this.stage.mapLayer.acquireFree(this.stage.bloodEffects);
            if (bloodEffect != null) {
                bloodEffect.setX(this.getX());
                bloodEffect.setY(this.getY() - this.getBoundsHeight() / 2 + 30.0F);
            }
        }

        // getCritRate() is read as a percentage against a roll of 0 to 100. On a crit, damage is
        // replaced by getCritDamage() rather than added to.
        int critChance = (int) this.stage.mapLayer.role.attribute.getCritRate();
        int roll = MathUtil.randomInt(0, 100);
        int critDamage;
        if (roll >= 0 && roll < critChance) {
            SkillEffect bloodEffect = this.stage.mapLayer.acquireFree(this.stage.bloodEffects);
            if (bloodEffect != null) {
                bloodEffect.setX(this.getX());
                bloodEffect.setY(this.getY() - this.getBoundsHeight() / 2 + 30.0F);
            }
            SkillEffect critEffect = this.stage.mapLayer.acquireFree(this.stage.critEffects);
            if (critEffect != null) {
                critEffect.setX(this.getX());
                critEffect.setY(this.getY() - this.getBoundsHeight() / 2 + 30.0F);
            }
            // The crit text is created fresh, not pooled, added to uiLayer at half scale and
            // placed 30 px above the top of the bounds.
            SkillEffect critText = new SkillEffect("baojisz", this.stage, this.stage.mapLayer);
            critText.setX(this.getX());
            critText.setY(this.getY() - this.getBoundsHeight() - 30.0F);
            critText.setScaleX(0.5F);
            critText.setScaleY(0.5F);
            this.stage.uiLayer.addChild(critText);
            critDamage = this.stage.mapLayer.role.attribute.getCritDamage();
            damage = critDamage;
        } else {
            critDamage = 0;
        }

        // Crits and normal hits draw their number from separate pools. If findIdleSlot returns
        // null, no number is shown, but the damage still applies.
        FloatingNumber damageBar;
        if (critDamage != 0) {
            damageBar = this.stage.findIdleSlot(this.stage.critDamageDigits);
        } else {
            damageBar = this.stage.findIdleSlot(this.stage.normalDamageDigits);
        }

        if (damageBar != null) {
            damageBar.setValue(damage);
            damageBar.placeAt(this.getX(), this.getY() - this.getBoundsHeight() - 20.0F);
            damageBar.setVisible(true);
        }

        this.health.setHp(this.health.getHp() - damage);
        // On stage -4 the enemy cannot die here. The first time HP drops below half, and again
        // whenever HP reaches 1 or less, it is launched into state 65 with verticalSpeed -15 and
        // knockback 15 away from the player, and the frame interval rises to 100 ms. Only
        // updateBossState gives 65 a case.
        if (this.stage.stage == -4) {
            if (!this.frozen && this.health.getHp() < this.health.getMaxHp() / 2) {
                this.frozen = true;
                this.verticalSpeed = -15.0F;
                this.knockback = this.getX() < this.stage.mapLayer.role.getX() ? -15 : 15;
                GameConfig.frameIntervalMs = 100;
                this.setState(65);
            }

            if (this.health.getHp() <= 1) {
                this.health.setHp(1);
                this.frozen = true;
                this.verticalSpeed = -15.0F;
                this.knockback = this.getX() < this.stage.mapLayer.role.getX() ? -15 : 15;
                GameConfig.frameIntervalMs = 100;
                this.setState(65);
            }
        } else if (this.health.getHp() <= 0) {
            this.health.setHp(0);
            this.setState(62);
        }

        // Same fill rule as in the constructor. A boss at 150 of 300 HP gets about 148 of 297 px.
        if (this.isBoss) {
            this.hpFill.setSourceRegion(0.0F, this.health.getHp() * 297 / this.health.getMaxHp(), this.hpFill.getSize().height);
        } else {
            this.hpFill.setSourceRegion(0.0F, this.health.getHp() * this.hpFill.getSize().width / this.health.getMaxHp(), this.hpFill.getSize().height);
        }
    }

    /**
     * Sets up an airborne arc. stateTime restarts at 0 so gravity builds from nothing, and the two
     * values are the per-update horizontal drift and the starting vertical speed that the airborne
     * states apply.
     */
    public final void launch(float knockback, float verticalSpeed) {
        this.stateTime = 0;
        this.knockback = knockback;
        this.verticalSpeed = verticalSpeed;
    }

    /**
     * The hitState value becomes the player's reaction, for example 51 from melee contact and the
     * type 9 slam.
     */
    public final void reportHit(int hitState) {
        this.stage.mapLayer.role.takeHit(this, hitState);
    }

    /**
     * While the timer runs, on victory, or once the battle is over (type 41 excepted), enemies
     * only loop their idle row: no AI and no clampX. While the timer runs, the clamp, scroll
     * and pivot steps below are skipped as well.
     */
    @Override
    public final void onUpdate() {
        // The timer branch only loops row 0 and returns without clamping Y or moving the pivot.
        if (InventoryManager.isTimerRunning) {
            this.setFrameDelay(0, 2);
            this.advanceFrame(0, true);
        } else {
            // During the tutorial, and during dialogue for any type but 41, the enemy loops row 0
            // and skips AI and clampX. The Y clamp, parallax and pivot steps after this block
            // still run.
            if (InventoryManager.isTutorialActive) {
                this.setFrameDelay(0, 2);
                this.advanceFrame(0, true);
            } else if (this.typeIndex != 41 && InventoryManager.isDialoguePlaying) {
                this.setFrameDelay(0, 2);
                this.advanceFrame(0, true);
            } else {
                // break typeSwitch leaves the whole type switch. Inside the type 4 and type 13
                // blocks it skips their trailing setState(0), while a plain break there exits only
                // the inner switch and resets the enemy to idle.
                typeSwitch:
                switch (this.typeIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 37:
                    case 38:
                        switch (this.state) {
                            // Idle zeroes yOffset, loops row 0 and, once stateTime beats the
                            // rising random limit, starts a patrol in a random facing.
                            case 0: {
                                this.yOffset = 0.0F;
                                this.setFrameDelay(0, 1);
                                this.advanceFrame(0, true);
                                if (this.stateTime++ > MathUtil.randomInt(50, 200)) {
                                    this.stateTime = 0;
                                    this.setState(11);
                                    this.setFlip(MathUtil.randomInt(0, 1));
                                }
                                break;
                            }
                            case 1:
                                // The rest shrinks by 20 per level held by getLevel(). Level 5 gives 900; level
                                // 50 or more gives 0 or less.
                                if (this.tickStateTime(1000 - this.health.getLevel() * 20)) {
                                    this.stateTime = 0;
                                    this.setState(0);
                                    this.removeAll(false);
                                }
                                break;
                            // Patrol. Types 7, 20, 26 and 27 keep the idle row, 14 and 32 use row
                            // 2 with the current delay, 35 uses row 1, and the rest use row 2.
                            case 11: {
                                switch (this.typeIndex) {
                                    case 7:
                                    case 20:
                                    case 26:
                                    case 27:
                                        this.setFrameDelay(0, 1);
                                        this.advanceFrame(0, true);
                                        break;
                                    case 14:
                                    case 32:
                                        this.advanceFrame(2, true);
                                        break;
                                    case 35:
                                        this.setFrameDelay(0, 1);
                                        this.advanceFrame(1, true);
                                        break;
                                    default:
                                        this.setFrameDelay(2, 1);
                                        this.advanceFrame(2, true);
                                        break;
                                }
                                // Once stateTime beats a random 50 to 120, the patrol turns around
                                // within half a bounds width of either map edge. From then on
                                // stateTime rises twice per update, so the second limit of 300 to
                                // 600 arrives sooner than its number suggests.
                                if (this.stateTime++ > MathUtil.randomInt(50, 120)) {
                                    if (this.getX() < this.getBoundsWidth() / 2) {
                                        this.setFlip(0);
                                    }
                                    if (this.getX() > GameEngine.getInstance().getScene().getMapSize().width - this.getBoundsWidth() / 2) {
                                        this.setFlip(1);
                                    }
                                    if (this.stateTime++ > MathUtil.randomInt(300, 600)) {
                                        this.stateTime = 0;
                                        this.setState(0);
                                    }
                                }
                                // The step uses getSpeedX() in the facing direction, so a speed of
                                // 0 keeps the enemy in place while it patrols.
                                this.setX(this.getX() + (this.getFlip() == 1 ? -this.getSpeedX() : this.getSpeedX()));
                                this.yOffset = 0.0F;
                                // Noticing the player inside the notice box switches to chase,
                                // faces the player and rolls the strafe side again.
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.noticeRange[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.noticeRange[1]) {
                                    this.setState(12);
                                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                    this.strafeOffset = MathUtil.randomInt(0, 1) == 0 ? this.range[0] : -this.range[0];
                                }
                                break;
                            }
                            // Chase. Types 14 and 32 get frame delay 0, and type 35 walks on row
                            // 1. The step goes toward the strafe point and the player's y at
                            // getSpeedX().
                            case 12: {
                                switch (this.typeIndex) {
                                    case 14:
                                    case 32:
                                        this.setFrameDelay(2, 0);
                                        break;
                                    default:
                                        this.setFrameDelay(2, 1);
                                        break;
                                }
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                                if (this.typeIndex == 35) {
                                    this.advanceFrame(1, true);
                                } else {
                                    this.advanceFrame(2, true);
                                }
                                float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                                this.setX(this.getX() + step[0]);
                                this.setY(this.getY() + step[1]);
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                                    this.setState(21);
                                    break;
                                }
                                // The chase goes on while the player stays inside the noticeRange
                                // box, and drops back to 0 once the player is outside on either axis.
                                if (!(MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) > this.noticeRange[0])
                                        && !(MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) > this.noticeRange[1])) {
                                    break;
                                }
                                this.setState(0);
                                break;
                            }
                            // Retreat. It walks in the facing it was given when it entered until
                            // the player is more than noticeRange[0] away horizontally, then
                            // idles.
                            case 13: {
                                this.setFrameDelay(2, 1);
                                if (this.typeIndex == 35) {
                                    this.advanceFrame(1, true);
                                } else {
                                    this.advanceFrame(2, true);
                                }
                                this.setX(this.getX() + (this.getFlip() == 1 ? -this.getSpeedX() : this.getSpeedX()));
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) > this.noticeRange[0]) {
                                    this.setState(0);
                                }
                                break;
                            }
                            // Attack row, facing the player. Type 35 uses row 2 and the others row
                            // 3, and contact is checked on every update.
                            case 21:
                                this.setFrameDelay(3, 1);
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                if (this.advanceFrame(this.typeIndex == 35 ? 2 : 3, false)) {
                                    // When the row ends, the ranged types spawn their projectile
                                    // at the enemy's feet, owned by this enemy and facing its way.
                                    // Types 6 and 22 lift theirs to mid-body, and type 20's orb
                                    // aims at the player's position at that moment. All but type
                                    // 26's ice ball go into both the drawing layer and the sprite
                                    // list.
                                    switch (this.typeIndex) {
                                        case 6: {
                                            SkillEffect arrow = new SkillEffect("effects _gongjian02", this.stage, this.stage.mapLayer);
                                            arrow.setBounds(145, 20);
                                            arrow.setFlip(this.getFlip());
                                            arrow.yOffset = -this.getBoundsHeight() / 2 - 10;
                                            arrow.setX(this.getX());
                                            arrow.setY(this.getY());
                                            arrow.owner = this;
                                            this.stage.mapLayer.spriteLayer.addChild(arrow);
                                            this.stage.mapLayer.sprites.add(arrow);
                                            break;
                                        }
                                        case 11: {
                                            SkillEffect wind = new SkillEffect("effects _fengr", this.stage, this.stage.mapLayer);
                                            wind.setFlip(this.getFlip());
                                            wind.setX(this.getX());
                                            wind.setY(this.getY());
                                            this.stage.mapLayer.spriteLayer.addChild(wind);
                                            this.stage.mapLayer.sprites.add(wind);
                                            wind.owner = this;
                                            break;
                                        }
                                        case 20: {
                                            SkillEffect orb = new SkillEffect("mofa01", this.stage, this.stage.mapLayer);
                                            orb.setBounds(30, 30);
                                            orb.setFlip(this.getFlip());
                                            orb.yOffset = -this.getBoundsHeight();
                                            orb.targetX2 = this.stage.mapLayer.role.getX();
                                            orb.targetY2 = this.stage.mapLayer.role.getY();
                                            orb.owner = this;
                                            orb.setX(this.getX());
                                            orb.setY(this.getY());
                                            this.stage.mapLayer.spriteLayer.addChild(orb);
                                            this.stage.mapLayer.sprites.add(orb);
                                            break;
                                        }
                                        case 22: {
                                            SkillEffect beam = new SkillEffect("mofa03", this.stage, this.stage.mapLayer);
                                            beam.setBounds(185, 15);
                                            beam.setFlip(this.getFlip());
                                            beam.yOffset = -this.getBoundsHeight() / 2 - 10;
                                            beam.setX(this.getX());
                                            beam.setY(this.getY());
                                            this.stage.mapLayer.spriteLayer.addChild(beam);
                                            this.stage.mapLayer.sprites.add(beam);
                                            beam.owner = this;
                                            break;
                                        }
                                        case 26: {
                                            SkillEffect iceBall = new SkillEffect("effects _bingqiu", this.stage, this.stage.mapLayer);
                                            iceBall.setX(this.getX());
                                            iceBall.setY(this.getY());
                                            iceBall.setBounds(35, 35);
                                            this.stage.hudLayer.addChild(iceBall);
                                            iceBall.owner = this;
                                            break;
                                        }
                                        case 30: {
                                            SkillEffect icePillar = new SkillEffect("effects _bingzhu", this.stage, this.stage.mapLayer);
                                            icePillar.setX(this.getX());
                                            icePillar.setY(this.getY());
                                            icePillar.setFlip(this.getFlip());
                                            icePillar.yOffset = -this.getBoundsHeight() / 2 - 10;
                                            icePillar.setBounds(244, 45);
                                            this.stage.mapLayer.spriteLayer.addChild(icePillar);
                                            this.stage.mapLayer.sprites.add(icePillar);
                                            icePillar.owner = this;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    // After any attack a roll of 0 on randomInt(0, 5) starts a
                                    // retreat with the flip opposite to the player's. Otherwise
                                    // the enemy idles.
                                    if (MathUtil.randomInt(0, 5) == 0) {
                                        this.setState(13);
                                        this.setFlip(1 - this.stage.mapLayer.role.getFlip());
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                // Type 38 also shoots an arrow while its attack row shows frame 5
                                // or frame 13.
                                if (this.typeIndex == 38 && (this.frame == 5 || this.frame == 13)) {
                                    SkillEffect arrow = new SkillEffect("effects _gongjian", this.stage, this.stage.mapLayer);
                                    arrow.setBounds(145, 20);
                                    arrow.setFlip(this.getFlip());
                                    arrow.yOffset = -this.getBoundsHeight() / 2 - 10;
                                    arrow.setX(this.getX());
                                    arrow.setY(this.getY());
                                    arrow.owner = this;
                                    this.stage.mapLayer.spriteLayer.addChild(arrow);
                                    this.stage.mapLayer.sprites.add(arrow);
                                }
                                this.hitPlayerIfNear();
                                this.yOffset = 0.0F;
                                break;
                            // Hit reaction. When the row ends the enemy dies at 0 HP,
                            // counterattacks on a roll of 5 on randomInt(0, 10), or idles.
                            case 51:
                                if (this.advanceFrame(this.typeIndex != 35 ? 4 : 3, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else if (MathUtil.randomInt(0, 10) == 5) {
                                        this.setState(21);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.yOffset = 0.0F;
                                break;
                            // Types 7, 20, 26, 27, 29 and 30 play row 0 and go to 51, and type 35
                            // plays row 3 and goes to 51. All others play row 5 and go airborne in
                            // 54.
                            case 52:
                                switch (this.typeIndex) {
                                    case 7:
                                    case 20:
                                    case 26:
                                    case 27:
                                    case 29:
                                    case 30:
                                        if (this.advanceFrame(0, false)) {
                                            this.setState(51);
                                        }
                                        break;
                                    case 35:
                                        if (this.advanceFrame(3, false)) {
                                            this.setState(51);
                                        }
                                        break;
                                    default:
                                        if (this.advanceFrame(5, false)) {
                                            this.setState(54);
                                        }
                                        break;
                                }
                                break;
                            // Lying after a fall. counter rises each time advanceFrame reports the
                            // row done, and after more than 50 such reports the enemy dies at 0 HP
                            // or gets up to idle.
                            case 53:
                                if (this.advanceFrame(this.typeIndex != 35 ? 6 : 3, false)) {
                                    this.counter++;
                                    if (this.counter > 50) {
                                        this.counter = 0;
                                        if (this.health.getHp() <= 0) {
                                            this.setState(61);
                                        } else {
                                            this.setState(0);
                                        }
                                    }
                                }
                                break;
                            // Airborne fall. stateTime rises before use, so gravity adds 0.1 on
                            // the first update. From verticalSpeed -20 it lands after about 35
                            // updates and goes to 53.
                            case 54: {
                                this.advanceFrame(this.typeIndex != 35 ? 1 : 3, true);
                                this.setX(this.getX() + this.knockback);
                                this.stateTime++;
                                this.tick = 0;
                                this.verticalSpeed += this.stateTime * 0.1F;
                                this.yOffset += this.verticalSpeed;
                                if (this.yOffset >= 0.0F) {
                                    this.yOffset = 0.0F;
                                    this.verticalSpeed = 0.0F;
                                    this.knockback = 0.0F;
                                    this.stateTime = 0;
                                    this.setState(53);
                                }
                                break;
                            }
                            case 55:
                                if (this.advanceFrame(this.typeIndex != 35 ? 7 : 3, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            // counter must pass 5, so the death row must be reported finished six
                            // times before die() runs.
                            case 61:
                                if (this.advanceFrame(this.typeIndex == 35 ? 4 : 7, false)) {
                                    this.counter++;
                                    if (this.counter > 5) {
                                        this.counter = 0;
                                        this.die();
                                    }
                                }
                                break;
                            // Knockdown from attack at 0 HP. Types 7, 20, 26, 27, 29 and 30 play
                            // row 1 once. The others fly with the knockback and 0.1 gravity until
                            // they land. Both paths end in 61.
                            case 62:
                                switch (this.typeIndex) {
                                    case 7:
                                    case 20:
                                    case 26:
                                    case 27:
                                    case 29:
                                    case 30:
                                        if (this.advanceFrame(1, false)) {
                                            this.setState(61);
                                        }
                                        break;
                                    default: {
                                        this.advanceFrame(1, true);
                                        this.setX(this.getX() + this.knockback);
                                        this.verticalSpeed += this.stateTime++ * 0.1F;
                                        this.yOffset += this.verticalSpeed;
                                        if (this.yOffset >= 0.0F) {
                                            this.yOffset = 0.0F;
                                            this.verticalSpeed = 0.0F;
                                            this.knockback = 0.0F;
                                            this.stateTime = 0;
                                            this.setState(61);
                                        }
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Type 4, a boss, with the same idle, chase and melee pattern as the ghost.
                    // Below half HP its melee is followed by state 22, which sends sweeps across
                    // the map.
                    case 4:
                        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                        switch (this.state) {
                            case 0: {
                                this.setFrameDelay(0, 1);
                                this.advanceFrame(0, true);
                                int delay = MathUtil.randomInt(50, 200);
                                if (this.stateTime++ > delay) {
                                    this.stateTime = 0;
                                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                                        this.setState(21);
                                    } else {
                                        this.setState(11);
                                    }
                                }
                                break typeSwitch;
                            }
                            // After 100 rest updates the plain break leaves the inner switch and
                            // reaches the setState(0) below.
                            case 1:
                                this.stateTime++;
                                if (this.stateTime > 100) {
                                    this.stateTime = 0;
                                    break;
                                }
                                break typeSwitch;
                            case 11: {
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                                this.advanceFrame(2, true);
                                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                                    this.setX(this.getX() + step[0]);
                                    this.setY(this.getY() + step[1]);
                                    if (this.health.getHp() < this.health.getMaxHp() / 3 && MathUtil.randomInt(0, 10) == 2) {
                                        this.setState(23);
                                    }
                                }
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                                    this.setState(21);
                                }
                                break typeSwitch;
                            }
                            // Melee with frame delay 3, then 22 below half HP, else idle.
                            case 21:
                                this.setFrameDelay(3, 3);
                                if (this.advanceFrame(3, false)) {
                                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                                        this.setState(22);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.hitPlayerIfNear();
                                break typeSwitch;
                            case 22:
                                this.setFrameDelay(4, 2);
                                // At the end of row 4 a sweep starts in four of five lanes. The
                                // random gap lane is where the player can stand clear.
                                if (this.advanceFrame(4, false)) {
                                    // one of the five lanes stays free of the sweep
                                    int gapLane = MathUtil.randomInt(0, 4);
                                    for (int lane = 0; lane < 5; lane++) {
                                        if (gapLane != lane) {
                                            SkillEffect sweep = new SkillEffect("effect_jineng", this.stage, this.stage.mapLayer);
                                            sweep.setFlip(this.getFlip());
                                            // A sweep starts 100 px beyond the right edge when
                                            // flip is 1 and beyond the left edge otherwise. Lanes
                                            // are 100 apart, starting from walkTopY.
                                            sweep.setX(sweep.getFlip() == 1 ? GameEngine.getInstance().getScene().getMapSize().width + 100.0F : -100.0F);
                                            sweep.setY(InventoryManager.walkTopY + lane * 100);
                                            sweep.setBounds(200, 100);
                                            sweep.owner = this;
                                            this.stage.mapLayer.sprites.add(sweep);
                                            this.stage.mapLayer.spriteLayer.addChild(sweep);
                                        }
                                    }
                                    // This break leaves only the inner switch, so the boss returns
                                    // to idle right after casting.
                                    break;
                                }
                                break typeSwitch;
                            case 61:
                                this.setFrameDelay(8, 2);
                                if (this.advanceFrame(8, false)) {
                                    this.die();
                                }
                                break typeSwitch;
                            case 62:
                                this.setFrameDelay(8, 2);
                                if (this.advanceFrame(8, false)) {
                                    this.setState(61);
                                }
                                break typeSwitch;
                            default:
                                break;
                        }
                        this.setState(0);
                        break;
                    case 9:
                        this.updateSkeletonAI();
                        break;
                    // Type 10 lies in wait. Once the player is noticed it plays an emerge row
                    // (11), then chases (13), winds up in range (15), strikes (21), and either
                    // backs off (14) or idles. After backing off it waits in 12 for 120 to 400
                    // updates before it can notice the player again.
                    case 10:
                        if (this.state != 54 && this.state != 52) {
                            this.yOffset = 0.0F;
                        }
                        // untargetable is true only while sequence 3 plays.
                        this.untargetable = this.sequence == 3;
                        switch (this.state) {
                            case 0: {
                                this.yOffset = 0.0F;
                                this.setFrameDelay(0, 1);
                                this.advanceFrame(0, true);
                                // This type waits in place until the player enters its noticeRange
                                // box, then faces the player and starts 11.
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.noticeRange[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.noticeRange[1]) {
                                    this.setState(11);
                                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                }
                                break;
                            }
                            // Rest lasts until tickStateTime(300) reports true, then the enemy
                            // idles and removeAll(false) runs.
                            case 1:
                                if (this.tickStateTime(300)) {
                                    this.stateTime = 0;
                                    this.setState(0);
                                    this.removeAll(false);
                                }
                                break;
                            // The emerge row plays once, then the chase starts.
                            case 11:
                                if (this.advanceFrame(2, false)) {
                                    this.setState(13);
                                }
                                break;
                            // Waits on row 0 after backing off. stateTime beating a fresh random
                            // 120 to 400 returns it to idle, where the notice test runs again.
                            case 12: {
                                this.advanceFrame(0, true);
                                if (this.stateTime++ > MathUtil.randomInt(120, 400)) {
                                    this.setState(0);
                                }
                                break;
                            }
                            // Chase toward the strafe point. In attack range it faces the player
                            // and starts the wind-up 15.
                            case 13: {
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                                this.setFrameDelay(3, 1);
                                this.advanceFrame(3, true);
                                float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                                this.setX(this.getX() + step[0]);
                                this.setY(this.getY() + step[1]);
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                                    this.setState(15);
                                    this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                }
                                break;
                            }
                            case 14:
                                // It backs away only on updates where advanceFrame reports row 2
                                // done, one getSpeedX step at a time, until the player is outside
                                // the noticeRange x range.
                                if (this.advanceFrame(2, false)) {
                                    this.setX(this.getX() + (this.getFlip() == 1 ? -this.getSpeedX() : this.getSpeedX()));
                                    if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) > this.noticeRange[0]) {
                                        this.setState(12);
                                    }
                                }
                                break;
                            // The strike starts only on an update where row 3 has finished and
                            // tickStateTime also reports true for a random limit of 0 to 100.
                            case 15:
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                if (this.advanceFrame(3, false) && this.tickStateTime(MathUtil.randomInt(0, 100))) {
                                    this.setState(21);
                                }
                                break;
                            // The strike plays row 5 once with contact checks, then backs off in
                            // the flip opposite to the player's or idles, on a randomInt(0, 1)
                            // roll.
                            case 21:
                                if (this.advanceFrame(5, false)) {
                                    if (MathUtil.randomInt(0, 1) == 0) {
                                        this.setState(14);
                                        this.setFlip(1 - this.stage.mapLayer.role.getFlip());
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.yOffset = 0.0F;
                                this.hitPlayerIfNear();
                                break;
                            // Hit reaction. When the row ends the enemy dies at 0 HP, or a roll of
                            // 5 on randomInt(0, 10) picks strike or back-off, or it idles.
                            case 51:
                                if (this.advanceFrame(6, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else if (MathUtil.randomInt(0, 10) == 5) {
                                        if (MathUtil.randomInt(0, 1) == 0) {
                                            this.setState(21);
                                        } else {
                                            this.setState(14);
                                        }
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.yOffset = 0.0F;
                                break;
                            // This hit row always goes airborne in 54.
                            case 52:
                                if (this.advanceFrame(7, false)) {
                                    this.setState(54);
                                }
                                break;
                            case 53:
                                if (this.advanceFrame(8, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            // Gravity here is 2.2 × stateTime, so falls are short. From
                            // verticalSpeed -20 it lands after about 8 updates, against about 35
                            // with the 0.1 factor.
                            case 54: {
                                this.advanceFrame(1, true);
                                this.setX(this.getX() + this.knockback);
                                this.verticalSpeed += this.stateTime++ * 2.2F;
                                this.yOffset += this.verticalSpeed;
                                if (this.yOffset >= 0.0F) {
                                    this.yOffset = 0.0F;
                                    this.verticalSpeed = 0.0F;
                                    this.knockback = 0.0F;
                                    this.stateTime = 0;
                                    this.setState(53);
                                }
                                break;
                            }
                            case 55:
                                if (this.advanceFrame(7, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            // Death row 9 plays once, then die().
                            case 61:
                                if (this.advanceFrame(9, false)) {
                                    this.die();
                                }
                                break;
                            // Knockdown flight with the same 2.2 gravity, landing straight into
                            // death state 61.
                            case 62: {
                                this.advanceFrame(1, true);
                                this.setX(this.getX() + this.knockback);
                                this.verticalSpeed += this.stateTime++ * 2.2F;
                                this.yOffset += this.verticalSpeed;
                                if (this.yOffset >= 0.0F) {
                                    this.yOffset = 0.0F;
                                    this.verticalSpeed = 0.0F;
                                    this.knockback = 0.0F;
                                    this.stateTime = 0;
                                    this.setState(61);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    // Type 13, a boss, with the same idle, chase and melee pattern. Below half HP
                    // its melee is followed by state 22, which only plays row 3 and returns to
                    // idle.
                    case 13:
                        this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                        switch (this.state) {
                            case 0: {
                                this.setFrameDelay(0, 1);
                                this.advanceFrame(0, true);
                                int delay = MathUtil.randomInt(50, 200);
                                if (this.stateTime++ > delay) {
                                    this.stateTime = 0;
                                    if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) < 50.0F) {
                                        this.setState(21);
                                    } else {
                                        this.setState(11);
                                    }
                                }
                                break typeSwitch;
                            }
                            case 1:
                                this.stateTime++;
                                if (this.stateTime > 100) {
                                    this.stateTime = 0;
                                    break;
                                }
                                break typeSwitch;
                            case 11: {
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                                this.advanceFrame(1, true);
                                if (MathUtil.distance(this.stage.mapLayer.role.getX(), this.stage.mapLayer.role.getY(), this.getX(), this.getY()) > 60.0F) {
                                    float[] step = MathUtil.computeVelocity(this.getSpeedX(), this.stage.mapLayer.role.getX() + this.strafeOffset, this.stage.mapLayer.role.getY(), this.getX(), this.getY());
                                    this.setX(this.getX() + step[0]);
                                    this.setY(this.getY() + step[1]);
                                    if (this.health.getHp() < this.health.getMaxHp() / 2 && MathUtil.randomInt(0, 10) == 2) {
                                        this.setState(22);
                                    }
                                }
                                if (MathUtil.absoluteDifference(this.stage.mapLayer.role.getX(), this.getX()) < this.range[0]
                                        && MathUtil.absoluteDifference(this.stage.mapLayer.role.getY(), this.getY()) < this.range[1]) {
                                    this.setState(21);
                                }
                                break typeSwitch;
                            }
                            // Melee plays row 3 with contact checks, then 22 below half HP, else
                            // idle.
                            case 21:
                                this.setFrameDelay(2, 4);
                                if (this.advanceFrame(3, false)) {
                                    if (this.health.getHp() < this.health.getMaxHp() / 2) {
                                        this.setState(22);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.hitPlayerIfNear();
                                break typeSwitch;
                            // The plain break when row 3 ends leaves the inner switch and hits the
                            // setState(0) below.
                            case 22:
                                this.setFrameDelay(3, 2);
                                if (this.advanceFrame(3, false)) {
                                    break;
                                }
                                break typeSwitch;
                            case 61:
                                this.setFrameDelay(6, 2);
                                if (this.advanceFrame(6, false)) {
                                    this.die();
                                }
                                break typeSwitch;
                            case 62:
                                this.setFrameDelay(6, 2);
                                if (this.advanceFrame(6, false)) {
                                    this.setState(61);
                                }
                                break typeSwitch;
                            default:
                                break;
                        }
                        this.setState(0);
                        break;
                    // Type 17 moves by teleporting, never walking. From idle it either jumps next
                    // to the player and strikes at once (12 → 21), or vanishes to a random spot in
                    // the walk band (11). After an attack it sometimes blinks away again (13). Its
                    // falls end in 62, and 62 decides between death and getting up.
                    case 17:
                        switch (this.state) {
                            case 0: {
                                this.yOffset = 0.0F;
                                this.setFrameDelay(0, 1);
                                this.advanceFrame(0, true);
                                if (this.stateTime++ > MathUtil.randomInt(50, 200)) {
                                    this.stateTime = 0;
                                    if (MathUtil.randomInt(0, 1) == 0) {
                                        // The target is range[0] to the left or right of the
                                        // player, on the player's row, so the strike lands just
                                        // within reach.
                                        this.teleportX = this.stage.mapLayer.role.getX() - (MathUtil.randomInt(0, 1) == 0 ? this.range[0] : -this.range[0]);
                                        this.teleportY = this.stage.mapLayer.role.getY();
                                        this.setState(12);
                                    } else {
                                        this.setState(11);
                                    }
                                    // The random facing only lasts until the next state sets it.
                                    this.setFlip(MathUtil.randomInt(0, 1));
                                }
                                break;
                            }
                            case 1:
                                this.stateTime++;
                                if (this.stateTime > 100) {
                                    this.stateTime = 0;
                                    this.setState(0);
                                }
                                break;
                            // When row 2 ends the enemy reappears at a random x from 0 to the map
                            // width and a random y inside the walk band, then idles.
                            case 11:
                                this.setFrameDelay(2, 1);
                                if (this.advanceFrame(2, false)) {
                                    this.setX(MathUtil.randomInt(0, this.stage.mapLayer.mapWidth));
                                    this.setY(MathUtil.randomInt(InventoryManager.walkTopY, InventoryManager.walkBottomY));
                                    this.setState(0);
                                }
                                break;
                            // Faces the strafe point during the vanish row, then lands on the
                            // stored target and attacks.
                            case 12:
                                this.setFrameDelay(2, 1);
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() + this.strafeOffset ? 0 : 1);
                                if (this.advanceFrame(2, false)) {
                                    this.setX(this.teleportX);
                                    this.setY(this.teleportY);
                                    this.setState(21);
                                }
                                break;
                            case 13:
                                this.setFrameDelay(2, 1);
                                if (this.advanceFrame(2, false)) {
                                    this.setX(MathUtil.randomInt(0, this.stage.mapLayer.mapWidth));
                                    this.setY(MathUtil.randomInt(InventoryManager.walkTopY, InventoryManager.walkBottomY));
                                    this.setState(0);
                                }
                                break;
                            // Attack row facing the player with contact checks. When it ends, a
                            // roll of 0 on randomInt(0, 5) blinks away with the flip opposite to
                            // the player's, else the enemy idles.
                            case 21:
                                this.setFrameDelay(3, 1);
                                this.setFlip(this.getX() < this.stage.mapLayer.role.getX() ? 0 : 1);
                                if (this.advanceFrame(3, false)) {
                                    if (MathUtil.randomInt(0, 5) == 0) {
                                        this.setState(13);
                                        this.setFlip(1 - this.stage.mapLayer.role.getFlip());
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.hitPlayerIfNear();
                                this.yOffset = 0.0F;
                                break;
                            case 51:
                                if (this.advanceFrame(4, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else if (MathUtil.randomInt(0, 10) == 5) {
                                        this.setState(21);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                this.yOffset = 0.0F;
                                break;
                            case 52:
                                if (this.advanceFrame(5, false)) {
                                    this.setState(54);
                                }
                                break;
                            case 53:
                                if (this.advanceFrame(6, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            // Unlike the shared machine, this fall ends in 62, not 53.
                            case 54: {
                                this.advanceFrame(1, true);
                                this.setX(this.getX() + this.knockback);
                                this.stateTime++;
                                this.tick = 0;
                                this.verticalSpeed += this.stateTime * 0.1F;
                                this.yOffset += this.verticalSpeed;
                                if (this.yOffset >= 0.0F) {
                                    this.yOffset = 0.0F;
                                    this.verticalSpeed = 0.0F;
                                    this.knockback = 0.0F;
                                    this.stateTime = 0;
                                    this.setState(62);
                                }
                                break;
                            }
                            case 55:
                                if (this.advanceFrame(7, false)) {
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            case 61:
                                if (this.advanceFrame(7, false)) {
                                    this.die();
                                }
                                break;
                            // On landing from a knockdown the enemy dies at 0 HP, otherwise it
                            // gets straight back to idle.
                            case 62: {
                                this.advanceFrame(1, true);
                                this.setX(this.getX() + this.knockback);
                                this.verticalSpeed += this.stateTime++ * 0.1F;
                                this.yOffset += this.verticalSpeed;
                                if (this.yOffset >= 0.0F) {
                                    this.yOffset = 0.0F;
                                    this.verticalSpeed = 0.0F;
                                    this.knockback = 0.0F;
                                    this.stateTime = 0;
                                    if (this.health.getHp() <= 0) {
                                        this.setState(61);
                                    } else {
                                        this.setState(0);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    // These types each run their own update method: 9, 18, 19, 25, 31, 36, 39, 40
                    // and 41.
                    case 18:
                        this.updateWarriorAI();
                        break;
                    case 19:
                        this.updateSpiritAI();
                        break;
                    case 25:
                        this.updateGhostAI();
                        break;
                    case 31:
                        this.updateBingAI();
                        break;
                    case 36:
                        this.updateYuanAI();
                        break;
                    case 39:
                        this.updateYunAI();
                        break;
                    case 40:
                        this.updateShiKongAI();
                        break;
                    // Type 41 is the only type whose AI method also runs during dialogue, because
                    // the earlier branch lets it through.
                    case 41:
                        this.updateBossState();
                        break;
                    default:
                        break;
                }
                // clampX runs only after an AI update, so the idle-only branches above never have
                // their x clamped.
                this.clampX();
            }

            // Base Y is kept within walkTopY..walkBottomY, the same band used for teleports
            // and lane spawns.
            if (this.getBaseY() < InventoryManager.walkTopY) {
                this.setY(InventoryManager.walkTopY);
            }

            if (this.getBaseY() > InventoryManager.walkBottomY) {
                this.setY(InventoryManager.walkBottomY);
            }

            // x follows camera scroll by parallaxFactor times the scroll change. With
            // parallaxFactor 1 the enemy stays at a fixed screen position.
            if (this.parallaxFactor != 0.0F && Viewport.getInstance().getScrollX() != Viewport.getInstance().getPrevX()) {
                this.setX(this.getX() + (Viewport.getInstance().getScrollX() - Viewport.getInstance().getPrevX()) * this.parallaxFactor);
            }

            // The pivot follows the sprite's screen position on every update, so scale and flip
            // stay centred on the feet while the camera scrolls.
            this.setPivotOffset(this.getX() - Viewport.getInstance().getScrollX(), this.getY() - Viewport.getInstance().getScrollY());
        }
    }
}
