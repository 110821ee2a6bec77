/*
 * Shop screen built from the "jifei" map. bindMapLayer turns layers into images, and bindSprite
 * turns sprites into plain sprites or CycleButtons, with numbered item buttons stored by their
 * index. Clicking an item button records it in selectedIndex and shows its description in infoBox.
 * The "button_tiejgoumxq" button opens a dialog, whose confirm runs GiftPurchaseCallback, which
 * reads selectedIndex. onUpdate pulses the selected button's scale every frame.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.TipDialog;
import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.Texture;

public final class GiftShop extends MapBase implements ClickListener {
    /**
     * A value of 0 means nothing is chosen: the purchase button rejects 0 or less, and onUpdate
     * finds no button there unless one reports index 0.
     */
    public int selectedIndex;
    /**
     * The current pulse scale. pulseUp false means it is growing toward 1.2; true means it is
     * shrinking toward 0.8.
     */
    public float pulseScale;
    public boolean pulseUp;
    /**
     * bindSprite fills these slots by each button's getIndex(). The purchase button is left out,
     * so only item buttons can become the selection.
     */
    public CycleButton[] buttons;
    public TextLabel infoBox;
    /**
     * The parent screen. Payment callbacks use its titleBar, activity and menuPanel.
     */
    GameMenuScreen host;
    public final int[] buttonCntxt;
    /**
     * Read at selectedIndex - 1. Each entry holds a title and a body joined by '|', and entry k
     * belongs to case k in GiftPurchaseCallback.
     */
    public static final String[] ITEM_DESCRIPTIONS = new String[]{"\u7279\u60e0\u793c\u5305|\u4ec5\u9650\u8d2d\u4e70\u4e00\u6b21!\u5305\u542b10W\u6e38\u620f\u91d1\u5e01\uff0c3\u628a\u91d1\u94a5\u5319\uff0c20\u4e2a\u5f3a\u5316\u77f3\uff0c30\u7ea7\u5957\u88c5+9 \u6b66\u5668\u4e00\u628a",
            "\u7b49\u7ea7\u6210\u957f\u793c\u5305|\u4ec5\u9650\u8d2d\u4e70\u4e00\u6b21!\u6bcf\u534710\u7ea7\u9001\u4e00\u4ef6\u5bf9\u5e94\u7b49\u7ea7\u7684\u6700\u9ad8\u7b49\u7ea7\u7684\u88c5\u5907+9\uff01",
            "\u4e5d\u8f6c\u8fd8\u9b42\u4e39\u793c\u5305|3\u9897\u4e5d\u8f6c\u8fd8\u9b42\u4e39\u6bcf\u9897\u4e5d\u8f6c\u8fd8\u9b42\u4e39\u53ef\u539f\u5730\u590d\u6d3b\u82f1\u96c4\u4e00\u6b21",
            "\u795e\u5947\u7075\u829d|\u968f\u673a\u6c38\u4e45\u589e\u52a0\u73a9\u5bb6\u5c5e\u6027\u80fd\u529b\u70b95\u70b9",
            "\u91d1\u94a5\u5319\u4e32|\u91d1\u94a5\u531910\u4e2a",
            "\u8fdb\u5316\u77f3\u5305|\u51b0\u84dd\u77f3,\u51b0\u6676\u77f3,\u51b0\u7389\u77f3,\u8d64\u708e\u77f3,\u91d1\u521a\u77f3,\u54045\u4e2a",
            "\u5f3a\u5316\u77f3\u5305|20\u9897\u5f3a\u5316\u77f3\uff0c\u5f3a\u5316\u77f3\u5f3a\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599\uff01",
            "\u5c0f\u91d1\u5e01\u5305|\u5305\u542b5W\u6e38\u620f\u5e01",
            "\u4e2d\u91d1\u5e01\u5305|\u5305\u542b50W\u6e38\u620f\u5e01",
            "\u5927\u91d1\u5e01\u5305|\u5305\u542b100W\u6e38\u620f\u5e01",
            "\u5c0f\u9b42\u5305|\u5305\u542b1W\u6e38\u620f\u5e01",
            "\u4e2d\u9b42\u5305|\u5305\u542b8W\u6e38\u620f\u5e01",
            "\u5927\u9b42\u5305|\u5305\u542b15W\u6e38\u620f\u5e01"};

    public GiftShop(GameMenuScreen host) {
        this.host = host;
        // Slots sized for button indices below 20.
        this.buttons = new CycleButton[20];
        this.buttonCntxt = new int[]{4, 10, 2, 1, 5, 2, 2, 1, 10, 1, 6, 10};
        AssetLoader.loadMap("jifei", this);
        this.infoBox = new TextLabel(28.0F, 342.0F, 400.0F, 80.0F, false);
        this.infoBox.setFont(new FontHelper(20));
        this.infoBox.setText(" ");
        this.addChild(this.infoBox);
    }

    @Override
    public final void onButtonClick(jjx.game.input.Node event) {
        CycleButton clicked = (CycleButton) event.getSource();
        if (!event.getName().equals("button_tiejgoumxq")) {
            // Returns the previous selection to scale 1 so only the newly clicked button pulses.
            if (this.buttons[this.selectedIndex] != null) {
                this.buttons[this.selectedIndex].setScaleX(1.0F);
                this.buttons[this.selectedIndex].setScaleY(1.0F);
            }

            // Finds the clicked button with equals. A click on a button that is not in the array
            // changes nothing beyond the reset above.
            for (int i = 0; i < this.buttons.length; ++i) {
                if (clicked.equals(this.buttons[i])) {
                    // Restarting at 1.0 begins the new button's pulse from its normal size.
                    this.pulseScale = 1.0F;
                    this.selectedIndex = i;
                    // button indices start at 1, descriptions at 0
                    this.infoBox.setText(ITEM_DESCRIPTIONS[i - 1]);
                    break;
                }
            }
        } else if (this.selectedIndex <= 0) {
            TipDialog.getInstance().show("tishimap", "请选择商品！", 2, new GiftTipCallback(this));
        } else {
            TipDialog.getInstance().show("tishimap", ITEM_DESCRIPTIONS[this.selectedIndex - 1], 3, new GiftPurchaseCallback(this));
        }

    }

    @Override
    public final void bindMapLayer(MapLayerSpec layer) {
        // The texture is looked up by the layer's name, and the layer spec sets the sprite's
        // placement.
        Texture texture = layerBitmapRes.get(layer.layerName);
        ImageSprite sprite = new ImageSprite(layer.layerName, texture);
        sprite.applyPlacement(layer);
        this.addChild(sprite);
    }

    @Override
    public final void bindSprite(SpriteSpec spec) {
        // Any name containing "button_" becomes a clickable CycleButton with this screen as
        // listener; other sprites are drawn in screen space.
        if (spec.name.contains("button_")) {
            CycleButton button = new CycleButton(spec.name, this);
            button.loadFrom(spec);
            button.clickListener = this;
            button.setFrameDelay(0, 4);
            this.addChild(button);
            if (!spec.name.equals("button_tiejgoumxq")) {
                this.buttons[button.getIndex()] = button;
            }
        } else {
            Sprite sprite = new Sprite(spec.name, this);
            sprite.loadFrom(spec);
            sprite.enableScreenSpace();
            sprite.setFrameDelay(0, 4);
            this.addChild(sprite);
        }

    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }

    @Override
    public final void onUpdate() {
        // pulse the selected button between 0.8 and 1.2 scale
        if (!this.pulseUp) {
            // Example: starting from 1.0, the scale rises 0.05 per frame until it passes 1.2, is
            // clamped there, then falls 0.05 per frame to 0.8 and turns back.
            this.pulseScale += 0.05F;
            if (this.pulseScale > 1.2F) {
                this.pulseScale = 1.2F;
                this.pulseUp = true;
            }
        } else {
            this.pulseScale -= 0.05F;
            if (this.pulseScale < 0.8F) {
                this.pulseScale = 0.8F;
                this.pulseUp = false;
            }
        }

        // The null check skips slots no button was bound to.
        if (this.buttons[this.selectedIndex] != null) {
            this.buttons[this.selectedIndex].setScaleX(this.pulseScale);
            this.buttons[this.selectedIndex].setScaleY(this.pulseScale);
            // The pivot offset is recomputed every frame from the button's position and half its
            // bounds height.
            this.buttons[this.selectedIndex].setPivotOffset(this.buttons[this.selectedIndex].getX(), this.buttons[this.selectedIndex].getY() - this.buttons[this.selectedIndex].getBoundsHeight() / 2);
        }

    }
}
