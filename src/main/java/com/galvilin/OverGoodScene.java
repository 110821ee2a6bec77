/*
 * Slides a map-built overlay in from the left over a level scene. On the first touch after it
 * arrives, it slides back out and opens the settlement overlay. The constructor hides the level's
 * UI layer and starts a tag-0 move. onMoveEnd branches on the tag: tag 0 arms settlementPending,
 * and tag 1 removes the node from its parent. onTouchDown consumes the flag, starts the tag-1 exit
 * move, switches off the level's drop effects and attaches an OverSettlementScene to the level's
 * map layer.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.ToggleButton;

import java.util.ArrayList;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.GameConfig;

public final class OverGoodScene extends MapBase implements SceneCallback, ClickListener {
    /**
     * Set only when a move other than tag 1 ends. It is cleared on the first touch, so only one
     * settlement overlay is created.
     */
    private boolean settlementPending;
    public ArrayList widgets;
    private GameScene levelScene;

    public OverGoodScene(GameScene parent) {
        this.widgets = new ArrayList();
        InventoryManager.currentLevel = 0;
        this.levelScene = parent;
        this.levelScene.uiLayer.setVisible(false);
        AssetLoader.loadMap("overgood", this);
        setActive(true);
        // Starts one screen width to the left; the tag-0 move below brings it to x 0.
        moveBy(-GameConfig.screenWidth, getY());
        moveTo(0, 0.0f, getY(), 5.0f, 2.0f);
        setMoveEndListener(this);
    }

    @Override
    public final void onScaleEnd() {
    }

    @Override
    public final void onMoveEnd(int tag) {
        if (tag == 1) {
            getParent().removeChild(this, true);
        } else {
            // the settlement screen opens on the next touch
            this.settlementPending = true;
        }
    }

    @Override
    public final void onButtonClick(Node node) {
    }

    @Override
    public final void bindMapLayer(MapLayerSpec layer) {
        ImageSprite node = new ImageSprite(layer.layerName, this.layerBitmapRes.get(layer.layerName));
        node.applyPlacement(layer);
        addChild(node);
    }

    @Override
    public final void bindSprite(SpriteSpec sprite) {
        // The name checks run in order, so a name containing both "button_" and "choice_" becomes
        // a CycleButton. Every node created here is also kept in widgets.
        if (sprite.name.indexOf("button_") != -1) {
            CycleButton button = new CycleButton(sprite.name, this);
            button.loadFrom(sprite);
            button.enableScreenSpace();
            addChild(button);
            this.widgets.add(button);
        } else if (sprite.name.indexOf("choice_") != -1) {
            ToggleButton toggleButton = new ToggleButton(sprite.name, this);
            toggleButton.loadFrom(sprite);
            toggleButton.setState(0);
            toggleButton.setChecked(false);
            toggleButton.enableScreenSpace();
            addChild(toggleButton);
            this.widgets.add(toggleButton);
        } else {
            Sprite sprite2 = new Sprite(sprite.name, this);
            sprite2.loadFrom(sprite);
            addChild(sprite2);
            sprite2.enableScreenSpace();
            this.widgets.add(sprite2);
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        if (this.settlementPending) {
            // Cleared before the exit move starts, so later touches during or after the slide-out
            // fall straight through to super.
            this.settlementPending = false;
            moveTo(1, -GameConfig.screenWidth, getY(), 5.0f, 2.0f);
            // Every drop effect of the level is both disabled and hidden before the settlement
            // overlay is added.
            for (int i = 0; i < this.levelScene.dropEffects.length; i++) {
                this.levelScene.dropEffects[i].setEnabled(false);
                this.levelScene.dropEffects[i].setVisible(false);
            }
            this.levelScene.mapLayer.addChild(new OverSettlementScene(this.levelScene));
        }
        // The touch is always forwarded to the base class, whether or not the settlement was
        // opened.
        return super.onTouchDown(x, y);
    }

    @Override
    public final void onFadeEnd(int tag) {
    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }

    @Override
    public final void onUpdate() {
    }
}
