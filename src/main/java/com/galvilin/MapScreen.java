/*
 * Builds the chapter map screen from the "maplevel" map, shows one PulseButton per chapter with a
 * marker on cleared or open chapters, and routes the player on. createScene creates choiceList and
 * mapView before loading the map, because bindSprite adds buttons and choices into mapView; the
 * screen then slides in from the left with tag 0. Picking a choice or cancelling slides it out to
 * the right, and onMoveEnd uses the tag to start map_0, open a LevelScreen for the chosen chapter,
 * or return to MainMenuScreen. refreshMapChoices is called after createScene, once chapter states
 * are loaded.
 */
package com.galvilin;

import android.view.KeyEvent;

import com.solromex.DelayedTrigger;
import com.torvatra.game.act.jl.R;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.TipDialog;

import java.util.ArrayList;

import jjx.game.button.CycleButton;
import jjx.game.button.PulseButton;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.ClickListener;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;
import jjx.game.map.MapBase;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.GroupScene;
import app.game2d.Scene;
import app.game2d.Texture;

public final class MapScreen extends MapBase implements SceneCallback, ClickListener
{
	/**
	 * Set in onButtonClick and read in onMoveEnd tag 1, which runs only after that click's move
	 * finishes.
	 */
	jjx.game.button.PulseButton selectedChoice;// 按钮
	/**
	 * Holds the PulseButton choices in map load order; refreshMapChoices pairs entry i with
	 * chapterStates[i].
	 */
	ArrayList choiceList;
	/**
	 * Holds the map's buttons and choices; it is hidden and deactivated before leaving for a
	 * LevelScreen.
	 */
	public GroupScene mapView;// 层场景
	
	@Override
	public final String[] getSpriteNames()
	{
		return new String[]{"yindao"};
	}

	@Override
	public final void onScaleEnd()
	{

	}

	@Override
	public final void onMoveEnd(int tag)
	{
		if (tag == 0)
		{
			GameStorage.getInstance().loadPayFlags();
			// Flag 16 is set and saved before the overlay is added, so it shows only on the first
			// arrival.
			if (!GameStorage.getInstance().payFlags[16])
			{
				// 关卡引导只能使用一次
				GameStorage.getInstance().payFlags[16] = true;
				GameStorage.getInstance().savePayFlags();

				// 关卡引导图
				DelayedTrigger delay = new DelayedTrigger("yindao", this);
				delay.setX(GameConfig.screenWidth / 2f);
				delay.setY(GameConfig.screenHeight);
				delay.setState(4);
				delay.startTimer();
				delay.enableScreenSpace();
				addChild(delay);
			}

			return;
		}
		
		else if (tag == 1)		// 选择了一个选项
		{
			// Choice index 3 starts map_0 directly. Any other index opens LevelScreen for that
			// index minus 3; for example, index 5 gives "level_2", which LevelScreen parses as
			// chapter 2. subLevel is reset to 0 before the new screen reads it.
			if (selectedChoice.getIndex() == 3)
			{
				// 开始游戏
				GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
				GameScene game = new GameScene();
				Scene scene = game.loadResources();
				GameEngine.getInstance().setScene(scene);
				game.enterStage("map_0");
			}
			
			else
			{
				mapView.setActive(false);
				mapView.setVisible(false);
				
				// 启动关卡选择
				InventoryManager.subLevel = 0;
				GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
				LevelScreen scene = new LevelScreen("level_" + (selectedChoice.getIndex() - 3));
				GameEngine.getInstance().setScene(scene.createScene());
			}
		}
		
		else if (tag == 2)		// 选择了取消
		{
			// 返回主菜单
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			MainMenuScreen menu = new MainMenuScreen();
			Scene scene = menu.createScene();
			GameEngine.getInstance().setScene(scene);
		}
	}

	@Override
	public final void onFadeEnd(int tag)
	{
		
	}

	@Override
	public final void bindMapLayer(MapLayerSpec layer)
	{
		// Same layer handling as LevelScreen: an image sprite built from the texture registered
		// under the layer name.
		Texture tex = layerBitmapRes.get(layer.layerName);
		ImageSprite sprite = new ImageSprite(layer.layerName, tex);
		sprite.applyPlacement(layer);
		addChild(sprite);
	}
	
	@Override
	public final void bindSprite(SpriteSpec spec)
	{
		// Buttons and choices go into mapView, while other sprites are added to this screen
		// directly. Only choices are recorded in choiceList.
		if (spec.name.contains("button_"))
		{
			CycleButton button = new CycleButton(spec.name, this);
			button.loadFrom(spec);
			button.clickListener = this;
			mapView.addChild(button);
		}
		
		else if (spec.name.contains("choice_"))
		{
			PulseButton choice = new PulseButton(spec.name, this);
			choice.loadFrom(spec);
			choice.clickListener = this;
			choice.setState(0);
			mapView.addChild(choice);
			
			choiceList.add(choice);
		}
		else
		{
			Sprite sprite = new Sprite(spec.name, this);
			sprite.loadFrom(spec);
			addChild(sprite);
		}
	}
	
	public final Scene createScene()
	{
		// Texture load failures are printed and ignored. Both marker textures are needed later by
		// refreshMapChoices.
		SceneLayers.releaseAll(GameEngine.getInstance().getGL());
		try {
			SceneLayers.clearedChapterMarkTexture = new Texture(AssetLoader.loadBitmap("youxibaoxiangzd003.png"));
			SceneLayers.openChapterMarkTexture = new Texture(AssetLoader.loadBitmap("zhandoutubiaocqsc001.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both containers are created before loadMap, because bindSprite writes into them during
		// loading.
		choiceList = new ArrayList();
		mapView = new GroupScene();
		mapView.setActive(true);
		
		Scene scene = new Scene();
		
		AssetLoader.loadMap("maplevel", this);
		scene.setMapSize(mapWidth, mapHeight);
		scene.addChild(this);

		// mapView is attached after the map has loaded. The screen then starts 200 beyond the left
		// edge and moves to x 0 with tag 0.
		addChild(mapView);
		setPosition(-GameConfig.screenWidth - 200f, getY());
		moveTo(0, 0f, getY(), 10, 2);
		setMoveEndListener(this);
		
		show();

		// 加载游戏音乐
		SoundManager.getInstance().playMusic(R.raw.cg);

		return scene;
	}
	
	public final void refreshMapChoices()
	{
		// State 1 shows the choice with the cleared marker, state 0 shows it with the open marker,
		// and any other state hides it. The choice with index 3 is skipped and keeps its
		// visibility. choiceList needs at least as many entries as chapterStates.
		for (int i = 0; i < InventoryManager.chapterStates.length; i++)
		{
			PulseButton pb = (PulseButton) choiceList.get(i);
			if (pb.getIndex() == 3)
			{
				continue;
			}
			
			if (InventoryManager.chapterStates[i] == 1)
			{
				pb.setVisible(true);
				ImageSprite p = new ImageSprite("", SceneLayers.clearedChapterMarkTexture);
				// The marker is centred horizontally on the choice; for example, a choice at x 300
				// with a 40-wide marker puts the marker at 280. Vertically it sits above the
				// choice by its own height plus half the choice's bounds height.
				p.setX(pb.getX() - p.getSize().width / 2f);
				p.setY(pb.getY() - p.getSize().height - pb.getBoundsHeight() / 2);
				pb.addChild(p);
			}
			else if (InventoryManager.chapterStates[i] == 0)
			{
				pb.setVisible(true);
				ImageSprite p = new ImageSprite("", SceneLayers.openChapterMarkTexture);
				p.setX(pb.getX() - p.getSize().width / 2f);
				p.setY(pb.getY() - p.getSize().height - pb.getBoundsHeight() / 2);
				pb.addChild(p);
			}
			else
			{
				pb.setVisible(false);
			}
		}
	}
	
	// 退出界面
	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key, whatever keyCode is, opens the return-to-menu dialog and is reported as
		// handled.
		TipDialog.getInstance().show("tishimap", "是否返回主菜单?", 3, new MenuReturnCallback(this));
		return true;
	}

	@Override
    public final void onButtonClick(jjx.game.input.Node node)
	{
		System.out.println(node.getName());
		// A choice records its button and slides out to the right with tag 1. button_map_ok only
		// plays the click sound. button_map_cancel slides out with tag 2.
		if (node.getName().contains("choice_"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			selectedChoice = (PulseButton) node.getSource();
			moveTo(1, GameConfig.screenWidth + 200f, getY(), 10, 2);
		}
		else if (node.getName().equals("button_map_ok"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
		}
		else if (node.getName().equals("button_map_cancel"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			moveTo(2, GameConfig.screenWidth + 200f, getY(), 10, 2);
		}
	}
}
