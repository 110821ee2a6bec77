/*
 * In-game shop overlay built over a GameScene. The constructor loads the "shopsc" map, then fills
 * a clipped scroll panel with 13 product rows, each a thumbnail plus a "button_gm" buy button
 * whose id is its row index. A tap on a buy button maps that id to a Main.initializer.pay call
 * with its product number, title, amount and a PayCallback that grants the goods. The "button_gb"
 * button closes the shop and restores the game's UI layer, which the constructor hid.
 */
package com.galvilin;

import android.graphics.Rect;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;

import jjx.game.commn.ScrollPanel;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.Texture;

public final class ShopScreen extends MapBase implements ClickListener {
    /**
     * Thumbnail file stems, loaded as "<id>.jpg". The constructor loop reads exactly 13 entries,
     * so this array must keep at least 13.
     */
    public static final String[] thumbnailIds = {
            "thlb001", "thlb002", "thlb003", "thlb004", "thlb005",
            "thlb006", "thlb007", "thlb008", "thlb009",
            "thlb011", "thlb012", "thlb013", "thlb014"};
    public GameScene game;
    private ScrollPanel scrollPanel;

    public ShopScreen(GameScene game) {
        this.game = game;
        this.scrollPanel = new ScrollPanel();
        AssetLoader.loadMap("shopsc", this);
        this.addChild(scrollPanel);
        this.setActive(true);
        try {
            scrollPanel.setX(0.0F);
            scrollPanel.setY(0.0F);
            // android.graphics.Rect takes left, top, right, bottom, so the visible area is 529 by
            // 382 pixels starting at (71, 68). With scissoring on, rows outside it are clipped.
            scrollPanel.setBounds(new Rect(71, 68, 600, 450));
            scrollPanel.setScissor(true);
            // The content height must fit every row. The last row's thumbnail sits at y = 12 * 97
            // + 67 = 1231.
            scrollPanel.setSize(545.0F, 1261.0F);
            for (int i = 0; i < 13; i++) {
                ImageSprite thumbnail = new ImageSprite("", new Texture(AssetLoader.loadBitmap(thumbnailIds[i] + ".jpg")));
                thumbnail.setX(72.0F);
                // Rows are 97 pixels apart. For example, row 3 is at y = 3 * 97 + 67 = 358.
                thumbnail.setY(i * 97 + 67);
                scrollPanel.addChild(thumbnail);
                CycleButton button = new CycleButton("button_gm", this);
                button.setBounds(90, 46);
                // The buy button sits at the thumbnail's right and bottom. For row 0 that is x =
                // 72 + 482 = 554 and y = 67 + 75 = 142.
                button.setX(thumbnail.getX() + 482.0F);
                button.setY(thumbnail.getY() + 75.0F);
                // The id is the row index, and onButtonClick switches on it to pick the product.
                button.setId(i);
                button.clickListener = this;
                scrollPanel.addChild(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The game's UI layer is hidden and deactivated while the shop is open; closing with
        // "button_gb" reverses both.
        this.game.uiLayer.setVisible(false);
        this.game.uiLayer.setActive(false);
        // The overlay starts fully transparent and fadeTo then takes its alpha toward 1.0.
        this.setAlpha(0.0F);
        this.fadeTo(0, 1.0F, 0.03F);
    }

    @Override
    public final String[] getSpriteNames() {
        return new String[]{"button_gm"};
    }

    @Override
    public final void onButtonClick(jjx.game.input.Node node) {
        if (node.getName().equals("button_gm")) {
            // Every buy button is a CycleButton created in the constructor with setId, so the cast
            // is valid and i is 0 to 12.
            int i = ((CycleButton) node.getSource()).getId();
            System.out.println("i==" + i);
            switch (i) {
                case 0:
                    GameStorage.getInstance();
                    // The flag is reloaded from storage before it is checked, so a pack bought
                    // earlier, in this or a past session, is refused here with a tip instead of
                    // being charged again.
                    GameStorage.loadTb1();
                    if (GameStorage.tb1Flag) {
                        InventoryManager.showTip("你已经购买了此礼包！谢谢！");
                    } else {
                        // Each product's pay call uses row index + 1 as its first argument, for
                        // example row 0 uses 1.
                        Main.initializer.pay(1, "购买特惠礼包", 10, new GiftPackCallback(this));
                    }
                    break;
                case 1:
                    GameStorage.getInstance();
                    // Same one-time check as row 0, using the tb2 flag that
                    // LevelGrowthGiftCallback sets.
                    GameStorage.loadTb2();
                    if (GameStorage.tb2Flag) {
                        InventoryManager.showTip("你已经购买了此礼包！谢谢！");
                    } else {
                        Main.initializer.pay(2, "等级成长礼包", 10, new LevelGrowthGiftCallback(this));
                    }
                    break;
                case 2:
                    // Rows 2 to 12 have no purchase check and can be bought repeatedly.
                    Main.initializer.pay(3, "购买九转还魂丹3个", 2, new SoulPillsCallback(this));
                    break;
                case 3:
                    Main.initializer.pay(4, "购买神奇灵芝", 1, new AttributeBoostCallback(this));
                    break;
                case 4:
                    Main.initializer.pay(5, "购买金钥匙串", 5, new BuyPotionCallback(this));
                    break;
                case 5:
                    Main.initializer.pay(6, "购买进化石包", 5, new BuyItemCallback(this));
                    break;
                case 6:
                    Main.initializer.pay(7, "购买强化石包", 4, new BuyBoxCallback(this));
                    break;
                case 7:
                    Main.initializer.pay(8, "购买小金币包", 1, new BuySmallGoldCallback(this));
                    break;
                case 8:
                    Main.initializer.pay(9, "购买中金币包", 6, new BuyLargeGoldCallback(this));
                    break;
                case 9:
                    Main.initializer.pay(10, "购买大金币包", 10, new GoldPackLargeCallback(this));
                    break;
                case 10:
                    Main.initializer.pay(11, "购买小魂包", 1, new SoulPackSmallCallback(this));
                    break;
                case 11:
                    Main.initializer.pay(12, "购买中魂包", 6, new SoulPackMediumCallback(this));
                    break;
                case 12:
                    Main.initializer.pay(13, "购买大魂包", 10, new SoulPackLargeCallback(this));
                    break;
            }
        } else if (node.getName().equals("button_gb")) {
            // Closing removes the shop from its parent first, then restores the UI layer and sets
            // isTimerRunning to false.
            this.getParent().removeChild(this, true);
            this.game.uiLayer.setVisible(true);
            InventoryManager.isTimerRunning = false;
            this.game.uiLayer.setActive(true);
        }
    }

    @Override
    public final void bindMapLayer(MapLayerSpec layer) {
        Texture texture = layerBitmapRes.get(layer.layerName);
        ImageSprite sprite = new ImageSprite(layer.layerName, texture);
        sprite.applyPlacement(layer);
        this.addChild(sprite);
    }

    /**
     * Map sprites are wired like the other menus. A "button_" name gives a CycleButton handled by
     * this shop, and anything else gives a plain screen-space sprite.
     */
    @Override
    public final void bindSprite(SpriteSpec spec) {
        if (spec.name.contains("button_")) {
            CycleButton button = new CycleButton(spec.name, this);
            button.loadFrom(spec);
            button.clickListener = this;
            this.addChild(button);
        } else {
            Sprite sprite = new Sprite(spec.name, this);
            sprite.loadFrom(spec);
            sprite.enableScreenSpace();
            this.addChild(sprite);
            // The two "jiantou" sprites are set up differently: id 2 calls setFrameDelay(0, 5),
            // while id 3 calls setFrameDelay(1, 5) and is switched to state 1. Other ids keep
            // their defaults.
            if (sprite.getName().equals("jiantou")) {
                if (sprite.getId() == 2) {
                    sprite.setFrameDelay(0, 5);
                } else if (sprite.getId() == 3) {
                    sprite.setFrameDelay(1, 5);
                    sprite.setState(1);
                }
            }
        }
    }
}
