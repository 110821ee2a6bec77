/*
 * Shows an about screen: the "about" map is loaded with this screen as its target, whose layer and
 * sprite specs reach bindMapLayer and bindSprite, and a fixed text panel is laid over it. A click
 * on the node named button_fanhui reactivates the parent map and detaches this screen.
 */
package com.galvilin;

import app.game2d.GameConfig;
import app.game2d.Texture;
import jjx.game.button.CycleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;

public final class AboutScreen extends MapBase implements ClickListener {

	private TextLabel panel;

	public AboutScreen() {
		AssetLoader.loadMap("about",this);
		setActive(true);

		// The panel is inset 50 px at left and top; on an 800x480 screen it is 700x360, leaving 50
		// px at the right and 70 px at the bottom.
		float dialog_width =	GameConfig.screenWidth - 100;
		float dialog_height =	GameConfig.screenHeight - 120;
		float dialog_x		= 	50;
		float dialog_y		= 	50;

		panel = new TextLabel(dialog_x,	dialog_y, dialog_width, dialog_height,
				false);
		panel.setFont(new FontHelper(22));
		panel.setText("剑灵传是由示例工作室开发的一款横版动作冲关游戏。游戏拥有华丽的画面，出色的打击感，独特有趣的系统，更有变装系统供玩家展现自己，在单机市场跻身大作之列。|||版本号：2.0||客服电话：000-00000000");
		addChild(panel);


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
