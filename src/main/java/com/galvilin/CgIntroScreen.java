/*
 * Plays the intro stills CG1 to CG4, each sliding in from the left and fading out when the player
 * taps. buildLayer loads CG1, starts its slide under tag 0 and wraps this screen in a new Scene.
 * The shared ready flag is set when a slide or fade with a tag below 100 ends, and each accepted
 * tap clears it again, so one tap is taken per image. A tap fades the image out under tag 100 and
 * increments cgIndex. onFadeEnd then either loads the next image or, after the fourth, releases
 * the scene, switches to DialogueScene(1, 1) and reports a mission start to TalkingData.
 */
package com.galvilin;

import com.tendcloud.tenddata.TDGAMission;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Scene;
import app.game2d.Texture;

public final class CgIntroScreen extends MapBase implements SceneCallback {

	private ImageSprite cg;
	/**
	 * Gates onTouchDown: it is false while an image is sliding in or fading out.
	 */
	public boolean ready;
	public int cgIndex;

	@Override
	public final void onScaleEnd() {
		ready = true;
	}

	@Override
	public final void onMoveEnd(int tag) {
		if (tag < 100) {
			ready = true;
		}
	}

	public final Scene buildLayer() {
		try {
			cgIndex = 1;
			cg = new ImageSprite("", new Texture(
					AssetLoader.loadBitmap("CG" + cgIndex + ".jpg")));
			// Places the image one full width left of the screen so that moveTo can slide it to x
			// = 0 under tag 0.
			cg.setX(-cg.getSize().width);
			cg.setY(0);
			cg.moveTo(0, 0, 0, 10, 1);
			cg.setMoveEndListener(this);
			spriteCache.put("djpmjx", AssetLoader.loadSpriteSheet("djpmjx", this));
			Sprite djp = new Sprite("djpmjx", this);
			// With a screen width of 800 this gives (800 - 164) / 2 - 800 + 50 = -432, relative to
			// the image it is added to.
			djp.setX((GameConfig.screenWidth - 164f) / 2 - GameConfig.screenWidth + 50);
			djp.setY(GameConfig.screenHeight - 20f);
			djp.setFrameDelay(0, 5);
			cg.addChild(djp);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (cg != null) {
			addChild(cg);
		}
		Scene scene = new Scene();
		scene.addChild(this);
		setActive(true);
		return scene;
	}

	@Override
	public final void bindSprite(SpriteSpec spec) {
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}

	@Override
	public final boolean onTouchDown(float arg0, float arg1) {
		if (ready) {

			// cgIndex is advanced before the fade, so onFadeEnd reads the index of the next image.
			// For example, a tap on CG4 makes it 5, which ends the intro.
			ready = false;
			cgIndex++;
			cg.fadeTo(100, 0, 0.05F);
			cg.setFadeEndListener(this);
		}
		// Never consumes the touch.
		return false;
	}

	@Override
	public final void bindMapLayer(MapLayerSpec cfg) {
	}

	@Override
	public final void onFadeEnd(int tag) {
		try {

			if (tag < 100) {
				ready = true;
			} else if (tag == 100) {

				// Indices 2 to 4 reuse the same sprite with a new texture, reset to the left edge
				// at full alpha. Index 5 leaves the intro.
				if (cgIndex <= 4) {
					cg.setImage(new Texture(AssetLoader.loadBitmap("CG" + cgIndex + ".jpg")));
					cg.setPosition(-cg.getSize().width, 0);
					cg.setAlpha(1);
					cg.moveTo(0, 0, 0, 10, 1);
				} else {
					System.out.println("index==" + cgIndex);
					// The current scene is released before the new one replaces it.
					GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
					GameEngine.getInstance().setScene(new DialogueScene(1, 1).buildLayer());
					TDGAMission.onBegin("开始剧情");
				}
			}
		} catch (Exception e) {

		}
	}

}
