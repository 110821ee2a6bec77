/*
 * Runs one game stage: its HUD, its button handling, item drops and per-frame timers.
 * loadResources loads textures and saved data, then parses "gameui", during which AssetLoader
 * calls bindSprite and bindMapLayer to wire buttons, the joystick, bars and cooldown masks into
 * fields; it then builds the scene tree and returns gameView. enterStage must come after that: it
 * empties mapLayer, loads a map by path, fills the effect pools and starts the widening reveal
 * that onUpdate animates. The press, release and click callbacks cast skills, drink potions and
 * open menus; castSkill starts a cooldown that onUpdate runs down. Most game data lives in static
 * InventoryManager tables and is saved through GameStorage.
 */
package com.torvatra.game.act.gameplay;

import android.content.SharedPreferences;
import android.graphics.Rect;

import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.GroupScene;
import app.game2d.Node;
import app.game2d.Scene;
import app.game2d.Texture;
import app.game2d.Viewport;

import com.galvilin.GameMenuScreen;
import com.galvilin.MapLayer;
import com.galvilin.RoleLayer;
import com.galvilin.SettingsLayer;
import com.galvilin.ShopScreen;
import com.galvilin.SkillLayer;
import com.galvilin.TutorialGuide;
import com.galvilin.TutorialScreen;
import com.solromex.DelayedTrigger;
import com.solromex.SkillEffect;
import com.solromex.TreasureChest;
import com.torvatra.game.act.jl.R;

import jjx.game.button.CycleButton;
import jjx.game.button.ToggleButton;
import jjx.game.commn.MathUtil;
import jjx.game.commn.NumberDisplay;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game.input.TouchDispatcher;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each button built in bindSprite sets this object as its listener, so the three listener
 * callbacks below branch on the node's name rather than on the button instance.
 */
public final class GameScene extends MapBase implements ClickListener, PressListener, ReleaseListener {
    /**
     * Set when "hunjiann" is pressed. onUpdate consumes it once the role's state group returns to
     * 0, then switches the role to pendingState.
     */
    public boolean statePending;
    /**
     * Static index into the second dimension of InventoryManager.enemyDrops and into
     * difficultyScales, so it must be in range for both when drops are rolled.
     */
    public static int difficultyLevel;
    /**
     * The potion labels are static, so they can be reached without a GameScene reference. Each
     * stays null until bindSprite meets its button in gameui.
     */
    public static NumberDisplay ragePotionLabel;
    public static NumberDisplay hpPotionLabel;
    /**
     * Created in loadResources. Its attackPresses counter, its hand sprite and its jump and
     * advance calls are driven from this class.
     */
    public static TutorialScreen guide;
    /**
     * Returns the first slot that is not visible, or null when every slot is showing. Example:
     * with slot 0 visible and slot 1 hidden, slot 1 is returned. The slots must already be filled
     * by initSlots, or the isVisible call fails on null.
     */
    public static FloatingNumber findIdleSlot(FloatingNumber[] poolSlots) {
        for (int i = 0; i < poolSlots.length; i++) {
            if (!poolSlots[i].isVisible()) {
                return poolSlots[i];
            }
        }
        return null;
    }

    /**
     * Fixed-size effect pools filled by mapLayer.initPool in enterStage. The sizes cap how many
     * effects of each kind can be drawn from a pool, and callers of MapLayer.acquireFree check for
     * null.
     */
    public SkillEffect[] daJiEffects = new SkillEffect[10];
    public SkillEffect[] soulEffects = new SkillEffect[20];
    public SkillEffect[] critEffects = new SkillEffect[10];
    public SkillEffect[] bloodEffects = new SkillEffect[10];
    public SkillEffect[] lightEffects = new SkillEffect[10];
    public SkillEffect[] coinEffects = new SkillEffect[20];
    public SkillEffect[] dropEffects = new SkillEffect[10];
    /**
     * Floating number pools filled by initSlots in loadResources and handed out by findIdleSlot.
     */
    public FloatingNumber[] normalDamageDigits = new FloatingNumber[5];
    public FloatingNumber[] critDamageDigits = new FloatingNumber[2];
    public FloatingNumber[] coinDigits = new FloatingNumber[5];
    public CycleButton attackButton;
    public Joystick rocker;
    public MapLayer mapLayer;
    /**
     * The root Scene returned by loadResources, with this object as its child. enterStage sets its
     * map size after each map load.
     */
    Scene gameView;
    public GroupScene uiLayer;
    /**
     * Parsed from the map path in enterStage. Value 0 takes its own setup branch, positive values
     * may spawn a chest, and negative values enable the guide-related branches and hide some
     * controls.
     */
    public int stage;
    public GroupScene hudLayer;
    /**
     * Time at which showHitButton made hunjiButton visible. onUpdate hides the button once more
     * than 1500 ms have passed.
     */
    public long lastHitTime;
    /**
     * While revealing is true, onUpdate grows revealRect by 5 px at the top and at the bottom on
     * every call. When the top reaches 0 it turns the scissor off.
     */
    public boolean revealing;
    public Rect revealRect;
    public TutorialGuide storyDialog;
    public GroupScene effectLayer;
    /**
     * The role state that onUpdate applies when it consumes statePending. It is set by
     * showHitButton from castSkill's follow-up argument.
     */
    public int pendingState;
    public ToggleButton choiceMenu;
    public ComboPanel comboPanel;
    public CycleButton hunjiButton;
    /**
     * Indexed by the position of each button's name in InventoryManager.buttonImageNames. onUpdate
     * uses the same index i for skillCooldownMasks and skillCooling, so all three arrays must line
     * up slot for slot.
     */
    public CycleButton[] skillButtons = new CycleButton[6];
    public ImageSprite hpBar;
    public ImageSprite expBar;
    public ImageSprite rageBar;
    /**
     * Filled in bindMapLayer at the sprite's index minus 17.
     */
    public ImageSprite[] skillCooldownMasks = new ImageSprite[6];
    /**
     * True from castSkill until onUpdate has shrunk the slot's mask to zero height. While it is
     * true, the button's touchEnabled is false.
     */
    public boolean[] skillCooling = new boolean[6];
    public NumberDisplay levelLabel;
    /**
     * Raw list of the four button_kz_* CycleButtons, in the order gameui declares them.
     * onButtonClick uses each button's list index as its move id.
     */
    public ArrayList menuButtons = new ArrayList();

    /**
     * The cast is skipped while the follow-up button is showing or while the role's state group is
     * 31. Otherwise it checks rage, spends it, redraws the rage bar, sets the role state,
     * optionally shows the follow-up button, and starts this slot's cooldown.
     */
    private void castSkill(int skillSlot, int stateBase, int followUpState) {
        if (hunjiButton.isVisible() || mapLayer.role.getStateGroup() == 31) {
            return;
        }
        // skillStats rows hold five columns per skill level, with the cost at offset 2 and the
        // cooldown at offset 3, which onUpdate reads. Example: at level 2 the cost is read from
        // column 12.
        int cost = (int) InventoryManager.skillStats[skillSlot][InventoryManager.skillLevels[skillSlot] * 5 + 2];
        if (mapLayer.role.attribute.getRage() < cost) {
            InventoryManager.showToast("没有怒气值！请使用怒气药水！", 0);
            return;
        }
        // Moves the guide to step skillSlot + 3 only in negative stages while the tutorial flag is
        // set. For example, slot 1 jumps to step 4.
        if (stage < 0 && InventoryManager.isTutorialActive && skillSlot <= 4) {
            guide.jumpTo(skillSlot + 3);
        }
        mapLayer.role.attribute.setRage(mapLayer.role.attribute.getRage() - cost);
        // The rage bar width is the bar's full x size scaled by rage/maxRage, multiplying before
        // dividing. For example, 200 × 30 / 120 = 50.
        this.rageBar.setSourceRegion(0.0F, (this.rageBar.getSize().width * mapLayer.role.attribute.getRage()) / mapLayer.role.attribute.getMaxRage(), this.rageBar.getSize().height);
        mapLayer.role.setState(stateBase);
        // Only the dash skill in slot 0 passes -1, so it never shows the follow-up button.
        if (followUpState >= 0) {
            showHitButton(followUpState);
        }
        // Resets the mask to its full width and height. onUpdate then shrinks the height a step on
        // each call until it reaches zero.
        this.skillCooldownMasks[skillSlot].setSourceRegion(0.0F, this.skillCooldownMasks[skillSlot].getSize().width, this.skillCooldownMasks[skillSlot].getSize().height);
        this.skillButtons[skillSlot].touchEnabled = false;
        this.skillCooling[skillSlot] = true;
    }

    /**
     * Each slot gets its own NumberDisplay with 32×32 digit cells, and a negative gap makes the
     * digits overlap. Slots are added to uiLayer hidden so that findIdleSlot treats them as free,
     * which means uiLayer must exist before this runs.
     */
    private void initSlots(FloatingNumber[] poolSlots, Texture digitTexture, int gap) {
        for (int i = 0; i < poolSlots.length; i++) {
            NumberDisplay digits = new NumberDisplay(digitTexture, 32, 32);
            digits.setGap(gap);
            poolSlots[i] = new FloatingNumber(digits);
            this.uiLayer.addChild(poolSlots[i]);
            poolSlots[i].setVisible(false);
        }
    }

    /**
     * The button is always placed at the fixed point (249, 342). The timestamp starts the 1500 ms
     * auto-hide that onUpdate checks.
     */
    public final void showHitButton(int followUpState) {
        this.hunjiButton.setVisible(true);
        this.lastHitTime = System.currentTimeMillis();
        this.pendingState = followUpState;
        this.hunjiButton.setX(249.0F);
        this.hunjiButton.setY(342.0F);
    }

    /** bags[2] 中是否存在 type=5 且 value1=index 的记录 */
    public static boolean hasSealStone(int index) {
        // Each bag entry is an int array read as [type, value1, ...]. The method returns at the
        // first match, so an empty bag gives false.
        for (int i = 0; i < InventoryManager.bags[2].size(); i++) {
            int[] dt = (int[]) InventoryManager.bags[2].get(i);
            System.out.println("dt[0] == =dt[0]=dt[0]=dt[0]=" + dt[0]);
            System.out.println("dt[1] == =dt[1]=ddt[1]]=dt[1]=" + dt[1]);
            if (dt[0] == 5 && dt[1] == index)
                return true;
        }
        return false;
    }

    /** 入队两件类型 6 的物品，并立即保存 */
    public static void queueItem(int itemId) {
        // Adds two separate entries of {6, itemId, 1} with target 0, then saves once after both.
        for (int i = 0; i < 2; i++) {
            InventoryManager.addItem(new int[]{6, itemId, 1}, 0);
        }
        // savePackets is called as a static method; the getInstance call before it discards its
        // result.
        GameStorage.getInstance();
        GameStorage.savePackets();
    }

    /** 按敌人与难度掉落物品，并在角色头顶显示掉落提示 */
    public final void spawnEnemyDrops(int row, boolean goldOnly) {
        System.out.println("enemy_id==" + row);
        System.out.println("isRate100==" + goldOnly);
        System.out.println("Gaming.difficultyLevel==" + difficultyLevel);
        // Each drop entry for this enemy row and difficulty is a pair [type, type_level]. Type 0
        // entries are skipped here and handled by spawnCoinBursts instead.
        for (int k2 = 0; k2 < InventoryManager.enemyDrops[row][difficultyLevel].length; k2++) {
            int type = InventoryManager.enemyDrops[row][difficultyLevel][k2][0];
            if (type != 0) {
                int type_level = InventoryManager.enemyDrops[row][difficultyLevel][k2][1];
                // The base chance is scaled by the difficulty factor and truncated. For example, a
                // chance of 30 with a scale of 1.5 gives a rate of 45.
                int rate = (int) (InventoryManager.effectTable[type][type_level][0] * InventoryManager.difficultyScales[difficultyLevel]);
                int num = InventoryManager.effectTable[type][type_level][1];
                // Type 4 rolls against a range of 1000, so its rate is counted per thousand, while
                // other types roll against 100. With rate 45, a roll of 44 drops and a roll of 46
                // does not, unless goldOnly forces every entry to drop.
                int roll = type == 4 ? MathUtil.randomInt(0, 1000) : MathUtil.randomInt(0, 100);
                boolean dropped = goldOnly || (roll >= 0 && roll <= rate);
                System.out.println("get==" + roll);
                System.out.println("rate==" + rate);
                System.out.println("num==" + num);
                System.out.println("type==" + type);
                System.out.println("type_level==" + type_level);
                System.out.println("bbb==" + dropped);
                if (type == 4) {
                    // Picks one of six equipment pieces at random. The piece and its icon are
                    // drawn even when the roll failed.
                    int id = MathUtil.randomInt(0, 5);
                    int icon = InventoryManager.equipmentSpriteIds[type_level][id];
                    if (dropped && num > 0) {
                        // An equipment record has six fields: type, level, a zero, the icon, the
                        // piece id and a zero.
                        InventoryManager.addItem(new int[]{type, type_level, 0, icon, id, 0}, 1);
                        for (int i = 0; i < num; i++) {
                            SkillEffect se = MapLayer.acquireFree(dropEffects);
                            if (se != null) {
                                se.setBounds(128, 37);
                                se.setState(icon);
                                se.counter = 0;
                                se.setX(mapLayer.role.getX());
                                // Effects are stacked 40 px apart by entry index, so drops from
                                // different entries start at different heights. Each one starts
                                // transparent and is given a target 150 px above the role.
                                se.setY(mapLayer.role.getY() + k2 * 40);
                                se.setAlpha(0.0F);
                                se.targetY2 = mapLayer.role.getY() - 150.0F;
                            }
                        }
                    }
                } else if (dropped) {
                    // For types other than 4, column 2 of the effect table gives the display state
                    // shown by the drop effect.
                    int state = InventoryManager.effectTable[type][type_level][2];
                    System.out.println("state==" + state);
                    if (num > 0) {
                        int[] dt = new int[]{type, type_level, num};
                        // Chooses the bag passed to addItem from the type: type 1 goes to 3, types
                        // 2, 3 and 5 go to 2, and type 6 goes to 0. Any other type is not stored,
                        // but the loop below still shows its effects.
                        switch (type) {
                            case 1:
                                InventoryManager.addItem(dt, 3);
                                break;
                            case 2:
                                InventoryManager.addItem(dt, 2);
                                break;
                            case 3:
                                InventoryManager.addItem(dt, 2);
                                break;
                            case 5:
                                InventoryManager.addItem(dt, 2);
                                break;
                            case 6:
                                InventoryManager.addItem(dt, 0);
                                break;
                        }
                        for (int i = 0; i < num; i++) {
                            SkillEffect se = MapLayer.acquireFree(dropEffects);
                            if (se != null) {
                                se.setBounds(128, 37);
                                se.setState(state);
                                se.counter = 0;
                                se.setX(mapLayer.role.getX());
                                se.setY(mapLayer.role.getY() + k2 * 40);
                                se.setAlpha(0.0F);
                                se.targetY2 = mapLayer.role.getY() - 150.0F;
                            }
                        }
                    }
                }
            }
        }
        // Saves once after all entries are processed, even when nothing dropped.
        GameStorage.savePackets();
    }

    /**
     * Uses the same roll as spawnEnemyDrops but acts only on type 0 entries, and it only spawns
     * coin effects without adding any items. With goldOnly, num coins scatter up to 200 px around
     * the origin; otherwise only num / 5 coins appear within 50 px, so a num of 12 gives 2 coins
     * and a num of 4 gives none.
     */
    public final void spawnCoinBursts(int row, boolean goldOnly, float originX, float originY) {
        for (int k2 = 0; k2 < InventoryManager.enemyDrops[row][difficultyLevel].length; k2++) {
            int type = InventoryManager.enemyDrops[row][difficultyLevel][k2][0];
            int type_level = InventoryManager.enemyDrops[row][difficultyLevel][k2][1];
            int rate = (int) (InventoryManager.effectTable[type][type_level][0] * InventoryManager.difficultyScales[difficultyLevel]);
            int num = InventoryManager.effectTable[type][type_level][1];
            int roll = type == 4 ? MathUtil.randomInt(0, 1000) : MathUtil.randomInt(0, 100);
            boolean dropped = goldOnly || (roll >= 0 && roll <= rate);
            if (type == 0 && dropped && num > 0) {
                if (goldOnly) {
                    for (int i = 0; i < num; i++) {
                        SkillEffect se = MapLayer.acquireFree(coinEffects);
                        if (se != null) {
                            se.setBounds(64, 64);
                            se.setState(0);
                            // Subtracting one random offset and adding another gives a spread on
                            // both sides of the origin.
                            se.setX(originX - MathUtil.randomInt(0, 200) + MathUtil.randomInt(0, 200));
                            se.setY(originY - MathUtil.randomInt(0, 200) + MathUtil.randomInt(0, 200));
                        }
                    }
                } else {
                    int ss = num / 5;
                    for (int i = 0; i < ss; i++) {
                        SkillEffect se = MapLayer.acquireFree(coinEffects);
                        if (se != null) {
                            se.setBounds(64, 64);
                            se.setState(0);
                            se.setX(originX - MathUtil.randomInt(0, 50) + MathUtil.randomInt(0, 50));
                            se.setY(originY - MathUtil.randomInt(0, 50) + MathUtil.randomInt(0, 50));
                        }
                    }
                }
            }
        }
    }

    public final void enterStage(String mapJsonPath) {
        // The boss HUD is removed by name if present, so a boss stage's bar does not carry over
        // into the next map.
        Node node = this.uiLayer.findChild("bossui");
        if (node == null) {
            System.out.println("removeChild: child not found");
        } else {
            this.uiLayer.removeChild(node, false);
        }
        // Empties both sublayers and mapLayer itself, then re-adds the two sublayers, so they are
        // mapLayer's only children before the new map is loaded.
        this.mapLayer.effectLayer.removeAll(false);
        this.mapLayer.spriteLayer.removeAll(false);
        this.mapLayer.removeAll(false);
        this.mapLayer.addChild(this.mapLayer.effectLayer);
        this.mapLayer.addChild(this.mapLayer.spriteLayer);
        // The object lists are cleared as well, so nothing from the previous map stays in them.
        this.mapLayer.sprites.clear();
        this.mapLayer.enemies.clear();
        this.mapLayer.teleports.clear();
        this.mapLayer.npcs.clear();
        // The visible band starts 200 px in from the top and bottom edges, and scissoring clips
        // drawing to it. onUpdate then widens it to full screen.
        this.revealRect.set(0, 200, (int) GameConfig.screenWidth, ((int) GameConfig.screenHeight) - 200);
        setBounds(this.revealRect);
        setScissor(true);
        InventoryManager.updatePotionCounts();
        // Everything after the first four characters is the stage number. For example, "map_137"
        // gives 137 and "map_-2" gives -2. A non-numeric remainder throws NumberFormatException.
        this.stage = Integer.parseInt(mapJsonPath.substring(4, mapJsonPath.length()));
        // The map must load before setMapSize, which reads the width and height this fills in.
        AssetLoader.loadMap(mapJsonPath, this.mapLayer);
        this.gameView.setMapSize(this.mapLayer.mapWidth, this.mapLayer.mapHeight);
        this.revealing = true;
        if (this.stage == 0) {
            // Stage 0 always uses walk band row 0, plays its own music and sets up only the drop
            // effect pool.
            InventoryManager.walkTopY = InventoryManager.chapterWalkBands[0][0];
            InventoryManager.walkBottomY = InventoryManager.chapterWalkBands[0][1];
            SoundManager.getInstance().playMusic(R.raw.xhc);
            this.mapLayer.initPool(this.hudLayer, this.dropEffects, "diaoltb01");
            if (InventoryManager.dialogueShown[16]) {
                // Once dialogue 16 has been shown, every chest of chestType 0 is switched to state
                // 1.
                Iterator it = this.mapLayer.teleports.iterator();
                while (it.hasNext()) {
                    TreasureChest ch = (TreasureChest) it.next();
                    if (ch.chestType == 0) {
                        ch.setState(1);
                    }
                }
                // The next level is opened once, only while chapterStates[1] is still -1, and saved
                // at once.
                if (InventoryManager.chapterStates[1] == -1) {
                    InventoryManager.chapterStates[InventoryManager.chapter] = 1;
                    InventoryManager.chapterStates[InventoryManager.chapter + 1] = 0;
                    GameStorage.getInstance();
                    GameStorage.saveLevelOpen();
                }
            }
            // Stage 0 restores full HP and rage and redraws both bars from the new values.
            this.mapLayer.role.resetState();
            this.mapLayer.role.attribute.setHp(this.mapLayer.role.attribute.getMaxHp());
            this.mapLayer.role.attribute.setRage(this.mapLayer.role.attribute.getMaxRage());
            this.hpBar.setSourceRegion(0.0F, (this.hpBar.getSize().width * mapLayer.role.attribute.getHp()) / mapLayer.role.attribute.getMaxHp(), this.hpBar.getSize().height);
            this.rageBar.setSourceRegion(0.0F, (this.rageBar.getSize().width * mapLayer.role.attribute.getRage()) / mapLayer.role.attribute.getMaxRage(), this.rageBar.getSize().height);
        } else {
            // All other stages use the current chapter's walk band and set up every effect pool.
            // Only the coin pool goes on the map's effectLayer; the other pools use hudLayer.
            InventoryManager.walkTopY = InventoryManager.chapterWalkBands[InventoryManager.chapter][0];
            InventoryManager.walkBottomY = InventoryManager.chapterWalkBands[InventoryManager.chapter][1];
            this.mapLayer.initPool(this.hudLayer, this.daJiEffects, "effect_daji");
            this.mapLayer.initPool(this.hudLayer, this.critEffects, "effect_baoji");
            this.mapLayer.initPool(this.hudLayer, this.bloodEffects, "effect_xue");
            this.mapLayer.initPool(this.hudLayer, this.lightEffects, "beijiguangx01");
            this.mapLayer.initPool(this.hudLayer, this.soulEffects, "hun");
            this.mapLayer.initPool(this.mapLayer.effectLayer, this.coinEffects, "effect_jinbibao");
            this.mapLayer.initPool(this.hudLayer, this.dropEffects, "diaoltb01");
            if (this.stage > 0) {
                // A chest appears only when the roll hits 5, and a second roll picks between the
                // two kinds. Its x stays at least 150 px from the map edges and its y stays inside
                // the walk band. It is added to the sprite layer, the teleports list and the
                // sprites list.
                if (MathUtil.randomInt(0, 10) == 5) {
                    TreasureChest tc;
                    if (MathUtil.randomInt(0, 1) == 0) {
                        tc = new TreasureChest("yinbaox", this, mapLayer);
                    } else {
                        tc = new TreasureChest("jimbaox", this, mapLayer);
                    }
                    tc.setX(MathUtil.randomInt(150, (int) GameEngine.getInstance().getScene().getMapSize().width - 150));
                    tc.setY(MathUtil.randomInt(InventoryManager.walkTopY, InventoryManager.walkBottomY));
                    this.mapLayer.spriteLayer.addChild(tc);
                    this.mapLayer.teleports.add(tc);
                    this.mapLayer.sprites.add(tc);
                }
            }
            // Both flags are cleared first, so this grant of equipment, 20 items, coin numbers and
            // keys runs only once.
            if (this.stage == 1 && InventoryManager.isStoryPlaying) {
                InventoryManager.isStoryPlaying = false;
                InventoryManager.isDialoguePlaying = false;
                InventoryManager.showToast("恭喜你激活了游戏！送的套装已自动帮你穿上了！", 0);
                for (int k2 = 0; k2 < 6; k2++) {
                    int icon = InventoryManager.equipmentSpriteIds[1][k2];
                    SkillEffect se = MapLayer.acquireFree(dropEffects);
                    if (se != null) {
                        se.setBounds(128, 37);
                        se.setState(icon);
                        se.setX(Viewport.getInstance().getScrollX() + GameConfig.screenWidth / 2.0F);
                        se.setY(Viewport.getInstance().getScrollY() + GameConfig.screenHeight - 50.0F + k2 * 40);
                        se.setAlpha(0.0F);
                        se.targetY2 = 320.0F;
                    }
                }
                // Adds 100000 to the chosen slot value; the grant below does not read it.
                InventoryManager.chosenSlot += 100000;
                for (int i = 0; i < 20; i++) {
                    int[] dt = new int[]{3, 0, 1};
                    int id = InventoryManager.effectTable[dt[0]][dt[1]][2];
                    InventoryManager.addItem(dt, 2);
                    SkillEffect se = MapLayer.acquireFree(dropEffects);
                    if (se != null) {
                        se.setBounds(128, 37);
                        se.setState(id);
                        se.counter = 0;
                        se.setX(mapLayer.role.getX());
                        se.setY(mapLayer.role.getY() + i * 40);
                        se.setAlpha(0.0F);
                        se.targetY2 = mapLayer.role.getY() - 150.0F;
                    }
                }
                // Ten coin numbers are requested, but coinDigits holds 5 slots. Once five are
                // visible findIdleSlot returns null, so only five numbers show.
                for (int j = 0; j < 10; j++) {
                    FloatingNumber hb = findIdleSlot(this.coinDigits);
                    if (hb != null) {
                        hb.setValue(10000);
                        hb.placeAt(this.mapLayer.role.getX(), this.mapLayer.role.getY() - this.mapLayer.role.getBoundsHeight() + (j * 40));
                        hb.setVisible(true);
                    }
                }
                for (int k3 = 0; k3 < 3; k3++) {
                    InventoryManager.addItem(new int[]{7, 1, 1}, 2);
                }
                InventoryManager.showToast("获得3把金钥匙!!!", 0);
                GameStorage.getInstance();
                GameStorage.saveGold();
                GameStorage.getInstance();
                GameStorage.savePackets();
            }
            // Negative stages hide the menu toggle.
            if (this.stage < 0) {
                this.choiceMenu.setVisible(false);
            }
        }
        // The HUD, which loadResources leaves hidden and inactive, is shown and enabled here. The
        // joystick is recentred and the role reset after every kind of stage setup.
        this.uiLayer.setVisible(true);
        this.uiLayer.setActive(true);
        this.rocker.resetPosition();
        if (mapLayer.role != null) {
            mapLayer.role.resetState();
        }
    }

    public final void awardSealStone(int index) {
        // Adds one seal stone record {5, index, 1} to bag 2. It shows a single drop effect with
        // the item's display state from effect table column 2, then saves.
        int[] dt = new int[]{5, index, 1};
        int id = InventoryManager.effectTable[dt[0]][dt[1]][2];
        InventoryManager.addItem(dt, 2);
        SkillEffect se = MapLayer.acquireFree(dropEffects);
        if (se != null) {
            se.setBounds(128, 37);
            se.setState(id);
            se.counter = 0;
        }
        GameStorage.savePackets();
    }

    public final Scene loadResources() {
        // Releases the shared textures held in SceneLayers before they are loaded again.
        SceneLayers.releaseAll(GameEngine.getInstance().getGL());
        try {
            // The textures must load before gameui is parsed, because initSlots, bindSprite and
            // bindMapLayer use the digit textures. A failed load is only printed, and the
            // rest still runs.
            SceneLayers.bossHpFrameTexture = new Texture(AssetLoader.loadBitmap("BOSSxuetiaoca001.png"));
            SceneLayers.enemyHpBackTexture = new Texture(AssetLoader.loadBitmap("enemy_ui_back.png"));
            SceneLayers.enemyHpFillTexture = new Texture(AssetLoader.loadBitmap("enemy_ui_hp.png"));
            SceneLayers.bossHpFillTexture = new Texture(AssetLoader.loadBitmap("BOSSxuetiaoca002.png"));
            SceneLayers.normalDamageDigitsTexture = new Texture(AssetLoader.loadBitmap("putongshanghshuxz.png"));
            SceneLayers.critDamageDigitsTexture = new Texture(AssetLoader.loadBitmap("baojishanghaishuzi.png"));
            SceneLayers.soulDigitsTexture = new Texture(AssetLoader.loadBitmap("hunzhihuodeshuzhi01.png"));
            SceneLayers.goldDigitsTexture = new Texture(AssetLoader.loadBitmap("jinbishuzhishuz01.png"));
            SceneLayers.largeDigitsTexture = new Texture(AssetLoader.loadBitmap("jianjiyouxidf002.png"));
            SceneLayers.eliteMarkTexture = new Texture(AssetLoader.loadBitmap("xiaoguaijingyc001.png"));
            SceneLayers.chiefMarkTexture = new Texture(AssetLoader.loadBitmap("xiaoguaitoumucx001.png"));
            SceneLayers.dropdownBarTexture = new Texture(AssetLoader.loadBitmap("xialatiaozicsd001.png"));
            SceneLayers.equippedMarkTexture = new Texture(AssetLoader.loadBitmap("yizhuangbwup01.png"));
            SceneLayers.skillProgressBarTexture = new Texture(AssetLoader.loadBitmap("jinengjingyant0123.png"));
            SceneLayers.questMarkTexture = new Texture(AssetLoader.loadBitmap("youxiwenhaozc001.png"));
            SceneLayers.potionDigitsTexture = new Texture(AssetLoader.loadBitmap("shuziyaopingcz003.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GameStorage.getInstance();
        GameStorage.loadLevelOpen();
        GameStorage.getInstance();
        // Skill slot 0 defaults to level 0 when nothing is saved, while the other slots default to
        // -1. bindSprite hides any skill button whose level is below 0.
        SharedPreferences saved = GameEngine.getInstance().getActivity().getSharedPreferences("gamesmllevel", 0);
        for (int i = 0; i < InventoryManager.skillLevels.length; i++) {
            if (i == 0) {
                InventoryManager.skillLevels[i] = saved.getInt("skillLevel" + i, 0);
            } else {
                InventoryManager.skillLevels[i] = saved.getInt("skillLevel" + i, -1);
            }
            InventoryManager.skillSouls[i] = saved.getInt("skill_lenth" + i, 0);
        }
        GameStorage.getInstance();
        GameStorage.loadPackets();
        InventoryManager.calcSetBonuses();
        GameStorage.getInstance();
        GameStorage.loadGold();
        GameStorage.getInstance();
        // Reads the guide-shown flag from the "TB" preferences under key "TB", defaulting to
        // false.
        GameStorage.skillGuideShown = GameEngine.getInstance().getActivity().getSharedPreferences("TB", 0).getBoolean("TB", false);
        GameStorage.getInstance();
        GameStorage.loadRecordDialog();
        GameStorage.getInstance();
        GameStorage.loadNpcTaskShow();
        GameStorage.getInstance();
        GameStorage.loadInitData();
        // These containers are created before gameui is parsed, because bindSprite and
        // bindMapLayer add children to uiLayer and set guide.hand.
        this.revealRect = new Rect();
        this.uiLayer = new GroupScene();
        this.storyDialog = new TutorialGuide(this);
        this.effectLayer = new GroupScene();
        this.hudLayer = new GroupScene();
        guide = new TutorialScreen(this);
        // Saved data is loaded before gameui, because bindSprite reads skill levels and potion
        // counts. gameui must also be parsed before the menu loop below, because bindSprite fills
        // menuButtons and choiceMenu.
        AssetLoader.loadMap("gameui", this);
        this.gameView = new Scene();
        this.gameView.addChild(this);
        this.mapLayer = new MapLayer(this);
        // Children are added in this order: map, HUD effects, UI, story dialog, menu layer, guide.
        // Menus opened later go into effectLayer, which comes after uiLayer.
        addChild(this.mapLayer);
        addChild(this.hudLayer);
        addChild(this.uiLayer);
        addChild(this.storyDialog);
        addChild(this.effectLayer);
        addChild(guide);
        // The HUD stays hidden and inactive until enterStage turns it on.
        this.uiLayer.setVisible(false);
        this.storyDialog.setVisible(false);
        this.uiLayer.setActive(false);
        guide.setVisible(false);
        // The gaps differ per digit font: -16 for normal damage, -5 for critical damage and -15
        // for coins.
        initSlots(this.normalDamageDigits, SceneLayers.normalDamageDigitsTexture, -16);
        initSlots(this.critDamageDigits, SceneLayers.critDamageDigitsTexture, -5);
        initSlots(this.coinDigits, SceneLayers.goldDigitsTexture, -15);
        // Each menu button records its gameui position as home, then collapses onto the toggle and
        // hides. onButtonClick slides the buttons between the two positions, and
        // MenuButtonMoveEndListener receives the end of each move.
        for (int i = 0; i < this.menuButtons.size(); i++) {
            CycleButton cb = (CycleButton) this.menuButtons.get(i);
            cb.homeX = cb.getX();
            cb.homeY = cb.getY();
            cb.setX(this.choiceMenu.getX());
            cb.setY(this.choiceMenu.getY());
            cb.setVisible(false);
            cb.setMoveEndListener(new MenuButtonMoveEndListener(this, cb));
        }
        return this.gameView;
    }

    @Override
    public final void onButtonPress(jjx.game.input.Node button) {
        // In tutorial stages, each attack press moves the guide forward. Past 3 presses, the count
        // jumps to 100 and resets, and 100 stops further counting.
        if (button.getName().equals("button_game_atk")) {
            if (this.stage < 0) {
                if (guide.attackPresses < 100) {
                    guide.attackPresses++;
                    if (guide.attackPresses > 3) {
                        guide.attackPresses = 100;
                        guide.endTutorial();
                    }
                }
                mapLayer.role.holdAttack();
            } else if (InventoryManager.getEquippedItems()[0][0] != -1) {
                mapLayer.role.holdAttack();
            } else {
                InventoryManager.showToast("请装备武器！！才能攻击！！", 0);
            }
        } else if (button.getName().equals("button_wucijn")) {
            // Each skill button passes its slot, the role state to start and the follow-up state.
            // Only slot 0 has no follow-up.
            castSkill(1, 31, 32);
        } else if (button.getName().equals("button_bazhanjin")) {
            castSkill(2, 33, 34);
        } else if (button.getName().equals("button_tianzhuijin")) {
            castSkill(3, 35, 36);
        } else if (button.getName().equals("button_jianqijin")) {
            castSkill(4, 40, 41);
        } else if (button.getName().equals("button_jianhuijin")) {
            castSkill(5, 44, 45);
        } else if (button.getName().equals("button_shunchongjn")) {
            castSkill(0, 43, -1);
        } else if (button.getName().equals("hunjiann")) {
            // Hides the follow-up button and leaves the state change to onUpdate, which waits
            // until the role is free.
            hunjiButton.setVisible(false);
            statePending = true;
        }
    }


    @Override
    public final void onButtonRelease(jjx.game.input.Node event) {
        // Ends the held attack that onButtonPress started with holdAttack.
        if (event.getName().equals("button_game_atk"))
            mapLayer.role.releaseAttack();
    }

    /**
     * 按名称把 gameui 里的按钮、摇杆、菜单和普通 sprite 接到字段上。
     */
    @Override
    public final void bindSprite(SpriteSpec s) {
        // The branch order matters: "button_game_atk" also contains "button_", so it must be
        // matched before the generic button branch.
        if (s.name.equals("button_game_atk")) {
            attackButton = new CycleButton(s.name, this);
            attackButton.loadFrom(s);
            attackButton.pressListener = this;
            attackButton.releaseListener = this;
            uiLayer.addChild(attackButton);
        } else if (s.name.equals("rocker")) {
            rocker = new Joystick(s.name, this);
            rocker.loadFrom(s);
            rocker.clickListener = this;
            // The joystick and the menu toggle get fixed bounds instead of whatever gameui
            // describes.
            rocker.setBounds(164, 132);
            rocker.resetPosition();
            uiLayer.addChild(rocker);
            rocker.setVisible(true);
        } else if (s.name.equals("choice_caidan")) {
            choiceMenu = new ToggleButton(s.name, this);
            choiceMenu.loadFrom(s);
            choiceMenu.clickListener = this;
            choiceMenu.setBounds(100, 100);
            uiLayer.addChild(choiceMenu);
            choiceMenu.setToggled(false);
        } else if (s.name.equals("hunjiann")) {
            hunjiButton = new CycleButton(s.name, this);
            hunjiButton.loadFrom(s);
            hunjiButton.pressListener = this;
            hunjiButton.releaseListener = this;
            hunjiButton.setFrameDelay(0, 1);
            hunjiButton.setVisible(false);
            uiLayer.addChild(hunjiButton);
        } else if (s.name.contains("button_")) {
            CycleButton cb = new CycleButton(s.name, this);
            cb.loadFrom(s);
            cb.clickListener = this;
            cb.pressListener = this;
            uiLayer.addChild(cb);
            // A generic button becomes a skill button when its name is found in buttonImageNames.
            // It is visible only when that skill's level is 0 or higher.
            for (int i = 0; i < InventoryManager.buttonImageNames.length; i++) {
                if (s.name.equals(InventoryManager.buttonImageNames[i])) {
                    cb.setVisible(InventoryManager.skillLevels[i] >= 0);
                    skillButtons[i] = cb;
                    break;
                }
            }
            if (s.name.equals("button_hongyao")) {
                // Potion counts use 12×16 digits placed 12 px right of and 17 px above the button.
                // The stage check reads stage at parse time, so these buttons hide only if stage
                // is already negative then.
                hpPotionLabel = new NumberDisplay(SceneLayers.potionDigitsTexture, 12, 16);
                cb.addChild(hpPotionLabel);
                hpPotionLabel.setX(cb.getX() + 12);
                hpPotionLabel.setY(cb.getY() - 17);
                hpPotionLabel.setValueAligned(InventoryManager.hpPotionCount, 1);
                if (stage < 0) {
                    cb.setVisible(false);
                }
            } else if (s.name.equals("button_lanyao")) {
                ragePotionLabel = new NumberDisplay(SceneLayers.potionDigitsTexture, 12, 16);
                cb.addChild(ragePotionLabel);
                ragePotionLabel.setX(cb.getX() + 12);
                ragePotionLabel.setY(cb.getY() - 17);
                ragePotionLabel.setValueAligned(InventoryManager.ragePotionCount, 1);
                if (stage < 0) {
                    cb.setVisible(false);
                }
            } else if (s.name.equals("button_kz_jineng")) {
                // All four button_kz_* buttons go into menuButtons for the slide-out menu.
                menuButtons.add(cb);
            } else if (s.name.equals("button_kz_shangd")) {
                menuButtons.add(cb);
            } else if (s.name.equals("button_kz_shezhi")) {
                menuButtons.add(cb);
            } else if (s.name.equals("button_kz_bb")) {
                menuButtons.add(cb);
            }
        } else {
            // 其它普通 sprite（lianjie / theach_shoushi）的特殊逻辑
            Sprite ui = new Sprite(s.name, this);
            ui.loadFrom(s);
            String n = ui.getName();
            if (n.equals("lianjie")) {
                // The combo panel is drawn from this sprite, shifted 20 px right of its gameui
                // position.
                ui.setX(ui.getX() + 20);
                comboPanel = new ComboPanel(ui);
                uiLayer.addChild(comboPanel);
            } else if (n.equals("theach_shoushi")) {
                guide.hand = ui;
            }
        }
    }

    /**
     * {@link AssetLoader} 初始化一个普通 {@link ImageSprite} 时的回调。
     * 根据 sprite name 把血条/怒气条 (baojishanghxz*)、等级数字 (dengjiyuanq)
     * 和技能 CD 遮罩 (jinengtoum) 接到字段上。
     */
    @Override
    public final void bindMapLayer(MapLayerSpec table) {
        // The texture is looked up in the inherited layerBitmapRes by layer name.
        Texture texture = (Texture) layerBitmapRes.get(table.layerName);
        ImageSprite sprite = new ImageSprite(table.layerName, texture);
        sprite.applyPlacement(table);
        uiLayer.addChild(sprite);
        if (sprite.getName().equals("baojishanghxz003.png")) {
            this.hpBar = sprite;
        } else if (sprite.getName().equals("baojishanghxz004.png")) {
            this.rageBar = sprite;
        } else if (sprite.getName().equals("baojishanghxz005.png")) {
            this.expBar = sprite;
        } else if (sprite.getName().equals("dengjiyuanq.png")) {
            GameStorage.getInstance();
            // The role level is loaded before the label is built, and the label shows turnCount +
            // 1, so a turnCount of 0 displays 1.
            GameStorage.loadRoleLevel();
            this.levelLabel = new NumberDisplay(SceneLayers.soulDigitsTexture, 32, 32);
            this.levelLabel.setGap(-18);
            this.levelLabel.setValueAligned(InventoryManager.turnCount + 1, 1);
            this.levelLabel.setX(50);
            this.levelLabel.setY(51);
            uiLayer.addChild(this.levelLabel);
        } else if (sprite.getName().equals("jinengtoum.png")) {
            // Mask slots come from the sprite index minus 17, so the masks must carry indices 17
            // to 22 to fit the six-slot array.
            this.skillCooldownMasks[sprite.getIndex() - 17] = sprite;
            // Each mask starts at zero height, so no skill shows a cooldown until castSkill fills
            // its mask.
            this.skillCooldownMasks[sprite.getIndex() - 17].setSourceRegion(0.0f, sprite.getSize().width, 0.0f);
        }
    }

    @Override
    public final String[] getSpriteNames() {
        return new String[]{
                "dialog", "yindao"
        };
    }

    public final void onUpdate() {
        // Each call widens the band by 5 px at the top and at the bottom. From a top of 200 that
        // takes 40 calls, after which stages -2, -3, -4, 137 and 154 start their story dialogue.
        if (this.revealing && this.revealRect != null && this.revealRect.top > 0) {
            this.revealRect.top -= 5;
            this.revealRect.bottom += 5;
            setBounds(this.revealRect);
            if (this.revealRect.top <= 0) {
                this.revealing = false;
                setScissor(false);
                if (this.stage == -2) {
                    this.mapLayer.role.setState(0);
                    this.storyDialog.begin(38);
                    TouchDispatcher.getInstance().clearHitRegions();
                } else if (this.stage == -3) {
                    this.storyDialog.begin(37);
                } else if (this.stage == -4) {
                    this.storyDialog.begin(11);
                } else if (this.stage == 137) {
                    // Stages 137 and 154 start their dialogue only when it has not been shown
                    // before.
                    if (!InventoryManager.dialogueShown[29])
                        this.storyDialog.begin(29);
                } else if (this.stage == 154) {
                    if (!InventoryManager.dialogueShown[30])
                        this.storyDialog.begin(30);
                }
            }
        }
        // The auto-hide is held off during the tutorial, while a menu is open, or during a
        // transition.
        if (this.hunjiButton != null && this.hunjiButton.isVisible() && !InventoryManager.isTutorialActive && !InventoryManager.isMenuOpen && !DelayedTrigger.transitioning
                && System.currentTimeMillis() - this.lastHitTime > 1500) {
            this.hunjiButton.setVisible(false);
        }
        // The follow-up waits until the role's state group is 0, so it does not cut into the state
        // the skill is still playing.
        if (statePending && mapLayer.role.getStateGroup() == 0) {
            if (InventoryManager.isTutorialActive) {
                guide.endTutorial();
            }
            statePending = false;
            mapLayer.role.setState(this.pendingState);
            // State 45 hides the role and spawns three effects 100 px above, at and below its
            // position.
            if (this.pendingState == 45) {
                mapLayer.role.setVisible(false);
                SkillEffect se = new SkillEffect("effects _xuyinc", this, mapLayer);
                se.setX(mapLayer.role.getX());
                se.setY(mapLayer.role.getY() - 100);
                mapLayer.spriteLayer.addChild(se);
                mapLayer.sprites.add(se);

                se = new SkillEffect("effects _xuyinc", this, mapLayer);
                se.setX(mapLayer.role.getX());
                se.setY(mapLayer.role.getY());
                mapLayer.spriteLayer.addChild(se);
                mapLayer.sprites.add(se);

                se = new SkillEffect("effects _xuyinc", this, mapLayer);
                se.setX(mapLayer.role.getX());
                se.setY(mapLayer.role.getY() + 100);
                mapLayer.spriteLayer.addChild(se);
                mapLayer.sprites.add(se);
            }
        }
        float shrinkStep = 0.0f;
        for (int i = 0; i < this.skillCooldownMasks.length; i++) {
            if (this.skillCooling[i]) {
                // Cooldown column 3 is multiplied by 58 to give the number of update calls.
                // Example: a value of 5 gives 290 calls, with the mask losing its full height /
                // 290 on each call.
                float duration = InventoryManager.skillStats[i][InventoryManager.skillLevels[i] * 5 + 3] * 58.0f;
                // Each cooling slot shrinks by the step of its own duration.
                shrinkStep = this.skillCooldownMasks[i].getSize().height / duration;
                this.skillCooldownMasks[i].setSourceHeight(this.skillCooldownMasks[i].getHeight() - shrinkStep);
                // When the height drops to zero or below it is clamped to 0, the slot stops
                // cooling, and its button is re-enabled and reset to state 0.
                if (this.skillCooldownMasks[i].getHeight() <= 0.0f) {
                    this.skillCooldownMasks[i].setSourceHeight(0.0f);
                    this.skillCooling[i] = false;
                    this.skillButtons[i].touchEnabled = true;
                    this.skillButtons[i].setState(0);
                }
            }
        }
    }

    @Override
    public final void release(GL10 gl10) {
        // Releases the inherited resources first, then the textures shared through SceneLayers.
        super.release(gl10);
        SceneLayers.releaseAll(gl10);
    }


    @Override
    public final void onButtonClick(jjx.game.input.Node event) {
        if (event.getName().equals("choice_caidan")) {
            // The menu toggle does nothing in stage -1.
            if (this.stage == -1) {
                return;
            }
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            ToggleButton menuToggle = (ToggleButton) event.getSource();
            menuToggle.setToggled(!menuToggle.isToggled());
            // Opening slides each button to its home with move id i. Closing slides them to the
            // toggle's left edge with ids i + 10, so the two directions use different id ranges.
            if (menuToggle.isToggled()) {
                for (int i = 0; i < this.menuButtons.size(); i++) {
                    CycleButton button = (CycleButton) this.menuButtons.get(i);
                    button.moveTo(i, button.homeX, button.homeY, 10.0f, 0.2f);
                    button.setVisible(true);
                }
            } else {
                for (int i = 0; i < this.menuButtons.size(); i++) {
                    CycleButton button = (CycleButton) this.menuButtons.get(i);
                    button.moveTo(i + 10, menuToggle.getX() - (menuToggle.getBoundsWidth() / 2), menuToggle.getY(), 10.0f, 0.2f);
                }
            }
        } else if (event.getName().equals("button_hongyao")) {
            int healAmount = 0;
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            if (this.mapLayer.role.attribute.getHp() == this.mapLayer.role.attribute.getMaxHp()) {
                InventoryManager.showToast("你的体力全满，不需要喝药水！勤俭节约是中华美德", 0);
            } else {
                // HP potions are tried from tier 0 up and use the even item indexes 0, 2 and 4.
                // The heal comes from column 3 of effect table row 6.
                if (InventoryManager.potionCounts[0][0] > 0) {
                    InventoryManager.consumeItem(0);
                    healAmount = InventoryManager.effectTable[6][0][3];
                } else if (InventoryManager.potionCounts[0][1] > 0) {
                    InventoryManager.consumeItem(2);
                    healAmount = InventoryManager.effectTable[6][2][3];
                } else if (InventoryManager.potionCounts[0][2] > 0) {
                    InventoryManager.consumeItem(4);
                    healAmount = InventoryManager.effectTable[6][4][3];
                } else {
                    // With no stock, a purchase dialog opens and healAmount stays 0, so nothing is
                    // healed here.
                    TipDialog.getInstance().show("tishimap", "你的生命药水已经用完，20000金币购买2瓶超级生命药水，是否购买？", 3,
                            new CoinPurchaseStep1(this));
                }
                if (healAmount > 0) {
                    GameStorage.savePackets();
                    // The heal is capped at max HP. For example, HP 80 of 100 with a heal of 50
                    // ends at 100.
                    if (this.mapLayer.role.attribute.getHp() + healAmount > this.mapLayer.role.attribute.getMaxHp()) {
                        this.mapLayer.role.attribute.setHp(this.mapLayer.role.attribute.getMaxHp());
                    } else {
                        this.mapLayer.role.attribute.setHp(this.mapLayer.role.attribute.getHp() + healAmount);
                    }
                    this.hpBar.setSourceRegion(0.0f, (this.hpBar.getSize().width * this.mapLayer.role.attribute.getHp()) / this.mapLayer.role.attribute.getMaxHp(), this.hpBar.getSize().height);
                }
            }
        } else if (event.getName().equals("button_lanyao")) {
            int rageAmount = 0;
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            if (this.mapLayer.role.attribute.getRage() == this.mapLayer.role.attribute.getMaxRage()) {
                InventoryManager.showToast("你的怒气全满，不需要喝药水！勤俭节约是中华美德", 0);
            } else {
                // Mirrors the HP potion with the odd item indexes 1, 3 and 5, and caps rage at its
                // maximum.
                if (InventoryManager.potionCounts[1][0] > 0) {
                    InventoryManager.consumeItem(1);
                    rageAmount = InventoryManager.effectTable[6][1][3];
                } else if (InventoryManager.potionCounts[1][1] > 0) {
                    InventoryManager.consumeItem(3);
                    rageAmount = InventoryManager.effectTable[6][3][3];
                } else if (InventoryManager.potionCounts[1][2] > 0) {
                    InventoryManager.consumeItem(5);
                    rageAmount = InventoryManager.effectTable[6][5][3];
                } else {
                    TipDialog.getInstance().show("tishimap", "你的怒气药水已经用完，20000金币购买2瓶超级怒气药水，是否购买？", 3, new GemPurchaseStep1(this));
                }
                if (rageAmount > 0) {
                    GameStorage.savePackets();
                    if (this.mapLayer.role.attribute.getRage() + rageAmount > this.mapLayer.role.attribute.getMaxRage()) {
                        this.mapLayer.role.attribute.setRage(this.mapLayer.role.attribute.getMaxRage());
                    } else {
                        this.mapLayer.role.attribute.setRage(this.mapLayer.role.attribute.getRage() + rageAmount);
                    }
                    this.rageBar.setSourceRegion(0.0f, (this.rageBar.getSize().width * this.mapLayer.role.attribute.getRage()) / this.mapLayer.role.attribute.getMaxRage(), this.rageBar.getSize().height);
                }
            }
        } else if (event.getName().equals("button_kz_jineng")) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            // The skill, bag and settings buttons each hide the HUD and the map, then put a new
            // GameMenuScreen into effectLayer and switch it to their tab: 1, 5 or 3.
            this.uiLayer.setVisible(false);
            this.uiLayer.setActive(false);
            this.mapLayer.setVisible(false);
            GameMenuScreen menu = new GameMenuScreen(this);
            this.effectLayer.addChild(menu);
            if (menu.currentTab != 1) {
                menu.currentTab = 1;
                menu.contentLayer.removeAll(true);
                menu.contentLayer.addChild(new SkillLayer(this));
                // Here the guide moves forward only in the tutorial. The bag tab below moves it
                // forward every time.
                if (InventoryManager.isTutorialActive) {
                    guide.advance(false, false);
                }
            }
        } else if (event.getName().equals("button_kz_bb")) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            this.uiLayer.setVisible(false);
            this.uiLayer.setActive(false);
            this.mapLayer.setVisible(false);
            GameMenuScreen menu = new GameMenuScreen(this);
            this.effectLayer.addChild(menu);
            if (menu.currentTab != 5) {
                menu.currentTab = 5;
                menu.contentLayer.removeAll(true);
                // The bag tab also stores its RoleLayer in currentSub.
                menu.currentSub = new RoleLayer(this, menu);
                menu.contentLayer.addChild(menu.currentSub);
            }
            guide.advance(false, false);
        } else if (event.getName().equals("button_kz_shangd")) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            // The timer flag is set before the shop opens.
            InventoryManager.isTimerRunning = true;
            showScreen(new ShopScreen(this));
        } else if (event.getName().equals("button_kz_shezhi")) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            this.uiLayer.setVisible(false);
            this.uiLayer.setActive(false);
            this.mapLayer.setVisible(false);
            GameMenuScreen menu = new GameMenuScreen(this);
            this.effectLayer.addChild(menu);
            if (menu.currentTab != 3) {
                menu.currentTab = 3;
                menu.contentLayer.removeAll(true);
                menu.contentLayer.addChild(new SettingsLayer(this));
            }
        }
    }

    /** Opens the shop over the stage; ShopScreen shows the HUD again and removes itself on close. */
    public final void showScreen(ShopScreen screen) {
        // Unlike the menu tabs, this leaves the map layer visible and hides only the HUD.
        this.uiLayer.setVisible(false);
        this.uiLayer.setActive(false);
        this.effectLayer.addChild(screen);
    }

}
