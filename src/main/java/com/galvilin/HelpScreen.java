/*
 * Shows a help screen built like the about screen, loading the "help" map and routing its layer
 * and sprite specs through bindMapLayer and bindSprite, but the long text panel sits inside a
 * scissored scroll panel. A click on button_fanhui reactivates the parent map and detaches this
 * screen.
 */
package com.galvilin;

import android.graphics.Rect;
import app.game2d.GameConfig;
import app.game2d.Texture;
import jjx.game.button.CycleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.ScrollPanel;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;

public final class HelpScreen extends MapBase implements ClickListener {
	private TextLabel panel;
	/**
	 * Created at declaration, so it already exists when the constructor adds it.
	 */
	private ScrollPanel scrollPanel = new ScrollPanel();

	public HelpScreen() {
		AssetLoader.loadMap("help",this);
		setActive(true);

		float dialog_width =	GameConfig.screenWidth - 100;
		float dialog_height =	GameConfig.screenHeight - 120;
		float dialog_x		= 	50;
		float dialog_y		= 	50;

		panel = new TextLabel(dialog_x,	dialog_y, dialog_width, dialog_height,
				false);
		panel.setFont(new FontHelper(22));
		panel.setText("1：基础操作|移动：滑动屏幕左下角虚拟方向按钮|攻击：点击屏幕右下角攻击按钮|释放技能：点击屏幕下方技能按钮|恢复生命值：点击屏幕左边生命药剂|恢复怒气值：点击屏幕左边怒气药剂|游戏设置：在封面菜单点击设置按钮|游戏退出：在封面菜单点击退出按钮||2：装备使用以及卸下|装备栏与道具栏是同一个界面，在道具栏选择装备后会弹出子界面，在子界面选择装备，即可穿上，穿上以后角色外观马上改变。背包栏里已经穿上的装备会打上已装备印记，同样，在背包栏选择装备，在子界面选择装备，卸下，即脱下，角色外观也会马上改变。||3：道具使用|恢复药水的使用：背包栏的恢复药水会自动出现在战斗场景界面的药剂按钮上，并且显示数量，如果玩家药剂全部用完，再次点击会提示是否购买药剂。||4：技能升级|游戏技能的升级需要消耗魂，魂可以通过狩猎怪物来获得，每种怪物的魂掉落会有所区别，技能分为主技能，跟附属技能，也就是魂技，魂技是主技能的衍生品，通过升级主技能来提升威力。||5：装备强化|游戏中所有获得的任何一件装备都可以进行强化。在背包界面选择装备弹出子菜单，在子菜单选择强化装备，装备强化以后属性将得到提升。||6：装备进化：|游戏开始角色会获得一套最初级的黄铜套装，如果玩家获得了必备的进化材料，在背包界面选择装备，弹出子菜单，然后选择进化，装备进化后会发生质的变化，提升为更高阶的装备。");
		addChild(scrollPanel);
		scrollPanel.addChild(panel);
		scrollPanel.setX(0);
		scrollPanel.setY(0);
		// Android's Rect takes left, top, right, bottom, so the band spans the full width from y
		// 50 to 400, 350 px high.
		scrollPanel.setBounds(new Rect(0,50,(int)GameConfig.screenWidth,400));
		scrollPanel.setScissor(true);
		// A content height of 1000 px is well above that 350 px band, leaving room to scroll
		// through the help text.
		scrollPanel.setSize((int)GameConfig.screenWidth, 1000);
	}

	@Override
	public final String [] getSpriteNames()
	{
		return null;
	}

	@Override
	public final void onButtonClick(Node n)
	{
		if (n.getName().equals("button_fanhui")) {

			((MapBase) this.getParent()).setActive(true);
			this.getParent().removeChild(this, true);
		}
	}

	@Override
	public final void bindMapLayer(MapLayerSpec l)
	{
		Texture bitmap = layerBitmapRes.get(l.layerName);
		ImageSprite bg = new ImageSprite(l.layerName,bitmap);
		bg.applyPlacement(l);
		addChild(bg);
	}

	@Override
	public final void bindSprite(SpriteSpec s) {
		// Matching uses contains, so any spec name holding button_ anywhere becomes a CycleButton
		// reporting to onButtonClick; every other spec becomes a plain sprite switched to screen
		// space.
		if (s.name.contains("button_")) {
			CycleButton button=new CycleButton(s.name,this);
			button.loadFrom(s);
			button.clickListener = this;
			addChild(button);
		} else {
			Sprite sprite=new Sprite(s.name,this);
			sprite.loadFrom(s);
			sprite.enableScreenSpace();
			addChild(sprite);
		}
	}
}
