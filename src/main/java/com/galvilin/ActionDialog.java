/*
 * A single shared dialog, built from a map file, that blocks input while it is open and reports
 * the player's choice through an OptionCallback. show loads and attaches the map only when the
 * dialog is not already active. It then stores the callback, sets InventoryManager.isTimerRunning,
 * clears the touch hit regions and fades the dialog in. Sprites whose names contain button_ become
 * CycleButtons that report to onButtonClick. Each of the three known buttons clears the timer
 * flag, removes the dialog from its parent, deactivates it and then calls onCancel or onConfirm.
 */
package com.galvilin;

import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.OptionCallback;
import com.torvatra.game.act.gameplay.SoundManager;

import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.input.TouchDispatcher;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.GameEngine;
import app.game2d.Texture;

public final class ActionDialog extends MapBase implements ClickListener {
	private static ActionDialog instance;
	private OptionCallback callback;

	/**
	 * Creates the dialog on the first call and returns that same object afterwards, so the
	 * callback and active state carry over between uses.
	 */
	public static ActionDialog getInstance() {
		if (instance == null) {
			instance = new ActionDialog();
		}
		return instance;
	}

	public final void show(String mapfileName, OptionCallback callback) {
		// While the dialog is already open, a second show does not reload or re-attach it. It only
		// replaces the callback and restarts the fade.
		if (!instance.isActive()) {
			AssetLoader.loadMap(mapfileName, this);
			// The dialog is added only if a scene exists and reports itself ready. Otherwise the
			// map is loaded but the dialog is not attached anywhere.
			if (GameEngine.getInstance().getScene() != null) {
				if (GameEngine.getInstance().getScene().isReady()) {
					GameEngine.getInstance().getScene().addChild(this);
				}
			}
		}

		this.callback = callback;
		// Stays true until one of the closing buttons in onButtonClick resets it.
		InventoryManager.isTimerRunning = true;
		setActive(true);
		// Drops every hit region registered so far, including the ones TutorialScreen sets for its
		// steps.
		TouchDispatcher.getInstance().clearHitRegions();
		// Starts fully transparent and fades to alpha 1 under tag 0.
		setAlpha(0f);
		fadeTo(0, 1f, 0.03F);
	}

	@Override
	public final void bindMapLayer(MapLayerSpec cfg) {
		Texture tex = layerBitmapRes.get(cfg.layerName);
		ImageSprite imgNode = new ImageSprite(cfg.layerName, tex);
		imgNode.applyPlacement(cfg);
		addChild(imgNode);
		// A flags value of 1 mirrors the layer horizontally by using a negative x scale.
		if (cfg.flags == 1) {
			imgNode.setScaleX(-1);
		}
	}

	@Override
	public final void bindSprite(SpriteSpec spec) {
		// Both kinds of sprite are switched to screen space. Only the button_ ones get this dialog
		// as their click listener.
		if (spec.name.contains("button_")) {
			CycleButton btn = new CycleButton(spec.name, this);
			btn.loadFrom(spec);
			btn.enableScreenSpace();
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
		SoundManager.getInstance();
		SoundManager.playSound(SoundManager.anjianSound, 1);
		// button_fh and button_fzB cancel, and button_jihuo confirms. The dialog is detached and
		// deactivated before the callback runs, so a callback that calls show again goes through
		// the full load-and-attach path. Any other name only plays the sound.
		if (arg0.getName().equals("button_fh")) {
			InventoryManager.isTimerRunning = false;
			getParent().removeChild(this, true);
			setActive(false);
			callback.onCancel();
		} else if (arg0.getName().equals("button_jihuo")) {
			InventoryManager.isTimerRunning = false;
			getParent().removeChild(this, true);
			setActive(false);
			callback.onConfirm();
		} else if (arg0.getName().equals("button_fzB")) {

			InventoryManager.isTimerRunning = false;
			getParent().removeChild(this, true);
			setActive(false);
			callback.onCancel();
		}
	}

	@Override
	public final boolean onTouchDown(float arg0, float arg1) {
		// Always reports the touch as handled after the default processing. The same holds for
		// move and up.
		super.onTouchDown(arg0, arg1);
		return true;
	}

	@Override
	public final boolean onTouchMove(float arg0, float arg1) {
		super.onTouchMove(arg0, arg1);
		return true;
	}

	@Override
	public final boolean onTouchUp(float arg0, float arg1) {
		super.onTouchUp(arg0, arg1);
		return true;
	}

}
