/*
 * Provides a single shared modal message box built from a map asset. show loads the map on first
 * use, attaches the dialog to the current scene and fills its text label. The confirm or back
 * button closes the dialog and then calls the ConfirmCallback given to show. While the dialog is
 * open, InventoryManager.isTimerRunning stays true.
 */
package com.torvatra.game.act.gameplay;

import jjx.game.button.CycleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.TouchDispatcher;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;
import app.game2d.GameEngine;
import app.game2d.Texture;

public final class TipDialog extends MapBase implements ClickListener {
    private static TipDialog instance;

    private TextLabel tipPanel;
    private ConfirmCallback callback;
    /**
     * bindSprite reads this while the map loads, so a new mode takes effect only when show loads
     * the map, not while the dialog is already active. Values other than 2 and 3 add neither
     * confirm nor back.
     */
    public int buttonMode = 0;

    @Override
    public final String[] getSpriteNames() {
        return null;
    }

    public static TipDialog getInstance() {
        if (instance == null) {
            instance = new TipDialog();
        }
        return instance;
    }

    public final void show(final String mapName, final String text, final int buttonMode, final ConfirmCallback cb) {
        // Set before loadMap because loadMap calls back into bindSprite, which reads it.
        this.buttonMode = buttonMode;
        if (!instance.isActive()) {
            // Loading runs bindMapLayer and bindSprite for the asset, and bindSprite creates
            // tipPanel from the sprite tagged tishiback, which the setFont call below needs.
            AssetLoader.loadMap(mapName, this);
            // With no ready scene, the dialog is still marked active but is attached to no scene.
            if (GameEngine.getInstance().getScene() != null && GameEngine.getInstance().getScene().isReady()) {
                GameEngine.getInstance().getScene().addChild(this);
            }
            tipPanel.setFont(new FontHelper(22));
            addChild(tipPanel);
            setActive(true);
        }
        // Text and callback are replaced on every call, even when the dialog is already showing.
        tipPanel.setText(text);
        callback = cb;
        InventoryManager.isTimerRunning = true;
        TouchDispatcher.getInstance().clearHitRegions();
    }

    @Override
    public final void onButtonClick(final jjx.game.input.Node clickable) {
        SoundManager.getInstance();
        SoundManager.playSound(SoundManager.anjianSound, 1);
        if (clickable.getName().equals("button_fanhui")) {
            InventoryManager.isTimerRunning = false;
            // The dialog is removed and marked inactive before the callback runs, so a callback
            // that calls show again, as CoinPurchaseStep1.onConfirm does, finds it inactive and
            // loads the map anew.
            getParent().removeChild(this, true);
            setActive(false);
            callback.onCancel();
        } else if (clickable.getName().equals("button_quedx")) {
            InventoryManager.isTimerRunning = false;
            getParent().removeChild(this, true);
            setActive(false);
            callback.onConfirm();
        }
    }

    @Override
    public final void bindMapLayer(MapLayerSpec layer) {
        Texture texture = (Texture) layerBitmapRes.get(layer.layerName);
        ImageSprite layerSprite = new ImageSprite(layer.layerName, texture);
        layerSprite.applyPlacement(layer);
        addChild(layerSprite);
        // Layers with flags 1 are drawn mirrored horizontally.
        if (layer.flags == 1) {
            layerSprite.setScaleX(-1.0f);
        }
    }

    @Override
    public final void bindSprite(SpriteSpec spriteSpec) {
        if (spriteSpec.name.contains("button_")) {
            CycleButton button = new CycleButton(spriteSpec.name, this);
            button.loadFrom(spriteSpec);
            button.enableScreenSpace();
            button.clickListener = this;
            // Mode 3 shows confirm and back; mode 2 shows only confirm, moved left
            if (spriteSpec.name.equals("button_quedx")) {
                if (buttonMode == 3) {
                    addChild(button);
                } else if (buttonMode == 2) {
                    button.setX(button.getX() - 70.0f);
                    addChild(button);
                }
            } else if (spriteSpec.name.equals("button_fanhui")) {
                if (buttonMode == 3) {
                    addChild(button);
                }
            } else {
                addChild(button);
            }
        } else {
            Sprite sprite = new Sprite(spriteSpec.name, this);
            sprite.loadFrom(spriteSpec);
            sprite.enableScreenSpace();
            addChild(sprite);
            if (sprite.getTag().equals("tishiback")) {
                tipPanel = new TextLabel(246.0f, 108.0f, 249.0f, 205.0f, false);
            }
        }
    }

    @Override
    public final boolean onTouchDown(final float x, final float y) {
        super.onTouchDown(x, y);
        return true;
    }

    @Override
    public final boolean onTouchMove(final float x, final float y) {
        super.onTouchMove(x, y);
        return true;
    }

    @Override
    public final boolean onTouchUp(final float x, final float y) {
        super.onTouchUp(x, y);
        return true;
    }
}
