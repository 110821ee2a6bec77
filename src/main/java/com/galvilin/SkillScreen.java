/*
 * One page of the game menu, built from the zblayer map. Each map layer becomes an image sprite.
 * Sprites whose names contain button_ become CycleButtons that report to onButtonClick, which
 * ignores every click. All other sprites are switched to screen space. The GameScene passed in is
 * stored but never read here.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.GameScene;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.Texture;

public final class SkillScreen extends MapBase implements ClickListener {

	private GameScene host;

	public SkillScreen(GameScene host) {
		this.host = host;
		AssetLoader.loadMap("zblayer", this);
	}

	@Override
	public final void bindMapLayer(MapLayerSpec cfg) {
		Texture tex = layerBitmapRes.get(cfg.layerName);
		ImageSprite imgNode = new ImageSprite(cfg.layerName, tex);
		imgNode.applyPlacement(cfg);
		addChild(imgNode);
	}

	@Override
	public final void bindSprite(SpriteSpec spec) {
		// Unlike ActionDialog, the buttons here are not switched to screen space, and only the
		// plain sprites are.
		if (spec.name.contains("button_")) {
			CycleButton btn = new CycleButton(spec.name, this);
			btn.loadFrom(spec);
			btn.clickListener = this;
			addChild(btn);
		} else {
			Sprite sprite = new Sprite(spec.name, this);
			sprite.loadFrom(spec);
			sprite.enableScreenSpace();
			addChild(sprite);
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}

	@Override
	public final void onButtonClick(Node arg0) {

	}

}
