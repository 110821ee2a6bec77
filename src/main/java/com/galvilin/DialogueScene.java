package com.galvilin;

import com.solromex.FlashEffect;
import com.torvatra.game.act.gameplay.GameScene;

import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Scene;

/**
 * Story cut-scene. dialogPanel plays comic panel duihuaId (FlashEffect states 1 to 8) and the story
 * dialogue runs over it in dialogLayer. Panels 1 to 6 go with stages 0 to 5, which end in the
 * tutorial map; panels 7 and 8 go with stages 7 and 8. When panel 8 has faded out, the village is
 * entered.
 */
public final class DialogueScene extends MapBase implements SceneCallback {
	public static int duihuaId;
	public static FlashEffect dialogPanel;
	public TutorialGuide dialogLayer;
	private int startState;

	/**
	 * (1, 1) after the intro comic, (7, 7) after the tutorial boss: the panel and the state the
	 * panel starts in.
	 */
	public DialogueScene(int id, int state) {
		duihuaId = id;
		startState = state;
	}

	public final Scene buildLayer() {
		spriteCache.put("duihua", AssetLoader.loadSpriteSheet("duihua", this));
		dialogPanel = new FlashEffect("duihua", this);
		dialogPanel.setX(GameConfig.screenWidth / 2f);
		dialogPanel.setY(GameConfig.screenHeight);
		dialogPanel.enableScreenSpace();
		dialogPanel.setState(startState);
		dialogPanel.setFadeEndListener(this);
		addChild(dialogPanel);
		// No GameScene host: the stages played here touch none.
		dialogLayer = new TutorialGuide(null);
		addChild(dialogLayer);
		Scene scene = new Scene();
		scene.addChild(this);
		setActive(true);
		return scene;
	}

	@Override
	public final void onScaleEnd() {
	}

	@Override
	public final void onMoveEnd(int tag) {
	}

	@Override
	public final void onFadeEnd(int tag) {
		// Panel 8 has faded out (FlashEffect state 8): the story goes on in the village.
		GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
		GameScene game = new GameScene();
		Scene scene = game.loadResources();
		game.enterStage("map_0");
		GameEngine.getInstance().setScene(scene);
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}

	@Override
	public final void bindMapLayer(MapLayerSpec spec) {
	}

	@Override
	public final void bindSprite(SpriteSpec spec) {
	}
}
