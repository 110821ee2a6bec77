/*
 * Runs the skill upgrade screen. Six skill buttons pick a skill, and an info panel and progress
 * bar show its level, base attack and progress toward the next level. Holding the upgrade button
 * moves souls from the shared pool InventoryManager.maxItemCount into the selected skill. The
 * press and release handlers only switch the upgrading flag; onUpdate does the transfer each frame
 * while it is set and levels the skill once its souls reach the need. InventoryManager.skillStats
 * keeps five values per level: element level*5 is base attack and level*5+4 the souls needed. An
 * empty pool leads to a paid soul purchase offer.
 */
package com.galvilin;

import com.solromex.SkillEffect;
import com.torvatra.game.act.gameplay.ConfirmCallback;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.Main;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.TipDialog;
import com.c.PayCallback;
import jjx.game.button.CycleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.MathUtil;
import jjx.game.commn.NumberDisplay;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.PressListener;
import jjx.game.input.ReleaseListener;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import app.game2d.Texture;

public final class SkillLayer extends MapBase implements ClickListener, PressListener, ReleaseListener {
    private GameScene activity;
    /**
     * Indexed like InventoryManager.buttonImageNames; an entry stays null if bindSprite never
     * meets that name.
     */
    public CycleButton[] skillButtons;
    public int selectedIndex;
    public TextLabel infoPanel;
    public StringBuffer infoText;
    /**
     * True from press to release of the upgrade button, or until onUpdate stops it on a level-up,
     * at the maximum level or with an empty pool.
     */
    public boolean upgrading;
    public ImageSprite progressBar;
    /**
     * Width of the full progress bar; soul progress is scaled against it.
     */
    public final int barWidth;
    /**
     * Counts frames since the last soul particle was spawned.
     */
    public int spawnTimer;
    /**
     * Souls moved per frame. It is static, so when the need's digit count matches no case, it
     * keeps the last value set.
     */
    public static int addStep;
    public NumberDisplay soulDisplay;

    @Override
    public String[] getSpriteNames() {
        return null;
    }

    public SkillLayer(GameScene scene) {
        barWidth = 490;
        activity = scene;
        skillButtons = new CycleButton[6];
        selectedIndex = 0;

        // 技能信息面板
        infoPanel = new TextLabel(33, 240, 450, 110, false);
        infoPanel.setFont(new FontHelper(20));

        infoText = new StringBuffer();
        infoText.append(InventoryManager.skillNames[selectedIndex] + "等级 "
                + (InventoryManager.skillLevels[selectedIndex] +1) + "|");
        infoText.append(InventoryManager.skillDescriptions[selectedIndex] + "|");
        // Stored levels start at 0 and show as one higher; at level 2 the base attack comes from
        // element 10 of the skill's stats row.
        infoText.append("技能基础攻击力:" + (InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 0]));

        infoPanel.setText(infoText.toString());
        // 技能储量条
        progressBar = new ImageSprite("", SceneLayers.skillProgressBarTexture);
        progressBar.setX(15);
        progressBar.setY(407);
        // The visible width is souls times 490 divided by the souls needed, so 300 of 1500 shows
        // 98 wide.
        progressBar.setSourceRegion(0, InventoryManager.skillSouls[selectedIndex] * barWidth / InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 4], 32);
        // 魂数量
        soulDisplay = new NumberDisplay(SceneLayers.soulDigitsTexture, 32, 32);
        soulDisplay.setGap(-18);
        soulDisplay.setValueAligned(InventoryManager.maxItemCount, 1);
        soulDisplay.setX(560);
        soulDisplay.setY(222);

        AssetLoader.loadMap("skillLayer", this);
        addChild(infoPanel);
        addChild(soulDisplay);
        addChild(progressBar);
    }

    @Override
    public void onButtonClick(jjx.game.input.Node btn) {
        // Every button except the upgrade one picks a skill by matching its name against
        // buttonImageNames. An unmatched name keeps the old index but still rebuilds the panel.
        // Picking skill 0 during the tutorial advances the guide.
        if (!btn.getName().equals("button_jinengshengji")) {// 技能按钮：切换选中的技能
            for (int idx = 0; idx < InventoryManager.buttonImageNames.length; idx++) {
                if (btn.getName().equals(InventoryManager.buttonImageNames[idx])) {
                    selectedIndex = idx;
                    if (idx == 0 && InventoryManager.isTutorialActive) {
                        GameScene.guide.advance(true, true);
                    }
                    break;
                }
            }
            // 切换后随即刷新功能面板
            infoText.delete(0, infoText.length());
            infoText.append(InventoryManager.skillNames[selectedIndex] + "等级 "
                    + (InventoryManager.skillLevels[selectedIndex]+1) + "|");
            infoText.append(InventoryManager.skillDescriptions[selectedIndex] + "|");
            infoText.append("技能基础攻击力:" + (InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 0]));

            infoPanel.setText(infoText.toString());
            // 刷新储量条
            progressBar.setSourceRegion(0, InventoryManager.skillSouls[selectedIndex] * barWidth / InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 4], 32);
        }
    }

    @Override
    public void bindMapLayer(MapLayerSpec tab) {
        Texture tex = layerBitmapRes.get(tab.layerName);
        ImageSprite spr = new ImageSprite(tab.layerName, tex);
        spr.applyPlacement(tab);
        addChild(spr);
    }

    @Override
    public void bindSprite(SpriteSpec obj) {
        if (obj.name.contains("button_")) {// 名字含button_的是按钮
            CycleButton btn = new CycleButton(obj.name, this);
            btn.loadFrom(obj);
            // Only the upgrade button gets press and release listeners, because upgrading runs
            // while it is held.
            if (obj.name.equals("button_jinengshengji")) {
                btn.releaseListener = this;
                btn.pressListener = this;
            }
            btn.clickListener = this;
            addChild(btn);

            // 合理处理按钮和技能的映射关系
            for (int idx = 0; idx < InventoryManager.buttonImageNames.length; idx++) {
                if (obj.name.equals(InventoryManager.buttonImageNames[idx])) {
                    // A skill with a negative level gets a hidden button.
                    btn.setVisible(InventoryManager.skillLevels[idx] >= 0);
                    skillButtons[idx] = btn;
                    break;
                }
            }
        } else {
            Sprite spr = new Sprite(obj.name, this);
            spr.loadFrom(obj);
            spr.enableScreenSpace();
            addChild(spr);// 将精灵添加到当前布局
        }
    }

    @Override
    public void onButtonPress(jjx.game.input.Node btn) {
        if (btn.getName().equals("button_jinengshengji")) {
            upgrading = true;
        }
    }

    @Override
    public void onButtonRelease(jjx.game.input.Node btn) {
        if (btn.getName().equals("button_jinengshengji")) {
            // Release saves the levels and the pool so that souls spent during the hold are kept.
            this.upgrading = false;
            // 保存技能等级
            GameStorage.getInstance().saveSkillLevels();
            GameStorage.getInstance().saveGold();
        }
    }

    @Override
    public void onUpdate() {
        // The selected button turns by one on each frame, with its pivot set half its height above
        // its position.
        if (skillButtons[selectedIndex] != null) {
            skillButtons[selectedIndex].setRotation(skillButtons[selectedIndex].getRotation() + 1);
            skillButtons[selectedIndex].setPivotOffset(skillButtons[selectedIndex].getX(), skillButtons[selectedIndex].getY() - skillButtons[selectedIndex].getBoundsHeight() / 2);
        }
        // 升级
        if (this.upgrading) {
            // The step grows with the number of digits in the need: 45 gives 1, 350 gives 3, 1200
            // gives 10 and 25000 gives 200.
            int needed = (int) InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 4];
            // 按所需值的位数决定每次增加量
            switch (InventoryManager.toDigits(needed).length) {
                case 2:
                    addStep = 1;
                    break;
                case 3:
                    addStep = needed/100;
                    break;
                case 4:
                    addStep = needed/1000 * 10;
                    break;
                case 5:
                    addStep = needed/10000 * 100;
                    break;
                case 6:
                    addStep = needed/100000 * 1000;
                    break;
            }
            // 剩余不足一步时按1计算
            if ((needed - InventoryManager.skillSouls[selectedIndex]) <= addStep) {
                // Near the end the step drops to 1: with 1195 of 1200 souls, the remaining 5 is
                // within a step of 10.
                addStep = 1;
            }
            // 不超过100按2计算
            if (InventoryManager.maxItemCount <= 100) {
                // A pool of 100 or less forces a step of 2, overriding the 1 set just above.
                addStep = 2;
            }

            // 有魂有技能，开始升级
            if (InventoryManager.maxItemCount > 0) {
                // Levels run from 0 to 4 and show as 1 to 5; at level 4 the hold ends with a
                // maximum-level tip.
                if (InventoryManager.skillLevels[selectedIndex] < 4) {
                    // 魂粒子飞溅效果
                    spawnTimer++;
                    // The counter runs from 1 to 4, so a particle flies from the pool toward the
                    // selected button on every fourth frame.
                    if (spawnTimer > 3) {// 发射间隔
                        spawnTimer = 0;
                        SkillEffect soul = new SkillEffect("hun", activity,
                                activity.mapLayer);
                        soul.enableScreenSpace();
                        soul.setX(577);
                        soul.setY(315);
                        soul.setState(-1);
                        soul.setSpeed(MathUtil.randomSigned() * 3);
                        soul.setOffsetY(MathUtil.randomSigned() * 3);
                        soul.counter = MathUtil.randomInt(10, 50);
                        soul.targetX2 = skillButtons[selectedIndex]
                                .getX();
                        soul.targetY2 = skillButtons[selectedIndex]
                                .getY();
                        soul.variant = 10;
                        addChild(soul);
                    }
                    // 魂转化成技能等级值
                    if (InventoryManager.skillSouls[selectedIndex] < needed) {
                        // A pool no larger than the step is emptied into the skill: with 5 left
                        // and a step of 10, the skill gains 5 and the pool reaches 0.
                        if (InventoryManager.maxItemCount - addStep <= 0) {
                            InventoryManager.skillSouls[selectedIndex] += InventoryManager.maxItemCount;
                            InventoryManager.maxItemCount = 0;
                        } else {
                            InventoryManager.maxItemCount -= addStep;
                            InventoryManager.skillSouls[selectedIndex] += addStep;
                        }
                        // 技能等级达到增长值（进位更新信息面板）
                        if (InventoryManager.skillSouls[selectedIndex] >= needed) {
                            // A level-up stops upgrading, so one hold raises the skill by at most
                            // one level, and the skill's souls restart at 0 against the new need.
                            InventoryManager.skillLevels[selectedIndex]++;
                            // 弹出提示框
                            TipDialog.getInstance().show("tishimap", InventoryManager.skillNames[selectedIndex] + "等级提升了到" + (InventoryManager.skillLevels[selectedIndex] +1) + "级", 2, new SkillUpgradeTipListener(this));
                            // 重置该技能的计数器
                            InventoryManager.skillSouls[selectedIndex] = 0;
                            // 关闭升级功能
                            this.upgrading = false;
                            // 保存技能等级
                            GameStorage.getInstance().saveSkillLevels();
                            GameStorage.getInstance().saveGold();
                            // 刷新描述面板
                            infoText.delete(0, infoText.length());
                            infoText.append(InventoryManager.skillNames[selectedIndex] + "等级 "
                                    + (InventoryManager.skillLevels[selectedIndex]+1) + "|");
                            infoText.append(InventoryManager.skillDescriptions[selectedIndex] + "|");
                            infoText.append("技能基础攻击力:" + (InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 0]));
                            infoPanel.setText(infoText.toString());
                        }
                    }
                    // 刷新魂数量
                    soulDisplay.setValueAligned(InventoryManager.maxItemCount, 1);
                    // 刷新储量
                    progressBar.setSourceRegion(0, InventoryManager.skillSouls[selectedIndex] * barWidth / InventoryManager.skillStats[selectedIndex][InventoryManager.skillLevels[selectedIndex] * 5 + 4], 32);
                } else {
                    // 达到技能最高级停止升级
                    this.upgrading = false;
                    TipDialog.getInstance().show("tishimap", "已是最高级！", 2, new SkillMaxTipListener(this));
                }
            } else {// 无魂直接退出升级模式
                // An empty pool ends the hold; while the tutorial runs, the guide advances instead
                // of the purchase dialog appearing.
                this.upgrading = false;
                if (InventoryManager.isTutorialActive) {
                    GameScene.guide.advance(false, false);
                } else {
                    TipDialog.getInstance().show("tishimap", "魂已经使用完，支付1元购买10000魂是否购买？", 3, new SoulPurchaseConfirm(this));
                }
            }
        }
    }

    /**
     * Callback for the purchase dialog: confirming starts a payment through Main.initializer, with
     * the result sent to SoulPurchaseResultCallback; cancelling does nothing.
     */
    private class SoulPurchaseConfirm implements ConfirmCallback {
        final SkillLayer owner;

        SoulPurchaseConfirm(SkillLayer skillLayer) {
            this.owner = skillLayer;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            Main.initializer.pay(11, "购买10000魂", 1, new SoulPurchaseResultCallback(this));
        }
    }
 
    /**
     * Payment result: success adds 10000 souls to the pool and saves it through saveGold, while
     * failure and cancel both show the same toast.
     */
    private class SoulPurchaseResultCallback
            implements PayCallback {
        final SoulPurchaseConfirm owner;

        SoulPurchaseResultCallback(SoulPurchaseConfirm soulPurchaseConfirm) {
            this.owner = soulPurchaseConfirm;
        }

        @Override
        public void onSuccess() {
            InventoryManager.maxItemCount += 10000;
            GameStorage.getInstance().saveGold();
            InventoryManager.showTip("购买成功！");
        }

        @Override
        public void onFailure() {
            InventoryManager.showToast("支付失败", 0);
        }

        @Override
        public void onCancel() {
            InventoryManager.showToast("支付失败", 0);
        }
    }

    /**
     * The level-up tip needs a callback, but this one acts on neither button.
     */
    private class SkillUpgradeTipListener implements ConfirmCallback {
        final SkillLayer owner;

        SkillUpgradeTipListener(SkillLayer owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
        }
    }

    /**
     * The same empty callback, used for the maximum-level tip.
     */
    private class SkillMaxTipListener implements ConfirmCallback {
        final SkillLayer owner;

        SkillMaxTipListener(SkillLayer owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
        }
    }

}
