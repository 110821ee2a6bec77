/*
 * Map object whose behaviour depends on chestType, the position of its name in chestNames. Type 0
 * is an exit: with the role within 40 on both axes, it leads to the next stage, a special stage or
 * the map screen. Types 1 and 2 are key chests that open a TipDialog and leave the rest to
 * ChestRewardListener or KeyPurchaseListener. Type 3 plays two animations, then either gives
 * control to the scene's first NPC or opens, spawning drops and maybe a seal stone.
 */
package com.solromex;

import app.game2d.GameEngine;
import app.game2d.Scene;
import app.game2d.Viewport;
import com.galvilin.LevelScreen;
import com.galvilin.MapScreen;
import com.galvilin.OverGoodScene;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.TipDialog;
import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.map.MapBase;

public final class TreasureChest extends Sprite {
	/**
	 * Set when a key-chest dialog is shown, and cleared only when the role is 100 or more away
	 * horizontally or over 100 vertically. So the dialog appears once per approach.
	 */
	private boolean interacting;
	/**
	 * Lets dialogue 23 start only once per visit to the exit. It is reset whenever the role leaves
	 * the 40-unit box.
	 */
	public boolean keyPrompted;
	/**
	 * Index of this object's name in chestNames.
	 */
	public int chestType;
	/**
	 * Read only by type 3 chests, which pass its typeIndex to openChest. It must be set before the
	 * opening animation ends.
	 */
	public Enemy droppedBy;
	public String[] chestNames = new String[] { "chuansong", "yinbaox",
			"jimbaox", "effect_baoxiang" };
	GameScene level;

	public TreasureChest(String name, GameScene level, MapBase root) {
		super(name, root);
		this.level = level;
		// For example, "jimbaox" gives type 2, and a name not in the list selects no switch case
		// in onUpdate.
		chestType = MathUtil.indexOfString(chestNames, name);
	}

	/**
	 * Hides the UI, removes this chest, shows an OverGoodScene, sets InventoryManager.isPaused and
	 * spawns drops for typeIndex. typeIndex also picks a seal stone: 9 gives 1, 13 gives 2, 19
	 * gives 4, 25 gives 3, 31 gives 5, 36 gives 6, and any other value keeps 0. The stone is
	 * awarded only if it is not already owned.
	 */
	private void openChest(int typeIndex) {
		level.mapLayer.role.resetState();
		level.uiLayer.setVisible(false);
		getParent().removeChild(this, false);
		level.mapLayer.sprites.remove(this);

		level.mapLayer.addChild(new OverGoodScene(level));
		InventoryManager.isPaused = true;
		level.spawnEnemyDrops(typeIndex, true);
		int storyIndex = 0;
		switch (typeIndex) {
		case 9:
			storyIndex = 1;
			break;
		case 13:
			storyIndex = 2;
			break;
		case 19:
			storyIndex = 4;
			break;
		case 25:
			storyIndex = 3;
			break;
		case 31:
			storyIndex = 5;
			break;
		case 36:
			storyIndex = 6;
			break;
		}
		if (GameScene.hasSealStone(storyIndex) == false) {
			level.awardSealStone(storyIndex);
		}
	}

	/**
	 * Mirrors the chest with scale X -1 when flip is 1, then sets the pivot to the screen
	 * position.
	 */
	@Override
	public final void setFlip(int flip) {
		super.setFlip(flip);
		if (getFlip() == 1) {
			setScaleX(-1.0F);
		} else {
			setScaleX(1.0F);
		}
		setPivotOffset(getX() - Viewport.getInstance().getScrollX(),
				getY() - Viewport.getInstance()
						.getScrollY());
	}

	@Override
	public final void onUpdate() {
		switch (chestType) {
		case 0:
			switch (state) {
			case 0:
				advanceFrame(0, true);
				break;
			// The exit reacts to the role only in state 1; state 0 just animates.
			case 1:
				setFrameDelay(1, 3);
				advanceFrame(1, true);
				if (MathUtil.absoluteDifference(getX(),
						level.mapLayer.role.getX()) < 40
						&& MathUtil.absoluteDifference(getY(),
								level.mapLayer.role.getY()) < 40) {
					// On stage 0, currentStage 0 and any value above 3 leave at once. Stages 1, 2
					// and 3 first need their dialogues (21 and 20, 25, 27); without them, dialogue
					// 23 starts once per approach.
					if (level.stage == 0) {
						if (InventoryManager.currentStage == 0) {
							enterNextMap();
						} else if (InventoryManager.currentStage == 1) {
							if (InventoryManager.dialogueShown[21] == true
									&& InventoryManager.dialogueShown[20] == true) {
								enterNextMap();
							} else {
								if (keyPrompted == false) {
									keyPrompted = true;
									level.storyDialog.begin(23);
								}
							}
						} else if (InventoryManager.currentStage == 2) {
							if (InventoryManager.dialogueShown[25] == true) {
								enterNextMap();
							} else {
								if (keyPrompted == false) {
									keyPrompted = true;
									level.storyDialog.begin(23);
								}
							}
						} else if (InventoryManager.currentStage == 3) {
							if (InventoryManager.dialogueShown[27] == true) {
								enterNextMap();
							} else {
								if (keyPrompted == false) {
									keyPrompted = true;
									level.storyDialog.begin(23);
								}
							}
						} else {
							enterNextMap();
						}
					} else if (level.stage == -2) {
						// Stage -2 leads to -3 and stage -3 leads to -4, entering map_-3 or
						// map_-4.
						level.stage = -3;
						// 进入地图
						level.enterStage("map_" + level.stage);
					} else if (level.stage == -3) {
						level.stage = -4;
						// 进入地图
						level.enterStage("map_" + level.stage);
					} else if (getX() < level.mapLayer.mapWidth / 2) {
						if (level.stage == 1) {
							// The current scene is released before the new MapScreen scene is set.
							// Level-open data is loaded before refreshMapChoices, as in
							// enterNextMap.
							GameEngine.getInstance().getScene()
									.release(GameEngine.getInstance().getGL());
							MapScreen mapScreen = new MapScreen();
							Scene mapScene = mapScreen.createScene();
							GameEngine.getInstance().setScene(mapScene);
							GameStorage.getInstance();
							GameStorage.loadLevelOpen();
							mapScreen.refreshMapChoices();
						}
					} else {
						// Advances the stage and skips gaps: 2 becomes 4, 7 becomes 11, 15 becomes
						// 19, 22 becomes 23 and 27 becomes 31. For example, leaving stage 6 gives
						// 7, which becomes 11.
						level.stage++;
						if (level.stage == 2) {
							level.stage = 4;
						}
						if (level.stage == 7) {
							level.stage = 11;
						}
						if (level.stage == 15) {
							level.stage = 19;
						}
						if (level.stage == 22) {
							level.stage = 23;
						}
						if (level.stage == 27) {
							level.stage = 31;
						}
						System.out.println("gaming.mapIndex--" + level.stage);
						System.out.println("LeveLSelectLayer.level--"
								+ InventoryManager.chapter);
						System.out.println("LeveLSelectLayer.suLevel--"
								+ InventoryManager.subLevel);

						// The chapter + 1 < 8 test guards the MAP_START_INDEX row. Reaching the
						// next chapter's first stage opens the map screen and updates chapterStates
						// for both chapters.
						if (InventoryManager.chapter
								+ 1 < 8 && level.stage == LevelScreen.MAP_START_INDEX[InventoryManager.chapter
										+ 1][0]) {
							GameEngine.getInstance().getScene()
									.release(GameEngine.getInstance().getGL());
							MapScreen mapScreen = new MapScreen();
							Scene mapScene = mapScreen.createScene();
							GameEngine.getInstance().setScene(mapScene);
							// subLevel is reset to 0 and sub-level data is reloaded before the map
							// choices are refreshed. Gold is saved in both branches.
							InventoryManager.subLevel = 0;

							InventoryManager.chapterStates[InventoryManager.chapter] = 1;
							InventoryManager.chapterStates[InventoryManager.chapter
									+ 1] = 0;
							GameStorage.getInstance();
							GameStorage.loadSubLevels();
							mapScreen.refreshMapChoices();
							// 存档
							GameStorage.getInstance();
							GameStorage.saveGold();
						} else {
							// 进入地图
							level.enterStage("map_" + level.stage);
							// 存档
							GameStorage.getInstance();
							GameStorage.saveGold();
						}
					}
				} else {
					// Leaving the 40-unit box re-arms the dialogue 23 prompt.
					keyPrompted = false;
				}
				break;
			}
			break;
		case 1:
			// 银宝箱
		case 2:
			// 金宝箱
			advanceFrame(0, true);
			if (interacting == false) {
				if (MathUtil.absoluteDifference(getX(),
						level.mapLayer.role.getX()) < 40
						&& MathUtil.absoluteDifference(getY(),
								level.mapLayer.role.getY()) < 40) {
					interacting = true;
					// chestType 1 and 2 map to key indexes 0 and 1, and the prompt text follows
					// the same mapping.
					int count = InventoryManager.countKeys(chestType
							- 1);
					// A positive key count offers to open the chest through ChestRewardListener;
					// zero offers a purchase through KeyPurchaseListener.
					if (count > 0) {
						TipDialog.getInstance().show(
								"tishimap",
								"你还有"
										+ (chestType - 1 == 0 ? "银" : "金")
										+ "钥匙" + count + "根，是否开启宝箱",
								3, new ChestRewardListener(this));
					} else {
						TipDialog.getInstance().show(
								"tishimap",
								(chestType - 1 == 0 ? "银" : "金") + "钥匙"
										+ "已经用完是否使用5元购买"
										+ 8 + "根钥匙？", 3,
								new KeyPurchaseListener(this));
					}
				}
			} else {
				// Between 40 and 100 away nothing happens, so no new dialog appears until the role
				// has moved well away.
				if (MathUtil.absoluteDifference(getX(),
						level.mapLayer.role.getX()) >= 100
						|| MathUtil.absoluteDifference(getY(),
								level.mapLayer.role.getY()) > 100) {
					interacting = false;
				}
			}
			break;
		case 3:
			switch (state) {
			case 0:
				// Loops animation 0 until tickStateTime(100) returns true, then switches to state
				// 1.
				setFrameDelay(0, 2);
				advanceFrame(0, true);
				if (tickStateTime(100) == true) {
					setState(1);
				}
				break;
			case 1:
				setFrameDelay(0, 2);
				// advanceFrame(1, false) plays animation 1 without looping. Only after it returns
				// true and tickStateTime(120) also returns true does the chest resolve.
				if (advanceFrame(1, false) == true) {
					if (tickStateTime(120) == true) {
						// On stages 19, 31, 49 and 154, the chest opens only after dialogue 19,
						// 24, 26 or 31 respectively has been shown. Before that, it removes
						// itself, enables the first NPC in npcs and removes that NPC's label; on
						// stage 154 it also enables the second NPC. Other stages open at once.
						if (level.stage == 19) {
							if (InventoryManager.dialogueShown[19] == false) {
								getParent().removeChild(this,
										false);
								((NpcSprite) level.mapLayer.npcs.get(0))
										.setEnabled(true);
								level.mapLayer
										.removeChild(((NpcSprite) level.mapLayer.npcs
												.get(0)).getNameLabel(), true);
							} else {
								openChest(droppedBy.typeIndex);
							}
						} else if (level.stage == 31) {
							if (InventoryManager.dialogueShown[24] == false) {
								getParent().removeChild(this,
										false);
								((NpcSprite) level.mapLayer.npcs.get(0))
										.setEnabled(true);
								level.mapLayer
										.removeChild(((NpcSprite) level.mapLayer.npcs
												.get(0)).getNameLabel(), true);
							} else {
								openChest(droppedBy.typeIndex);
							}
						} else if (level.stage == 49) {
							if (InventoryManager.dialogueShown[26] == false) {
								getParent().removeChild(this,
										false);
								((NpcSprite) level.mapLayer.npcs.get(0))
										.setEnabled(true);
								level.mapLayer
										.removeChild(((NpcSprite) level.mapLayer.npcs
												.get(0)).getNameLabel(), true);
							} else {
								openChest(droppedBy.typeIndex);
							}
						} else if (level.stage == 154) {
							if (InventoryManager.dialogueShown[31] == false) {
								getParent().removeChild(this,
										false);
								((NpcSprite) level.mapLayer.npcs.get(0))
										.setEnabled(true);
								level.mapLayer
										.removeChild(((NpcSprite) level.mapLayer.npcs
												.get(0)).getNameLabel(), true);
								((NpcSprite) level.mapLayer.npcs.get(1))
										.setEnabled(true);
							} else {
								openChest(droppedBy.typeIndex);
							}
						} else {
							openChest(droppedBy.typeIndex);
						}
					}
				}
				break;
			}
			break;
		}
		// The pivot is set to the screen position on every update for all types.
		setPivotOffset(
				getX() - Viewport.getInstance().getScrollX(),
				getY()
						- Viewport.getInstance()
								.getScrollY());
	}

	/**
	 * Loads level-open data, releases the current scene, sets a new MapScreen scene and refreshes
	 * its choices, in that order.
	 */
	private static void enterNextMap() {
		GameStorage.getInstance().loadLevelOpen();
		GameEngine.getInstance().getScene()
				.release(GameEngine.getInstance().getGL());
		MapScreen mapScreen = new MapScreen();
		Scene mapScene = mapScreen.createScene();
		GameEngine.getInstance().setScene(mapScene);
		mapScreen.refreshMapChoices();
	}
}
