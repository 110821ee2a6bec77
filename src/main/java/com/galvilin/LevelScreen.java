/*
 * Builds the sub-level selection screen for one chapter from a map file, lets the player pick a
 * sub-level and a difficulty, then launches the game scene. createScene loads the map, calling
 * bindMapLayer and bindSprite for its entries, and starts a slide-in move. onMoveEnd reacts by
 * tag: 0 finishes setup from saved sub-level states, 1 returns to MapScreen, and 2 starts the
 * chosen stage. Chapter, sub-level, run statistics and difficulty live in static fields of
 * InventoryManager and GameScene, which this screen resets and writes. Starting play goes through
 * showPaymentPrompt, which may first ask for activation via ActivateGameListener.
 */
package com.galvilin;

import com.solromex.DelayedTrigger;
import com.torvatra.game.act.jl.R;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.ToggleButton;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.button.CycleButton;
import jjx.game.commn.MathUtil;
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
import app.game2d.Scene;
import app.game2d.Texture;

public final class LevelScreen extends MapBase implements SceneCallback, ClickListener
{
	// 难度选项
	private ArrayList difficultyChoices;
	public ArrayList levelChoices;
	
	private ImageSprite dropsPanel;
	
	// 游戏难度选择
	public ToggleButton fanrChoice;
	public ToggleButton diyuChoice;
	public ToggleButton xiulChoice;
	
	// 玩家当前正在玩的关卡
	public String levelName;
	
	/**
	 * The level text from index 6 on is parsed as the chapter, so "level_3" gives chapter 3;
	 * MapScreen builds these names as "level_" plus a number. The constructor has to run before
	 * createScene, because bindSprite reads InventoryManager.chapter.
	 */
	public LevelScreen(String level)
	{
		difficultyChoices = new ArrayList();
		levelChoices = new ArrayList();
		
		this.setActive(true);
		InventoryManager.chapter =  Integer.parseInt(level.substring(6));//选取级数
		System.out.println("Const.level=="+InventoryManager.chapter);

		int[] musics = new int[]{
			R.raw.level_0,
			R.raw.level_1,
			R.raw.level_2,
			R.raw.level_3,
			R.raw.level_4,
			R.raw.level_5,
			R.raw.level_6,
			R.raw.level_7
		};
		// The music table is indexed from zero while the chapter here starts at one, so chapter 3
		// plays musics[2].
		SoundManager.getInstance().playMusic(musics[InventoryManager.chapter - 1]);

		levelName = level;
		
		// Resets the per-run statistics so the next stage starts with a fresh timer, combo, blood
		// rate and damage count.
		InventoryManager.playTime = System.currentTimeMillis();
		InventoryManager.maxCombo = 0;
		InventoryManager.bloodRate = 0f;
		InventoryManager.damageTaken = 0;
	}
	
	// 要开放suLevel级别的关卡
	public static void unlockLevel(int suLevel)
	{
		// States per sub-level are read in onMoveEnd as below 0 hidden, 0 current, and above 0
		// unlocked. This returns at once if entry suLevel is already 1. Otherwise the first 0,
		// searched over all but the last slot, becomes 1 and the next slot becomes 0; for example
		// {1,0,-1} becomes {1,1,0}. If the 0 sits in the last slot nothing changes, yet the states
		// are still saved.
		if (InventoryManager.subLevelStates[InventoryManager.chapter][suLevel] == 1)
		{
			return;
		}
		
		for (int i = 0; i < InventoryManager.subLevelStates[InventoryManager.chapter].length - 1; i++)
		{
			if (InventoryManager.subLevelStates[InventoryManager.chapter][i] == 0)
			{
				InventoryManager.subLevelStates[InventoryManager.chapter][i] = 1;
				InventoryManager.subLevelStates[InventoryManager.chapter][i + 1] = 0;
				break;
			}
		}
		
		GameStorage.getInstance().saveSubLevels();
	}
	
	/**
	 * Shows the difficulty buttons allowed for the current chapter and sub-level: value 0 shows
	 * fanr only, 1 adds diyu, and 2 or more shows all three. A negative value leaves all three
	 * hidden. The three fields must already be set by bindSprite.
	 */
	private void updateChoiceVisibility()
	{
		fanrChoice.setVisible(false);
		diyuChoice.setVisible(false);
		xiulChoice.setVisible(false);
		
		if (InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] == 0)
		{
			fanrChoice.setVisible(true);
		}
		else if (InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] == 1)
		{
			fanrChoice.setVisible(true);
			diyuChoice.setVisible(true);
		}
		else if (InventoryManager.subLevelDifficulty[InventoryManager.chapter][InventoryManager.subLevel] >= 2)
		{
			fanrChoice.setVisible(true);
			diyuChoice.setVisible(true);
			xiulChoice.setVisible(true);
		}
	}

	// 准备进入关卡前的一些动作
	private void showPaymentPrompt()
	{
		// Flags are reloaded before they are read, so a result saved by PaymentResultListener is
		// seen. If flag 18 is set, the screen slides up with tag 2. If only flag 0 is set, flag 18
		// is set and saved, the run statistics are reset, and the screen slides the same way. If
		// neither is set, the activation dialog takes over. The target lies 200 beyond the top
		// edge, so the screen is fully off when onMoveEnd fires.
		GameStorage.getInstance().loadPayFlags();
		if (!GameStorage.getInstance().payFlags[18])
		{
			// 是否激活
			if (GameStorage.getInstance().payFlags[0])
			{
				GameStorage.getInstance().payFlags[18] = true;
				GameStorage.getInstance().savePayFlags();

				// 进入下一个屏幕
				SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
				moveTo(2, getX(), -GameConfig.screenHeight - 200f, 10, 2);

				InventoryManager.playTime = System.currentTimeMillis();
				InventoryManager.maxCombo = 0;
				InventoryManager.bloodRate = 0f;
				InventoryManager.damageTaken = 0;
			}
			else
			{
				// 弹出是否激活游戏对话框
				ActionDialog.getInstance().show("ffpanel1", new ActivateGameListener(this));
			}
		}
		else
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			moveTo(2, getX(), -GameConfig.screenHeight - 200f, 10, 2);

			InventoryManager.playTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * The single name returned matches the one the DelayedTrigger in onMoveEnd is built with.
	 */
	@Override
	public final String[] getSpriteNames()
	{
		return new String[]{"yindao"};
	}

	@Override
	public final void onScaleEnd()
	{
		
	}

	/**
	 * Reached through setMoveEndListener once a moveTo finishes. The tag is that moveTo's first
	 * argument: 0 from the slide-in in createScene, 1 from the back button, and 2 from starting
	 * play.
	 */
	@Override
	public final void onMoveEnd(int tag)
	{
		if (tag == 0)
		{
			// 准备工作
			shake(4, 50);

			// 加载关卡信息
			GameStorage.getInstance().loadSubLevels();

			// Button i in levelChoices is paired with state i, so the buttons must have been bound
			// in the same order as this chapter's states. If several entries are 0, the last one
			// processed sets subLevel.
			for (int i = 0; i < InventoryManager.subLevelStates[InventoryManager.chapter].length; i++)
			{
				ToggleButton btn = (ToggleButton) levelChoices.get(i);

				// 未开放的，不可玩
				if (InventoryManager.subLevelStates[InventoryManager.chapter][i] < 0)
				{
					btn.setVisible(false);
				}

				// 当前可玩的，默认选择
				else if (InventoryManager.subLevelStates[InventoryManager.chapter][i] == 0)
				{
					btn.setVisible(true);
					btn.setChecked(true);

					// 设置默认选择
					InventoryManager.subLevel = MathUtil.indexOfString(CHOICE_NAMES[InventoryManager.chapter], btn.getName());
					updateChoiceVisibility();
				}

				// 解锁的关卡
				else if (InventoryManager.subLevelStates[InventoryManager.chapter][i] > 0)
				{
					btn.setVisible(true);
					btn.setChecked(false);
				}
			}

			GameStorage.getInstance().loadPayFlags();
			// Flag 15 is set and saved before the trigger is added, so this overlay appears only
			// on the first visit that reaches here.
			if (!GameStorage.getInstance().payFlags[15])
			{
				// 关卡引导只能使用一次
				GameStorage.getInstance().payFlags[15] = true;
				GameStorage.getInstance().savePayFlags();

				// 关卡引导图
				DelayedTrigger delay = new DelayedTrigger("yindao", this);
				delay.setX(GameConfig.screenWidth / 2f);
				delay.setY(GameConfig.screenHeight);
				delay.setState(5);
				delay.startTimer();
				delay.enableScreenSpace();
				addChild(delay);
			}
		}
		else if (tag == 1)
		{
			// 加载地图选择
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			MapScreen mapScreen = new MapScreen();
			Scene scene = mapScreen.createScene();
			GameEngine.getInstance().setScene(scene);

			GameStorage.getInstance().loadLevelOpen();
			mapScreen.refreshMapChoices();
		}
		else if (tag == 2)
		{
			System.out.println("level="+InventoryManager.chapter);
			System.out.println("suLevel="+InventoryManager.subLevel);
			// MAP_START_INDEX maps chapter and sub-level to a starting map number; for example,
			// chapter 3 with sub-level 1 gives 36, so the stage entered is map_36.
			System.out.println("mapindex_start[level][suLevel]="+MAP_START_INDEX[InventoryManager.chapter][InventoryManager.subLevel]);

			// 开始游戏
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			GameScene game = new GameScene();
			Scene scene = game.loadResources();
			GameEngine.getInstance().setScene(scene);
			game.enterStage("map_" + MAP_START_INDEX[InventoryManager.chapter][InventoryManager.subLevel]);
			// Coin count and stage experience are zeroed only after the stage has been entered.
			InventoryManager.coinCount = 0;// 重置进入本关币种
			InventoryManager.stageExp = 0;// 重置进入本关币种
		}
	}

	@Override
	public final void onFadeEnd(int tag)
	{
		
	}

	@Override
	public final void release(GL10 gl)
	{
		// Besides the base release, this calls SceneLayers.releaseAll, the same call createScene
		// makes before loading levelDropsTexture.
		super.release(gl);

		SceneLayers.releaseAll(gl);
	}
	
	/**
	 * Dispatches on the node name. The back button slides up with tag 1, button_quedx goes to
	 * showPaymentPrompt, and the three difficulty choices act as a radio group that sets
	 * GameScene.difficultyLevel to 0, 1 or 2. Clicking an already checked button keeps it checked,
	 * so one choice stays selected.
	 */
	@Override
	public final void onButtonClick(jjx.game.input.Node node)
	{
		System.out.println(node.getName());
		
		if (node.getName().equals("button_fanhui"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			moveTo(1, getX(), -GameConfig.screenHeight - 200f, 10, 2);
		}
		else if (node.getName().equals("button_quedx"))
		{
			showPaymentPrompt();
		}
		else if (node.getName().equals("choice_game_fanr"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			ToggleButton btn = (ToggleButton) node.getSource();
			if (!btn.isChecked())
			{
				// Every difficulty button is unchecked first, so the clicked one ends up as the
				// only checked difficulty.
				for (ToggleButton choice : (ArrayList<ToggleButton>) difficultyChoices)
				{
					choice.setChecked(false);
				}
				
				btn.setChecked(true);
				GameScene.difficultyLevel=0;

			}
			else
			{
				btn.setChecked(true);
			}
		}
		else if (node.getName().equals("choice_game_diyu"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			ToggleButton btn = (ToggleButton) node.getSource();
			if (!btn.isChecked())
			{
				for (ToggleButton choice : (ArrayList<ToggleButton>) difficultyChoices)
				{
					choice.setChecked(false);
				}
				GameScene.difficultyLevel=1;
				System.out.println("Gaming.difficultyLevel ="+ GameScene.difficultyLevel);
				btn.setChecked(true);
			}
			else
			{
				btn.setChecked(true);
			}
		}
		else if (node.getName().equals("choice_game_xiul"))
		{
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			ToggleButton btn = (ToggleButton) node.getSource();
			if (!btn.isChecked())
			{
				for (ToggleButton choice : (ArrayList<ToggleButton>) difficultyChoices)
				{
					choice.setChecked(false);
				}
				
				btn.setChecked(true);
				GameScene.difficultyLevel=2;
				
			}
			else
			{
				btn.setChecked(true);
			}
		}
		else
		{
			// Any name not matched above lands here and is cast to ToggleButton, so this relies on
			// every other clickable node being a sub-level choice. A first click selects the
			// sub-level and refreshes the difficulty buttons. A click on the already checked
			// sub-level goes straight to showPaymentPrompt.
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			ToggleButton btn = (ToggleButton) node.getSource();
			if (!btn.isChecked())
			{
				for (ToggleButton choice : (ArrayList<ToggleButton>) levelChoices)
				{
					choice.setChecked(false);
				}
				
				btn.setChecked(true);
				
				InventoryManager.subLevel = MathUtil.indexOfString(CHOICE_NAMES[InventoryManager.chapter], btn.getName());

				System.out.println("Const.suLevel=="+InventoryManager.subLevel);

				updateChoiceVisibility();
			}
			else
			{
				btn.setChecked(true);
				showPaymentPrompt();
			}
		}
	}
	
	@Override
	public final void bindMapLayer(MapLayerSpec layer)
	{
		// Each map layer becomes an image sprite using the texture stored under that layer's name
		// in layerBitmapRes.
		Texture tex = layerBitmapRes.get(layer.layerName);
		ImageSprite sprite = new ImageSprite(layer.layerName, tex);
		sprite.applyPlacement(layer);
		addChild(sprite);
	}
	
	@Override
	public final void bindSprite(SpriteSpec spec)
	{
		// Picks the widget by name: names containing button_ become CycleButtons, names containing
		// choice_ become ToggleButtons that report to onButtonClick, and anything else becomes a
		// plain Sprite. button_ is tested first, so a name holding both goes to CycleButton.
		if (spec.name.contains("button_"))
		{
			CycleButton button = new CycleButton(spec.name, this);
			button.loadFrom(spec);
			button.clickListener = this;
			addChild(button);
		}
		else if (spec.name.contains("choice_"))
		{
			ToggleButton choice = new ToggleButton(spec.name, this);
			choice.loadFrom(spec);
			choice.clickListener = this;
			choice.setState(0);
			choice.setChecked(false);
			addChild(choice);
			
			// fanr starts checked and makes difficulty 0 the default, but like the other two
			// difficulties it stays hidden until updateChoiceVisibility runs.
			if (spec.name.equals("choice_game_fanr"))
			{
				difficultyChoices.add(choice);
				choice.setChecked(true);
				GameScene.difficultyLevel=0;
				fanrChoice = choice;
				fanrChoice.setVisible(false);
				
			}
			else if (spec.name.equals("choice_game_diyu"))
			{
				difficultyChoices.add(choice);
				diyuChoice = choice;
				diyuChoice.setVisible(false);
			}
			else if (spec.name.equals("choice_game_xiul"))
			{
				difficultyChoices.add(choice);
				xiulChoice = choice;
				xiulChoice.setVisible(false);
			}
			else
			{
				// Every other choice_ name is treated as a sub-level button. The one at position 0
				// in the chapter's CHOICE_NAMES row starts checked.
				levelChoices.add(choice);
				
				if (MathUtil.indexOfString(CHOICE_NAMES[InventoryManager.chapter], choice.getName()) == 0)
				{
					choice.setChecked(true);
				}
			}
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
		// This runs after the constructor. Earlier SceneLayers textures are released before the
		// drops texture is loaded. A load failure is only printed, and the build carries on.
		SceneLayers.releaseAll(GameEngine.getInstance().getGL());
		try {
			SceneLayers.levelDropsTexture = new Texture(AssetLoader.loadBitmap("guankadiaoluocsd001.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Scene scene = new Scene();
		
		// Loading the map fills mapWidth and mapHeight, which are read on the next line, and binds
		// every layer and sprite through this object.
		AssetLoader.loadMap(levelName, this);
		scene.setMapSize(mapWidth, mapHeight);
		scene.addChild(this);
		
		dropsPanel = new ImageSprite("", SceneLayers.levelDropsTexture);
		// The drops panel is placed at the fixed position 154, 403.
		dropsPanel.setX(154f);
		dropsPanel.setY(403f);
		addChild(dropsPanel);
		
		// 从屏幕上方移入
		setPosition(getX(), -GameConfig.screenHeight);
		moveTo(0, getX(), 0f, 10, 2);
		setMoveEndListener(this);
		
		return scene;
	}
	
	// 各关卡中每个子关卡起始地图的编号
	public final static int[][] MAP_START_INDEX = 
	{
		new int[]{		// 关卡 0 -  1
			0
		},
		
		new int[]{		// 关卡 1 -  3
			1,
			5,
			12
		},
		
		new int[]{		// 关卡 2 -  2
			20,
			24
		},
		
		new int[]{		// 关卡 3 -  3
			32,
			36,
			43
		},
		
		new int[]{		// 关卡 4 -  3
			50,
			56,
			65
		},
		
		new int[]{		// 关卡 5 -  3
			72,
			79,
			85
		},
		
		new int[]{		// 关卡 6 -  3
			93,
			99,
			107
		},
		
		new int[]{		// 关卡 7 -  4
			117,
			122,
			125,
			132
		},
		
		new int[]{		// 关卡 8 -  4
			137,
			143,
			148,
			154
		}
	};

	// 关卡中的子关卡名
	public final static String[][] CHOICE_NAMES =
	{
		{
			// 0
		},
		
		{
			"choice_game_mil",
			"choice_game_luor",
			"choice_game_mur"
		},
		
		{
			"choice_game_luoshui",
			"choice_game_baili"
		},
		
		{
			"choice_game_cuim",
			"choice_game_fangul",
			"choice_game_tongm"
		},
		
		{
			"choice_game_hunzang",
			"choice_game_youlin",
			"choice_game_youmins"
		},
		
		{
			"choice_game_esj",
			"choice_game_mohez",
			"choice_game_nlhe"
		},
		
		{
			"choice_game_hanbd",
			"choice_game_lbxga",
			"choice_game_bdzhid"
		},
		
		{
			"choice_game_dall",
			"choice_game_chiylg",
			"choice_game_lieyzd",
			"choice_game_yanhuod"
		},
		
		{
			"choice_game_zuzhousx",
			"choice_game_axzhis",
			"choice_game_jidianzs",
			"choice_game_shendi"
		}
	};
}
