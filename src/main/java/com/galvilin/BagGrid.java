package com.galvilin;

import android.graphics.Rect;
import android.graphics.RectF;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.FontHelper;
import jjx.game.commn.ScrollPanel;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import app.game2d.GroupScene;
import app.game2d.TextNode;
import app.game2d.Texture;

public final class BagGrid extends GroupScene implements SceneCallback {
    private float touchY;
    private ImageSprite pressedIcon;
    private GameMenuScreen state;
    private ScrollPanel grid;
    private Sprite confirmButton;

    public BagGrid(GameMenuScreen state, int type) {
        this.state = state;
        this.state.bagIndex = type;
        setX(270.0f);
        setY(99.0f);
        ArrayList list = InventoryManager.bags[type];
        this.state.itemIcons = new ImageSprite[list.size()];
        this.state.levelLabels = new TextNode[this.state.itemIcons.length];
        this.state.equippedMarks = new ImageSprite[this.state.itemIcons.length];
        int id = 0;
        int iconId = 0;
        try {
            for (; id < list.size(); id++) {
                int[] item = (int[]) list.get(id);
                if (item[0] == 4) {
                    iconId = item[3];
                } else {
                    iconId = InventoryManager.effectTable[item[0]][item[1]][2];
                }
                Texture texture = new Texture(AssetLoader.loadBitmap(new StringBuilder("icon/").append(iconId).append(".png").toString()));
                this.state.itemIcons[id] = new ImageSprite(new StringBuilder(String.valueOf(id)).toString(), texture);
                if (item[0] == 4) {
                    if (item[5] > 0) {
                        TextNode node = new TextNode(new FontHelper(14));
                        node.render(new StringBuilder("lv").append(item[5]).toString(), -1);
                        this.state.levelLabels[id] = node;
                        this.state.itemIcons[id].setVisible(true);
                    }
                    if (item[2] > 0) {
                        this.state.equippedMarks[id] = new ImageSprite(new StringBuilder(String.valueOf(id)).toString(), SceneLayers.layerN);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("erroe initIcon " + iconId + " erro " + e.getMessage());
        }
        this.grid = new ScrollPanel();
        this.grid.setX(0.0f);
        this.grid.setY(0.0f);
        this.grid.setSize(315.0f, ((this.state.itemIcons.length % 4 > 0 ? 1 : 0) + (this.state.itemIcons.length / 4)) * 80 - 10);
        this.grid.addChild(this);
        this.grid.setBounds(new Rect(270, 100, 585, 400));
        this.grid.setScissor(true);
        this.confirmButton = new Sprite("beibxuanzn", state);
        this.confirmButton.enableScreenSpace();
        this.confirmButton.setX(400.0f);
        this.confirmButton.setY(200.0f);
        this.grid.addChild(this.confirmButton);
        this.confirmButton.setVisible(false);
    }

    @Override
    public final void onScaleEnd() {
    }

    @Override
    public final void onMoveEnd(int button) {
        if (button == 1) {
            this.state.menuPanel.setPosition(-255.0f, 0.0f);
            this.state.menuPanel.reset();
            this.state.menuPanel.setVisible(false);
            return;
        }
        if (button == 0 && InventoryManager.isVictory) {
            GameScene gameScene = this.state.activity;
            GameScene.guide.advance(false, false);
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        try {
            for (int i = 0; i < this.state.itemIcons.length; i++) {
                if (this.state.itemIcons[i] != null) {
                    this.state.itemIcons[i].setX(getX() + ((i % 4) * 80));
                    this.state.itemIcons[i].setY(getY() + ((i / 4) * 80));
                    this.state.itemIcons[i].draw(gl);
                    if (this.state.levelLabels[i] != null) {
                        this.state.levelLabels[i].setX(getX() + ((i % 4) * 80));
                        this.state.levelLabels[i].setY(getY() + ((i / 4) * 80));
                        this.state.levelLabels[i].draw(gl);
                    }
                    if (this.state.equippedMarks[i] != null) {
                        this.state.equippedMarks[i].setX((getX() + ((i % 4) * 80)) + 6.0f);
                        this.state.equippedMarks[i].setY((getY() + ((i / 4) * 80)) + 40.0f);
                        this.state.equippedMarks[i].draw(gl);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final ScrollPanel getGrid() {
        return this.grid;
    }

    @Override
    public final void onFadeEnd(int i) {
    }

    @Override
    public final void release(GL10 gl) {
        super.release(gl);
        for (int i = 0; i < this.state.itemIcons.length; i++) {
            if (this.state.itemIcons[i] != null) {
                this.state.itemIcons[i].release(gl);
                this.state.itemIcons[i] = null;
            }
        }
        if (this.confirmButton != null) {
            this.confirmButton.release(gl);
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        this.touchY = y;
        boolean found = false;
        for (int i = 0; i < this.state.itemIcons.length; i++) {
            if (this.state.itemIcons[i] != null) {
                RectF touchArea = new RectF(this.state.itemIcons[i].getX(), this.state.itemIcons[i].getY(), this.state.itemIcons[i].getX() + this.state.itemIcons[i].getSize().width, this.state.itemIcons[i].getY() + this.state.itemIcons[i].getSize().height);
                if (touchArea.contains(x, y)) {
                    this.state.itemIcons[i].setScaleX(1.2f);
                    this.state.itemIcons[i].setScaleY(1.2f);
                    this.state.itemIcons[i].setPivotOffset(this.state.itemIcons[i].getX() + (this.state.itemIcons[i].getSize().width / 2.0f), this.state.itemIcons[i].getY() + (this.state.itemIcons[i].getSize().height / 2.0f));
                    this.state.touchedIcon = this.state.itemIcons[i];
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            SoundManager.getInstance();
            SoundManager.playSound(SoundManager.anjianSound, 1);
            this.state.menuPanel.moveTo(1, -255.0f, this.state.menuPanel.getY(), 5.0f, 1.0f);
            this.pressedIcon = null;
            this.state.touchedIcon = null;
            this.confirmButton.setVisible(false);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        for (int i = 0; i < this.state.itemIcons.length; i++) {
            if (this.state.itemIcons[i] != null) {
                this.state.itemIcons[i].setScaleX(1.0f);
                this.state.itemIcons[i].setScaleY(1.0f);
            }
        }
        this.touchY = y - this.touchY;
        // a drag rather than a tap drops the pressed icon
        if (!(Math.abs(this.touchY) < 3.0f)) {
            this.state.touchedIcon = null;
        }
        if (this.state.touchedIcon != null && this.confirmButton != null) {
            this.confirmButton.setX(this.state.touchedIcon.getX() + (this.state.touchedIcon.getSize().width / 2.0f));
            this.confirmButton.setY((this.state.touchedIcon.getY() + this.state.touchedIcon.getSize().height) - 3.0f);
            this.confirmButton.setVisible(true);
            if (!this.state.touchedIcon.equals(this.pressedIcon)) {
                GameMenuScreen gameMenuScreen = this.state;
                GameMenuScreen gameMenuScreen2 = this.state;
                int index = 0;
                while (true) {
                    if (index >= gameMenuScreen2.itemIcons.length) {
                        index = 0;
                        break;
                    } else if (gameMenuScreen2.itemIcons[index] != null && gameMenuScreen2.itemIcons[index].equals(gameMenuScreen2.touchedIcon)) {
                        break;
                    } else {
                        index++;
                    }
                }
                gameMenuScreen.selectedIndex = index;
                int[] item = (int[]) InventoryManager.bags[this.state.bagIndex].get(this.state.selectedIndex);
                if (item != null) {
                    this.state.menuPanel.setPosition(-255.0f, 0.0f);
                    this.state.menuPanel.reset();
                    this.state.menuPanel.setVisible(false);
                    switch (item[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 7:
                            this.state.menuPanel.open(3, item);
                            break;
                        case 4:
                            this.state.menuPanel.open(1, item);
                            break;
                        case 6:
                        case 8:
                            this.state.menuPanel.open(0, item);
                            break;
                    }
                }
            }
            this.pressedIcon = this.state.touchedIcon;
        }
        return false;
    }
}
