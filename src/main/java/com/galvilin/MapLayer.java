/*
 * Builds a game map from layer and sprite specs and keeps it running each frame. The constructor
 * creates an effect group and a sprite group, then calls show(); the bind callbacks add into these
 * two groups. bindSprite sorts each spec by name into the role, chests, enemies, a head marker,
 * NPCs or plain scenery. The stage number on the shared GameScene picks stat presets, NPC
 * enablement and the effect names that getSpriteNames requests. onUpdate makes the viewport follow
 * the role and reorders sprites by base Y, while initPool fills SkillEffect arrays that
 * acquireFree hands out.
 */
package com.galvilin;

import android.view.KeyEvent;

import com.solromex.BattleRole;
import com.solromex.Enemy;
import com.solromex.NpcSprite;
import com.solromex.SkillEffect;
import com.solromex.TreasureChest;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.TipDialog;
import jjx.game.commn.CameraSprite;
import jjx.game.commn.Sprite;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import app.game2d.GameConfig;
import app.game2d.GroupScene;
import app.game2d.Texture;
import app.game2d.Viewport;

import java.util.ArrayList;

public final class MapLayer extends MapBase {
    /**
     * Holds extra effect names; getSpriteNames adds at most one row, chosen by stage range, to its
     * base list.
     */
    public static final String[][] effectGroups = {
            {"effect_jineng"},
            {"effects _gongjian02"},
            {"effects _fengr"},
            {"mofa01", "mofa02", "mofa03"},
            {"effects _bingqiu", "effects _bingbao", "effects _bingzhu"},
            {"effects _yunzhen", "effects _feijian", "effects _shikong", "effects _gongjian"},
    };

    public GroupScene spriteLayer;
    public BattleRole role;
    /**
     * Holds the role, chests, enemies and NPCs that onUpdate reorders by base Y; scenery and the
     * head marker are not added here.
     */
    public ArrayList sprites = new ArrayList();
    public ArrayList enemies = new ArrayList();
    public ArrayList teleports = new ArrayList();
    public ArrayList npcs = new ArrayList();
    public GroupScene effectLayer;
    public Sprite headSprite;
    GameScene game;

    /**
     * bindMapLayer and bindSprite add into effectLayer and spriteLayer, so both groups are created
     * before show runs. effectLayer is added first.
     */
    public MapLayer(final GameScene game) {
        // game is assigned before show() because bindSprite reads game.stage, the skill buttons
        // and the bars while the map is built.
        this.game = game;
        addChild(this.effectLayer = new GroupScene());
        addChild(this.spriteLayer = new GroupScene());
        this.show();
    }

    /**
     * Returns the first slot that is non-null, disabled and hidden, or null when every slot
     * is busy, so callers must handle null. The visibility, enablement and frame left by the
     * previous use are overwritten here.
     */
    public static SkillEffect acquireFree(final SkillEffect[] array) {
        // Scans from index 0 and returns the first free slot; for example, with slots [null, busy,
        // free] it skips 0 and 1 and returns slot 2.
        int n = 0;
        while (true) {
            SkillEffect skillEffect;
            if (n >= array.length) {
                skillEffect = null;
            } else if (array[n] == null || array[n].isEnabled() || array[n].isVisible()) {
                ++n;
                continue;
            } else {
                array[n].setVisible(true);
                array[n].setEnabled(true);
                array[n].frame = -1;
                skillEffect = array[n];
            }
            return skillEffect;
        }
    }

    public final void setNpcFlag(final String npcName, final boolean shown) {
        // Linear search by name that stops at the first match; with no match the method changes
        // nothing and saves nothing.
        int i = 0;
        NpcSprite npcSprite = null;
        while (i < this.npcs.size()) {
            final NpcSprite candidate = (NpcSprite) npcs.get(i);
            if (candidate.getName().equals(npcName)) {
                npcSprite = candidate;
                break;
            } else {
                ++i;
            }
        }
        if (npcSprite != null) {
            // The quest flag and the label visibility are set to the same value, and then the NPC
            // task flags are persisted.
            InventoryManager.questDone[npcSprite.npcIndex] = shown;
            npcSprite.nameLabel.setVisible(shown);
            GameStorage.getInstance();
            GameStorage.saveNpcTaskShow();
        }
    }

    @Override
    public final void bindMapLayer(final MapLayerSpec mapLayerSpec) {
        // The texture is looked up by the spec's layer name in layerBitmapRes, and the camera
        // sprite is placed from the same spec.
        final Texture texture = this.layerBitmapRes.get(mapLayerSpec.layerName);
        final CameraSprite cameraSprite = new CameraSprite(mapLayerSpec.layerName, texture);
        cameraSprite.applyPlacement(mapLayerSpec);
        this.effectLayer.addChild(cameraSprite);
    }

    @Override
    public final void bindSprite(final SpriteSpec spriteSpec) {
        // The checks run in this order, so a name containing both "enemy_" and "NPC" becomes an
        // Enemy. The role object is reused when it already exists and was not removed.
        if (spriteSpec.name.equals("role_0")) {
            BattleRole role = this.role;
            if (this.role == null || this.role.removed) {
                role = (this.role = new BattleRole(spriteSpec.name, this.game, this));
            }
            this.spriteLayer.addChild(role);
            role.loadFrom(spriteSpec);
            this.sprites.add(role);
            // Stages -2, -3 and -4 ignore saved data and use fixed values: every skill at level
            // 10, all six inventory skill levels at 4, 5000 HP, 10000 rage and level 50.
            if (this.game.stage == -2 || this.game.stage == -3 || this.game.stage == -4) {
                role.setSkillLevel(10, 0);
                role.setSkillLevel(10, 1);
                role.setSkillLevel(10, 2);
                role.setSkillLevel(10, 3);
                role.setSkillLevel(10, 4);
                role.setSkillLevel(10, 5);
                for (int i = 0; i < this.game.skillButtons.length; ++i) {
                    // The skill buttons are shown only for -3 and -4, so stage -2 hides them.
                    this.game.skillButtons[i].setVisible(this.game.stage == -3 || this.game.stage == -4);
                }
                InventoryManager.skillLevels[0] = 4;
                InventoryManager.skillLevels[1] = 4;
                InventoryManager.skillLevels[2] = 4;
                InventoryManager.skillLevels[3] = 4;
                InventoryManager.skillLevels[4] = 4;
                InventoryManager.skillLevels[5] = 4;
                role.attribute.setHp(5000);
                role.attribute.setMaxHp(5000);
                role.attribute.setMaxRage(10000);
                role.attribute.setRage(10000);
                role.attribute.setLevel(50);
                // Stage -4 keeps the role's base attack, while -2 and -3 add 1000 to it.
                if (this.game.stage != -4) {
                    role.attribute.setAttack(1000 + role.attribute.getAttack());
                }
                // Each bar shows the share width * current / max; here HP is 5000/5000 and rage is
                // 10000/10000, so both bars start at full width.
                this.game.hpBar.setSourceRegion(0.0f, this.game.hpBar.getSize().width * role.attribute.getHp() / role.attribute.getMaxHp(), this.game.hpBar.getSize().height);
                this.game.rageBar.setSourceRegion(0.0f, this.game.rageBar.getSize().width * role.attribute.getRage() / role.attribute.getMaxRage(), this.game.rageBar.getSize().height);
                this.game.levelLabel.setValueAligned(50, 1);
            } else {
                // The saved data is loaded before getEquippedItems is read. Column 1 of each of
                // the six rows supplies the skill level for that slot.
                GameStorage.getInstance();
                GameStorage.loadGutIndex();
                GameStorage.getInstance();
                GameStorage.loadPackets();
                final int[][] equippedSlots = InventoryManager.getEquippedItems();
                role.setSkillLevel(equippedSlots[0][1], 0);
                role.setSkillLevel(equippedSlots[1][1], 1);
                role.setSkillLevel(equippedSlots[2][1], 2);
                role.setSkillLevel(equippedSlots[3][1], 3);
                role.setSkillLevel(equippedSlots[4][1], 4);
                role.setSkillLevel(equippedSlots[5][1], 5);
            }
        } else if (spriteSpec.name.equals("chuansong")) {
            // Only these specs lying right of half the map width become chests; with mapWidth
            // 2000, a spec at x 1200 is built and one at x 800 is dropped with no sprite at all.
            if (spriteSpec.x > this.game.mapLayer.mapWidth / 2) {
                final TreasureChest treasureChest = new TreasureChest(spriteSpec.name, this.game, this);
                treasureChest.loadFrom(spriteSpec);
                this.spriteLayer.addChild(treasureChest);
                this.sprites.add(treasureChest);
                this.teleports.add(treasureChest);
            }
        } else if (spriteSpec.name.contains("enemy_")) {
            final Enemy enemy = new Enemy(spriteSpec.name, this.game, this, spriteSpec.direction);
            enemy.loadFrom(spriteSpec);
            // Enemies are enabled as soon as they are built, and they join both sprites and
            // enemies, so they are depth-sorted and listed on their own.
            enemy.setEnabled(true);
            this.spriteLayer.addChild(enemy);
            this.sprites.add(enemy);
            this.enemies.add(enemy);
        } else if (spriteSpec.name.equals("csjtou")) {
            final Sprite headSprite = new Sprite(spriteSpec.name, this);
            headSprite.loadFrom(spriteSpec);
            // A spec direction of 1 mirrors the sprite horizontally with a negative X scale;
            // scenery below uses the same rule.
            if (spriteSpec.direction == 1) {
                headSprite.setScaleX(-1.0f);
            }
            // The head marker starts hidden and stays out of sprites, so onUpdate never reorders
            // it; a second such spec replaces the field, but the first sprite stays in the group.
            this.spriteLayer.addChild(this.headSprite = headSprite);
            this.headSprite.setFrameDelay(0, 10);
            this.headSprite.setVisible(false);
        } else if (spriteSpec.name.contains("NPC")) {
            final NpcSprite npcSprite = new NpcSprite(spriteSpec.name, this.game, this);
            this.spriteLayer.addChild(npcSprite);
            this.sprites.add(npcSprite);
            this.npcs.add(npcSprite);
            npcSprite.loadFrom(spriteSpec);
            if (spriteSpec.name.equals("NPC_apo")) {
                // These three NPCs are enabled only on stage 0 and only after their dialogue flag
                // is set; in every other case the state set by the constructor is left unchanged.
                if (InventoryManager.dialogueShown[18] && this.game.stage == 0) {
                    npcSprite.setEnabled(true);
                }
            } else if (spriteSpec.name.equals("NPC_yaolao")) {
                if (InventoryManager.dialogueShown[24] && this.game.stage == 0) {
                    npcSprite.setEnabled(true);
                }
            } else if (spriteSpec.name.equals("NPC_tiej")) {
                if (InventoryManager.dialogueShown[26] && this.game.stage == 0) {
                    npcSprite.setEnabled(true);
                }
            } else if (spriteSpec.name.equals("NPC_baji")) {
                // On stages 137 and 154 this NPC is disabled once that stage's dialogue flag is
                // set; on any other stage it is always enabled, and on stage 0 its name label
                // stays visible until flag 8 is set.
                if (this.game.stage == 137) {
                    if (InventoryManager.dialogueShown[29]) {
                        npcSprite.setEnabled(false);
                    } else {
                        npcSprite.setEnabled(true);
                    }
                } else if (this.game.stage == 154) {
                    if (InventoryManager.dialogueShown[30]) {
                        npcSprite.setEnabled(false);
                    } else {
                        npcSprite.setEnabled(true);
                    }
                } else {
                    npcSprite.setEnabled(true);
                    if (this.game.stage == 0 && !InventoryManager.dialogueShown[8]) {
                        npcSprite.nameLabel.setVisible(true);
                    }
                }
            } else if (spriteSpec.name.equals("NPC_yy")) {
                // This NPC's state is changed only on stage 154; on other stages it keeps its
                // state from construction.
                if (this.game.stage == 154) {
                    if (InventoryManager.dialogueShown[30]) {
                        npcSprite.setEnabled(false);
                    } else {
                        npcSprite.setEnabled(true);
                    }
                }
            }
        } else {
            final Sprite sprite = new Sprite(spriteSpec.name, this);
            sprite.loadFrom(spriteSpec);
            if (spriteSpec.direction == 1) {
                sprite.setScaleX(-1.0f);
            }
            // These two buildings are moved up by half their bounds height from the spec's y,
            // while other scenery keeps the spec position.
            if (sprite.getName().equals("bulid_05") || sprite.getName().equals("bulid_04")) {
                sprite.setY(spriteSpec.y - sprite.getBoundsHeight() / 2);
            }
            this.spriteLayer.addChild(sprite);
        }
    }

    public final void initPool(final GroupScene groupScene, final SkillEffect[] array, final String spriteName) {
        int i = 0;
        // Every slot is overwritten with a new effect of the same name, and each new effect is
        // added to the given group. Each starts disabled and hidden, which is exactly the state
        // acquireFree treats as free.
        while (i < array.length) {
            final SkillEffect skillEffect = new SkillEffect(spriteName, this.game, this);
            groupScene.addChild(array[i] = skillEffect);
            array[i].setEnabled(false);
            array[i].setVisible(false);
            ++i;
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Any key press opens a confirm dialog and returns true, so the key is always consumed. On
        // stages above 0 the dialog returns to the village; on 0 or below it exits the game.
        if (this.game.stage > 0) {
            TipDialog.getInstance().show("tishimap", "\u662f\u5426\u8fd4\u56de\u6751\u5b50?", 3, new VillageReturnCallback(this));
        } else {
            TipDialog.getInstance().show("tishimap", "\u662f\u5426\u9000\u51fa\u6e38\u620f?", 3, new MapExitGameCallback(this));
        }
        return true;
    }

    @Override
    public final String[] getSpriteNames() {
        final String[] array = {
                "effect_baoji", "effect_daji",
                "effect_hun_0", "effect_hun_1",
                "effect_xue", "button_game_cdan",
                "effect_bzhuangji", "button_shunchongjn",
                "button_xuantijin", "button_wucijn",
                "button_zhongcijin", "button_bazhanjin",
                "button_tunajin", "button_tianzhuijin",
                "button_zhuijijin", "button_jianqijin",
                "button_hanbjin", "button_jianhuijin",
                "button_xunzhanjin", "button_yaophong",
                "button_yaoplan", "effects _jianwuc",
                "effect_baojiz", "effect_jinbibao",
                "effect_baoxiang", "hun",
                "baojisz", "effects _huics",
                "effects _bingd", "effects _xuyinc",
                "diaoltb01", "effects_siw"};
        final ArrayList<String> list = new ArrayList<String>();
        String[] group = null;
        // Stages outside all six ranges, such as 20 or 80, add no group. For example, stage 60
        // gives the 32 base names plus 3 from row 3, then 2 and 2 more, for 39 names; stage 0
        // gives only the 32 base names, and stage -1 gives 34.
        if (game.stage == 19) {
            group = effectGroups[0];
        } else if (game.stage >= 23 && game.stage <= 31) {
            group = effectGroups[1];
        } else if (game.stage >= 37 && game.stage <= 49) {
            group = effectGroups[2];
        } else if (game.stage >= 50 && game.stage <= 71) {
            group = effectGroups[3];
        } else if (game.stage >= 93 && game.stage <= 116) {
            group = effectGroups[4];
        } else if (game.stage >= 137 && game.stage <= 155) {
            group = effectGroups[5];
        }
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        if (group != null) {
            for (int i = 0; i < group.length; i++) {
                list.add(group[i]);
            }
        }
        if (game.stage != 0) {
            list.add("beijiguangx01");
            list.add("shengjitexiao");
        }
        if (game.stage != 0 && game.stage != -1) {
            list.add("jimbaox");
            list.add("yinbaox");
        }
        final String[] array2 = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array2[i] = list.get(i);
        }
        return array2;
    }

    @Override
    public final void onUpdate() {
        if (this.role != null) {
            final Sprite role = this.role;
            Viewport.getInstance().setPrevX(Viewport.getInstance().getScrollX());
            Viewport.getInstance().setPrevY(Viewport.getInstance().getScrollY());
            // Scroll X puts the role in the middle of the screen; for example, screenWidth 800 and
            // role x 1000 give scrollX 600. Scroll Y puts the role's base at four fifths of the
            // screen height, and clampScroll then limits both values.
            Viewport.getInstance().setScrollX(role.getX() - GameConfig.screenWidth / 2.0f);
            Viewport.getInstance().setScrollY(role.getBaseY() - GameConfig.screenHeight * 4.0f / 5.0f);
            Viewport.getInstance().clampScroll();
        }
        // Keep sprites (and their draw order) sorted by base Y.
        for (int i = 0; i < this.sprites.size(); i++) {
            final Sprite sprite = (Sprite) sprites.get(i);
            for (int j = this.sprites.size() - 1; j >= i; --j) {
                final Sprite other = (Sprite) sprites.get(j);
                if (other.getBaseY() < sprite.getBaseY()) {
                    this.sprites.set(i, other);
                    this.sprites.set(j, sprite);
                    this.spriteLayer.swapChildren(other.getIndex(), sprite.getIndex());
                    break;
                }
            }
        }
    }
}
