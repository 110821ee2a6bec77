package com.galvilin;

import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import com.solromex.DelayedTrigger;
import com.torvatra.game.act.jl.R;
import com.torvatra.game.act.gameplay.Const;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.Gaming;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.TipDialog;

import java.util.ArrayList;

import jjx.game.button.CycleButton;
import jjx.game.button.PulseButton;
import jjx.game.commn.Sprite;
import jjx.game.commn.Sprite2;
import jjx.game.event.ClickEvent;
import jjx.game.input.ClickListener;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.layout.ElementSpec;
import jjx.game.layout.ImageLayer;
import jjx.game.map.MapBase;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.GroupScene;
import app.game2d.Node;
import app.game2d.Scene;
import app.game2d.Texture;

public final class MapScreen extends MapBase implements SceneCallback, ClickListener
{
	jjx.game.button.PulseButton selectedChoice;// 按钮
	ArrayList choiceList;
	public GroupScene mapView;// 层场景
	
	@Override
	public final String[] getSpriteNames()
	{
		return new String[]{"yindao"};
	}

	@Override
	public final void onReset()
	{

	}

	@Override
	public final void onPress(int group)
	{
		if (group == 0)
		{
			GameStorage.getInstance().loadPayFlags();
			if (!GameStorage.getInstance().payFlags[16])
			{
				// 关卡引导只能使用一次
				GameStorage.getInstance().payFlags[16] = true;
				GameStorage.getInstance().savePayFlags();

				// 关卡引导图
				DelayedTrigger delay = new DelayedTrigger("yindao", this);
				delay.setX(GameConfig.screenWidth / 2f);
				delay.setY(GameConfig.screenHeight);
				delay.setStep(4);
				delay.startTimer();
				delay.show();
				addChild(delay);
			}

			return;
		}
		
		else if (group == 1)		// 选择了一个选项
		{
			if (selectedChoice.getIndex() == 3)
			{
				// 开始游戏
				GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
				Gaming game = new Gaming();
				Scene scene = game.loadResources();
				GameEngine.getInstance().setScene(scene);
				game.enterStage("map_0");
			}
			
			else
			{
				mapView.setActive(false);
				mapView.setVisible(false);
				
				// 启动关卡选择
				Const.suLevel = 0;
				GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
				LevelScreen scene = new LevelScreen("level_" + (selectedChoice.getIndex() - 3));
				GameEngine.getInstance().setScene(scene.createScene());
			}
		}
		
		else if (group == 2)		// 选择了取消
		{
			// 返回主菜单
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			MainMenuScreen menu = new MainMenuScreen();
			Scene scene = menu.createScene();
			GameEngine.getInstance().setScene(scene);
		}
	}

	@Override
	public final void onRelease(int group)
	{
		
	}

	@Override
	public final void onImageLayer(ImageLayer layer)
	{
		Texture tex = (Texture) layerBitmaps.get(layer.name);
		Sprite2 sprite = new Sprite2(layer.name, tex);
		sprite.applyPlacement(layer);
		addChild(sprite);
	}
	
	@Override
	public final void onElement(ElementSpec spec)
	{
		if (spec.name.contains("button_"))
		{
			CycleButton _new = new CycleButton(spec.name, this);
			_new.loadFrom(spec);
			_new.listener = this;
			mapView.addChild(_new);
		}
		
		else if (spec.name.contains("choice_"))
		{
			PulseButton _new = new PulseButton(spec.name, this);
			_new.loadFrom(spec);
			_new.listener = this;
			_new.setState(0);
			mapView.addChild(_new);
			
			choiceList.add(_new);
		}
		else
		{
			Sprite _new = new Sprite(spec.name, this);
			_new.loadFrom(spec);
			addChild(_new);
		}
	}
	
	public final Scene createScene()
	{
		SceneLayers.drawLayers(GameEngine.getInstance().getGL());
		try {
			SceneLayers.layerP = new Texture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("youxibaoxiangzd003.png")));
			SceneLayers.layerS = new Texture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("zhandoutubiaocqsc001.png")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		choiceList = new ArrayList();
		mapView = new GroupScene();
		mapView.setActive(true);
		
		Scene scene = new Scene();
		
		AssetLoader.loadMap("maplevel", this);
		scene.setSize(mapWidth, mapHeight);
		scene.addChild((Node) this);

		addChild(mapView);
		setPosition(-GameConfig.screenWidth - 200f, getY());
		moveTo(0, 0f, getY(), 10, 2);
		setSceneCallback((SceneCallback) this);
		
		start();

		// 加载游戏音乐
		SoundManager sound = SoundManager.getInstance();
		sound.playMusic(R.raw.cg);

		return scene;
	}
	
	public final void refreshMapChoices()
	{
		for (int i = 0; i < Const.ownerIndices.length; i++)
		{
			PulseButton pb = (PulseButton) choiceList.get(i);
			if (pb.getIndex() == 3)
			{
				continue;
			}
			
			if (Const.ownerIndices[i] == 1)
			{
				pb.setVisible(true);
				Sprite2 p = new Sprite2("", SceneLayers.layerP);
				p.setX(pb.getX() - p.getSize().width / 2f);
				p.setY(pb.getY() - p.getSize().height - pb.getHeight() / 2);
				pb.addChild(p);
			}
			else if (Const.ownerIndices[i] == 0)
			{
				pb.setVisible(true);
				Sprite2 p = new Sprite2("", SceneLayers.layerS);
				p.setX(pb.getX() - p.getSize().width / 2f);
				p.setY(pb.getY() - p.getSize().height - pb.getHeight() / 2);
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
		TipDialog.getInstance().show("tishimap", "是否返回主菜单?", 3, new MenuReturnCallback(this));
		return true;
	}

	@Override
    public final void onClick(ClickEvent node)
	{
		System.out.println(node.getName());
		if (node.getName().contains("choice_"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			selectedChoice = (PulseButton) node.getParent2();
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
