/*
 * The in-game pause menu, loaded from the game_menu map and laid over a GameScene. The constructor
 * stores the role's position and facing in InventoryManager and adds an empty contentLayer. It
 * also adds a digit display of InventoryManager.chosenSlot and a hidden EquipUpgradePanel. Tab
 * buttons swap exactly one page into contentLayer, and currentTab skips the rebuild when the same
 * tab is pressed again. Closing, either through button_jixuyoux or through any key when no
 * tutorial is running, removes the menu and restores the saved role state. It also shows and
 * reactivates the game's UI layer and shows the map layer.
 */
package com.galvilin;

import android.view.KeyEvent;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;

import jjx.game.commn.NumberDisplay;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.Node;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.MapBase;
import jjx.game.map.SpriteSpec;
import jjx.game.button.CycleButton;
import app.game2d.GroupScene;
import app.game2d.TextNode;
import app.game2d.Texture;

public final class GameMenuScreen extends MapBase implements ClickListener {
	/**
	 * Tab codes set by onButtonClick: 1 SkillLayer, 2 SkillScreen, 3 SettingsLayer, 4 GiftShop, 5
	 * RoleLayer. The default 0 matches no tab, so the first press of any tab builds its page.
	 */
	public int currentTab;
	/**
	 * Holds at most one tab page, because every tab switch clears it before adding the new page.
	 */
	public GroupScene contentLayer;
	/**
	 * Assigned only by the role tab (code 5). It keeps the previous RoleLayer after another tab is
	 * opened.
	 */
	public RoleLayer currentSub;
	public GameScene activity;
	public EquipUpgradePanel menuPanel;
	public NumberDisplay titleBar;
	public int bagIndex;
	public int selectedIndex;
	public ImageSprite[] itemIcons;
	public TextNode[] levelLabels;
	public ImageSprite[] equippedMarks;
	public ImageSprite touchedIcon;

	public GameMenuScreen(GameScene activity) {
		// remember the role's position and facing so they can be restored when the menu closes
		InventoryManager.savedRoleX = activity.mapLayer.role.getX();
		InventoryManager.savedRoleY = activity.mapLayer.role.getY();
		InventoryManager.savedRoleFlip = activity.mapLayer.role.getFlip();
		// contentLayer is created before the map loads but added only after loadMap has added the
		// map's own children.
		contentLayer = new GroupScene();
		this.activity = activity;
		AssetLoader.loadMap("game_menu", this);
		addChild(contentLayer);
		setActive(true);
		show();
		titleBar = new NumberDisplay(SceneLayers.goldDigitsTexture, 32, 32);
		// Shows the currently chosen slot number from InventoryManager with the alignment argument
		// 0.
		titleBar.setValueAligned(InventoryManager.chosenSlot, 0);
		titleBar.setGap(-20);
		titleBar.setX(686);
		titleBar.setY(52);
		titleBar.setScaleX(0.9F);
		titleBar.setScaleY(0.9F);
		// Uses the display's own position as its pivot, so the 0.9 scale is applied around its
		// placed position.
		titleBar.setPivotOffset(titleBar.getX(), titleBar.getY());
		addChild(titleBar);
		menuPanel = new EquipUpgradePanel(this);
		addChild(menuPanel);
		// The panel starts hidden and is moved aside on every button click.
		menuPanel.setVisible(false);
		setTag("gamingmenu");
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
		if (spec.name.contains("button_")) {
			CycleButton btn = new CycleButton(spec.name, this);
			btn.loadFrom(spec);
			btn.clickListener = this;
			addChild(btn);
		} else {
			Sprite sprite = new Sprite(spec.name, this);
			sprite.loadFrom(spec);
			addChild(sprite);
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return new String[] { "beibxuanzn", "button_tieqianghuaxa", "button_quedx", "button_wupzhuangb", "button_zbxiaz" };
	}

	@Override
	public final void onButtonClick(Node arg0) {
		if (menuPanel != null) {
			// Runs for every click, whatever the button: it first slides menuPanel to x = -255
			// under tag 1.
			menuPanel.moveTo(1, -255, menuPanel.getY(), 5f, 1f);
		}
		if (arg0.getName().equals("button_jixuyoux")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			// The menu's children are removed before the menu itself is detached from its parent.
			// After that, the saved role state from the constructor is put back.
			removeAll(true);
			getParent().removeChild(this, true);
			activity.mapLayer.role.setX(InventoryManager.savedRoleX);
			activity.mapLayer.role.setY(InventoryManager.savedRoleY);
			activity.mapLayer.role.setFlip(InventoryManager.savedRoleFlip);
			activity.mapLayer.role.disableScreenSpace();
			activity.uiLayer.setVisible(true);
			activity.uiLayer.setActive(true);
			activity.mapLayer.setVisible(true);
			// Only this button ends a running tutorial. onKeyDown does not close the menu at all
			// while a tutorial is active.
			if (InventoryManager.isTutorialActive) {
				GameScene.guide.endTutorial();
			}
		} else if (arg0.getName().equals("button_renwuzt")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			// Pressing the already open tab does nothing beyond the sound, so the page keeps its
			// state.
			if (currentTab != 5) {
				currentTab = 5;
				contentLayer.removeAll(true);
				currentSub = new RoleLayer(activity, this);
				contentLayer.addChild(currentSub);
			}
		} else if (arg0.getName().equals("button_jineng")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			if (currentTab != 2) {
				currentTab = 2;
				contentLayer.removeAll(true);
				contentLayer.addChild(new SkillScreen(activity));
			}
		} else if (arg0.getName().equals("button_shijianjil")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			if (currentTab != 1) {
				currentTab = 1;
				contentLayer.removeAll(true);
				contentLayer.addChild(new SkillLayer(activity));
			}

		} else if (arg0.getName().equals("button_tuichuyoux")) {
			// This button only plays the click sound.
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
		} else if (arg0.getName().equals("button_youxishez")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			if (currentTab != 3) {
				currentTab = 3;
				contentLayer.removeAll(true);
				contentLayer.addChild(new SettingsLayer(activity));
			}
		} else if (arg0.getName().equals("button_renwushux")) {
			SoundManager.getInstance();
			SoundManager.playSound(SoundManager.anjianSound, 1);
			if (currentTab != 4) {
				currentTab = 4;
				contentLayer.removeAll(true);
				contentLayer.addChild(new GiftShop(this));
			}
		}
	}

	@Override
	public final boolean onKeyDown(int arg0, KeyEvent arg1) {
		// Every key plays the sound and closes the menu like button_jixuyoux. It does not close
		// while InventoryManager.isTutorialActive is true, and in that case the guide dialog is not reopened.
		// The key is never reported as handled.
		SoundManager.getInstance();
		SoundManager.playSound(SoundManager.anjianSound, 1);
		if (!InventoryManager.isTutorialActive) {
			removeAll(true);
			getParent().removeChild(this, true);
			activity.mapLayer.role.setX(InventoryManager.savedRoleX);
			activity.mapLayer.role.setY(InventoryManager.savedRoleY);
			activity.mapLayer.role.setFlip(InventoryManager.savedRoleFlip);
			activity.mapLayer.role.disableScreenSpace();
			activity.uiLayer.setVisible(true);
			activity.uiLayer.setActive(true);
			activity.mapLayer.setVisible(true);
		}
		return false;
	}

}
