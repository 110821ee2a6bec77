/*
 * Builds the end-of-level settlement overlay. The constructor reads the run's time, max combo and
 * coin count from InventoryManager and awards gold and experience scaled by the rating. It raises
 * the sub-level's stored difficulty, may open the next chapter, saves each change through
 * GameStorage and logs an analytics event before sliding in from the right. bindSprite attaches
 * the prepared stat nodes once the effect_dengji sprite is bound. onButtonClick either returns to
 * map_0 inside the same GameScene or swaps the engine scene, and onUpdate spins the star effect.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.ToggleButton;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import jjx.game.commn.FontHelper;
import jjx.game.commn.NumberDisplay;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Scene;
import app.game2d.TextNode;

public final class OverSettlementScene extends MapBase implements ClickListener {
    /**
     * Set only if the map has a sprite named effect_xingxing, which is why onUpdate checks it for
     * null.
     */
    private Sprite starEffect;
    private Sprite levelEffect;
    private GameScene levelScene;
    /**
     * The four stat nodes are built in the constructor but become children only when the
     * effect_dengji sprite is bound.
     */
    private TextNode timeText;
    private NumberDisplay comboDisplay;
    private NumberDisplay coinDisplay;
    private TextNode expText;

    public OverSettlementScene(GameScene gameScene) {
        this.levelScene = gameScene;
        this.timeText = new TextNode(new FontHelper(22));
        this.timeText.render(InventoryManager.formatTime(InventoryManager.playTime), -1);
        this.comboDisplay = new NumberDisplay(SceneLayers.largeDigitsTexture, 49, 64);
        this.comboDisplay.setValueAligned(InventoryManager.maxCombo, 0);
        this.comboDisplay.setGap(-10);
        this.coinDisplay = new NumberDisplay(SceneLayers.goldDigitsTexture, 32, 32);
        this.coinDisplay.setValueAligned(InventoryManager.coinCount, 0);
        this.coinDisplay.setGap(-10);
        // gold and exp scale with the result grade
        InventoryManager.chosenSlot = (3 - InventoryManager.calcRating()) * InventoryManager.coinCount + InventoryManager.chosenSlot;
        // With a rating of 1, coinCount 40 and stageExp 100, chosenSlot grows by 2 × 40 = 80 and
        // exp is 200. A rating above 3 makes both products negative, and the text below shows only
        // the magnitude.
        int exp = (3 - InventoryManager.calcRating()) * InventoryManager.stageExp;
        this.expText = new TextNode(new FontHelper(45));
        this.expText.render(String.valueOf(Math.abs(exp)), -1);
        // gainExp receives the signed value, and the role level is saved afterwards.
        this.levelScene.mapLayer.role.gainExp(exp);
        GameStorage.getInstance();
        GameStorage.saveGold();
        GameStorage.getInstance();
        GameStorage.saveRoleLevel();
        // The stored difficulty rises by one step per clear, only when it does not exceed the
        // level just played, and is capped at 2. For example, stored 0 after playing 2 becomes 1,
        // and stored 2 after playing 2 becomes 3, then 2.
        if (InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] <= GameScene.difficultyLevel) {
            InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] = InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] + 1;
            if (InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] > 2) {
                InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] = 2;
            }
        }
        GameStorage.getInstance();
        GameStorage.saveSubLevels();
        // Skipped for chapter 8 and above, so chapter + 1 is used as an index only up to 8.
        if (InventoryManager.chapter + 1 <= 8) {
            // Clearing the stage just before the next chapter's first start index marks this
            // chapter as 1 and turns a next-chapter state of -1 into 0. Any other next-chapter
            // state is left alone.
            if (this.levelScene.stage == LevelScreen.MAP_START_INDEX[InventoryManager.chapter + 1][0] - 1) {
                InventoryManager.chapterStates[InventoryManager.chapter] = 1;
                if (InventoryManager.chapterStates[InventoryManager.chapter + 1] == -1) {
                    InventoryManager.chapterStates[InventoryManager.chapter + 1] = 0;
                }
                GameStorage.getInstance();
                GameStorage.saveLevelOpen();
            }
        }
        Map hashMap = new HashMap();
        hashMap.put("LEVEL", InventoryManager.mapNames[InventoryManager.chapter]);
        hashMap.put("SUBLEVEL", "\u5b50\u5173\u5361" + InventoryManager.subLevel);
        hashMap.put("MAP", String.valueOf(this.levelScene.stage));
        // Carries the whole chosenSlot total after this settlement's increase, not only the amount
        // just gained.
        hashMap.put("getGold", InventoryManager.chosenSlot);
        TalkingDataGA.onEvent("leveover", hashMap);
        AssetLoader.loadMap("overjiesuan", this);
        // Starts 50 units past the right edge; the tag-0 move below slides it to x 0, and no
        // move-end listener is set here.
        moveBy(GameConfig.screenWidth + 50.0f, getY());
        moveTo(0, 0.0f, getY(), 5.0f, 2.0f);
        setActive(true);
    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }

    @Override
    public final void bindMapLayer(MapLayerSpec layer) {
        ImageSprite node = new ImageSprite(layer.layerName, this.layerBitmapRes.get(layer.layerName));
        node.applyPlacement(layer);
        addChild(node);
    }

    @Override
    public final void bindSprite(SpriteSpec sprite) {
        if (sprite.name.indexOf("button_") != -1) {
            CycleButton cycleButton = new CycleButton(sprite.name, this);
            cycleButton.loadFrom(sprite);
            cycleButton.clickListener = this;
            cycleButton.enableScreenSpace();
            addChild(cycleButton);
        } else if (sprite.name.indexOf("choice_") != -1) {
            ToggleButton toggleButton = new ToggleButton(sprite.name, this);
            toggleButton.loadFrom(sprite);
            toggleButton.setState(0);
            toggleButton.setChecked(false);
            toggleButton.clickListener = this;
            toggleButton.enableScreenSpace();
            addChild(toggleButton);
        } else {
            Sprite sprite2 = new Sprite(sprite.name, this);
            sprite2.loadFrom(sprite);
            addChild(sprite2);
            sprite2.enableScreenSpace();
            if (sprite2.getName().equals("jiesuanjiems")) {
                // Moves the sprite up by half its bounds height, then down by 45.
                sprite2.setY((sprite2.getY() - (sprite2.getBoundsHeight() / 2)) + 45.0f);
            } else if (sprite2.getName().equals("effect_xingxing")) {
                this.starEffect = sprite2;
                this.starEffect.setPrevX(this.starEffect.getX());
                this.starEffect.setPrevY(this.starEffect.getY());
            } else if (sprite2.getName().equals("effect_dengji")) {
                this.levelEffect = sprite2;
                // Shows the difficulty level as this sprite's state, then places the stat nodes at
                // fixed coordinates and adds them after this sprite.
                this.levelEffect.setState(GameScene.difficultyLevel);
                this.timeText.setX(220.0f);
                this.timeText.setY(154.0f);
                this.comboDisplay.setX(250.0f);
                this.comboDisplay.setY(180.0f);
                this.coinDisplay.setX(240.0f);
                this.coinDisplay.setY(242.0f);
                this.expText.setX(269.0f);
                this.expText.setY(334.0f);
                addChild(this.timeText);
                addChild(this.comboDisplay);
                addChild(this.coinDisplay);
                addChild(this.expText);
            } else if (sprite2.getName().equals("effect_pingji")) {
                // Uses the value from calcRating as this sprite's state.
                sprite2.setState(InventoryManager.calcRating());
            }
        }
    }

    @Override
    public final void onButtonClick(Node sprite) {
        if (sprite.getName().equals("button_fanhuiczjs")) {
            GameStorage.getInstance();
            // Sub-levels are reloaded from storage before unlockLevel runs, and the overlay is
            // removed before the level scene re-enters map_0.
            GameStorage.loadSubLevels();
            LevelScreen.unlockLevel(InventoryManager.subLevel);
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            this.levelScene.uiLayer.setVisible(true);
            getParent().removeChild(this, true);
            this.levelScene.enterStage("map_0");
            InventoryManager.isPaused = false;
        } else if (sprite.getName().equals("button_jixuyouxijs")) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            // Stage 136 and a shown task both take the else branch, which stays in the current
            // GameScene.
            if (!InventoryManager.isTaskShown && this.levelScene.stage != 136) {
                this.levelScene.uiLayer.setVisible(true);
                getParent().removeChild(this, true);
                // The current engine scene's resources are released before a new scene is set.
                GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
                InventoryManager.isPaused = false;
                // the next sub-level of this map, otherwise back to the world map
                if (InventoryManager.subLevel + 1 < LevelScreen.MAP_START_INDEX[InventoryManager.chapter].length
                        && this.levelScene.stage == LevelScreen.MAP_START_INDEX[InventoryManager.chapter][InventoryManager.subLevel + 1] - 1) {
                    // Example: with MAP_START_INDEX[chapter] = {a, b} and subLevel 0, clearing
                    // stage b - 1 builds a new LevelScreen for this chapter. Any other stage goes
                    // to the MapScreen.
                    Scene nextScene = new LevelScreen("level_" + InventoryManager.chapter).createScene();
                    GameEngine.getInstance().setScene(nextScene);
                    GameStorage.getInstance();
                    GameStorage.loadSubLevels();
                    LevelScreen.unlockLevel(InventoryManager.subLevel);
                } else {
                    MapScreen mapScreen = new MapScreen();
                    Scene mapScene = mapScreen.createScene();
                    GameEngine.getInstance().setScene(mapScene);
                    GameStorage.getInstance();
                    // refreshMapChoices is called only after loadLevelOpen has read the stored
                    // chapter states.
                    GameStorage.loadLevelOpen();
                    mapScreen.refreshMapChoices();
                }
            } else {
                // Clearing the flag lets the next continue press take the scene-swap path, unless
                // the stage is 136.
                InventoryManager.isTaskShown = false;
                this.levelScene.uiLayer.setVisible(true);
                getParent().removeChild(this, true);
                this.levelScene.enterStage("map_0");
                InventoryManager.isPaused = false;
                if (this.levelScene.stage == 136) {
                    // Only stage 136 marks questDone[0] and saves the task state.
                    InventoryManager.questDone[0] = true;
                    GameStorage.getInstance();
                    GameStorage.saveNpcTaskShow();
                }
            }
        }
    }

    @Override
    public final void onUpdate() {
        if (this.starEffect != null) {
            this.starEffect.setRotation(this.starEffect.getRotation() + 1);
            // Each frame adds 1 to the rotation and moves the pivot to the sprite's x and its y
            // minus half its bounds height.
            this.starEffect.setPivotOffset(this.starEffect.getX(), this.starEffect.getY() - (this.starEffect.getBoundsHeight() / 2));
        }
    }
}
