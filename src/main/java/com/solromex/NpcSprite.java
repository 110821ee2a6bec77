/*
 * Story NPC sprite that finds its npcIndex from its name's position in npcNames and keeps a
 * quest-mark label above it in screen space. While enabled, it starts story dialogues when the
 * player's role comes near. Each update moves the label and animates; only npcIndex 0 to 4 have
 * interaction branches. An approach starts at most one dialogue: engaged is set on entry and
 * cleared only when the role leaves. The dialogue chosen depends on which
 * InventoryManager.dialogueShown entries are already set.
 */
package com.solromex;

import android.content.SharedPreferences;
import app.game2d.GameEngine;
import app.game2d.Viewport;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import jjx.game.commn.MathUtil;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.map.MapBase;

public final class NpcSprite extends Sprite {
	/**
	 * True from the update the role enters the proximity box until it leaves, so a dialogue is not
	 * restarted on every update while the role stays near.
	 */
	private boolean engaged;

	private GameScene level;
	/**
	 * Index of this NPC in npcNames.
	 */
	public int npcIndex;
	public ImageSprite nameLabel;
	public String[] npcNames = { "NPC_baji", "NPC_cunz", "NPC_apo",
			"NPC_yaolao", "NPC_tiej", "NPC_yy", "NPC_ji", "NPC_xiuhe" };

	public NpcSprite(String name, GameScene level, MapBase root) {
		super(name, root);
		this.level = level;
		// npcIndex selects the switch branch in onUpdate and the questDone entry. For example, the
		// name NPC_apo gives 2.
		npcIndex = MathUtil.indexOfString(npcNames, name);
		// The label is added to the map's sprite layer rather than to this sprite, and it is
		// visible only if questDone is set for this NPC.
		nameLabel = new ImageSprite("", SceneLayers.questMarkTexture);
		level.mapLayer.spriteLayer.addChild(nameLabel);
		nameLabel.setVisible(InventoryManager.questDone[npcIndex]);
	}

	@Override
	public final void onUpdate() {
		if (level.mapLayer.role != null) {
			// The label is centred on the NPC's X and placed 30 beyond its top edge, then turned
			// into screen coordinates by subtracting the viewport scroll.
			nameLabel.setX(getX() - Viewport.getInstance().getScrollX()
					- nameLabel.getSize().width / 2.0F);
			nameLabel.setY(getY() - getBoundsHeight() - 30.0F
					- Viewport.getInstance().getScrollY());
			// Animation and interaction run only while the NPC is enabled, so a disabled NPC
			// never fires events.
			if (isEnabled() == true) {
				setFrameDelay(0, 1);
				advanceFrame(0, true);

				switch (npcIndex) {
				case 0:// NPC_baji
					// Entry needs strictly under 100 horizontally and under 50 vertically. Exit
					// needs over 100 or over 50, so at exactly 100 neither fires and engaged keeps
					// its value.
					if (engaged == false) {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) < 100
								&& MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) < 50) {
							// Faces the role: flip is 1 when the role is left of the NPC.
							setFlip(level.mapLayer.role.getX() < getX()
									? 1
									: 0);
							engaged = true;
							if (level.stage == 0) {
								// Stage 0 chain, tested in order, starting the first step not yet
								// done: dialogue 8, then 9 or 13, then 16, then 21 or 17, then the
								// seal-stone ending.
								if (InventoryManager.dialogueShown[8] == false) {
									level.storyDialog.begin(8);
									// Besides starting dialogue 8, the startGame flag is written
									// to the private "startgame" preferences with commit, which
									// writes synchronously.
									GameStorage gameStorage = GameStorage
											.getInstance();
									gameStorage.startGame = true;
									// 同步数据
									SharedPreferences preferences = GameEngine
											.getInstance()
											.getActivity()
											.getSharedPreferences(
													"startgame",
													GameEngine
															.getInstance()
															.getActivity().MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences.edit();
									editor.putBoolean("startgame",
											gameStorage.startGame);
									editor.commit();
								} else if (InventoryManager.dialogueShown[10] == false) {
									if (InventoryManager.dialogueShown[8]) {
										// Counts slots whose first value is positive and second is
										// non-negative. For example, {5, 0} counts, while {0, 2}
										// and {5, -1} do not. Six or more gives dialogue 9, fewer
										// gives 13.
										int[][] equippedSlots = InventoryManager
												.getEquippedItems();
										int equippedCount = 0;
										for (int i = 0; i < equippedSlots.length; i++) {
											if (!(equippedSlots[i][0] <= 0 || equippedSlots[i][1] < 0)) {
												equippedCount++;
											}
										}
										if (equippedCount >= 6) {
											level.storyDialog
													.begin(9);
										} else {
											level.storyDialog
													.begin(13);
										}
									} else {
										level.storyDialog.begin(8);
									}
								} else if (InventoryManager.dialogueShown[16] == false) {
									level.storyDialog.begin(16);
								} else if (InventoryManager.dialogueShown[21] == false) {
									if (InventoryManager.dialogueShown[19]) {
										level.storyDialog.begin(21);
									} else {
										level.storyDialog.begin(17);
									}
								} else {
									// Seal stones 0 to 6 must all be owned. The first missing
									// stone ends the loop and leads to dialogue 22.
									boolean canBanyueMengjiang = true;
									for (int i = 0; i < 7; i++) {
										if (GameScene.hasSealStone(i) == false) {
											canBanyueMengjiang = false;
											break;
										}
									}
									if (canBanyueMengjiang == false) {
										level.storyDialog.begin(22);
									} else {
										// With all stones owned, dialogue 28 comes first, then 32
										// while dialogue 31 is unshown, then 34 after that.
										if (InventoryManager.dialogueShown[28] == false) {
											level.storyDialog
													.begin(28);
										} else {
											if (InventoryManager.dialogueShown[31] == false) {
												level.storyDialog
														.begin(32);
											} else {
												level.storyDialog
														.begin(34);
											}
										}
									}
								}
							} else {
								// Event 31 fires only on stage 154, and only after dialogue 30 has been shown.
								if (level.stage == 154) {
									if (InventoryManager.dialogueShown[30] == true
											&& InventoryManager.dialogueShown[31] == false) {
										level.storyDialog.begin(31);
									}
								}
							}
						}
					} else {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) > 100
								|| MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) > 50) {
							engaged = false;
						}
					}
					break;
				case 1:// NPC_cunz
					if (engaged == false) {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) < 100
								&& MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) < 50) {
							setFlip(level.mapLayer.role.getX() < getX()
									? 1
									: 0);
							engaged = true;
							// Dialogue 10 starts only with six or more equipped slots, counted as
							// for NPC_baji. With fewer, this approach starts nothing, and
							// dialogues 15 and 19 are not reached until 10 has been shown.
							if (InventoryManager.dialogueShown[10] == false) {
								int[][] equippedSlots = InventoryManager
										.getEquippedItems();
								int equippedCount = 0;
								for (int i = 0; i < equippedSlots.length; i++) {
									if (!(equippedSlots[i][0] <= 0 || equippedSlots[i][1] < 0)) {
										equippedCount++;
									}
								}
								if (equippedCount >= 6) {
									level.storyDialog.begin(10);
								}
							} else if (InventoryManager.dialogueShown[16] == false) {
								level.storyDialog.begin(15);
							} else if (InventoryManager.dialogueShown[18] == true
									&& InventoryManager.dialogueShown[19] == false) {
								level.storyDialog.begin(19);
							}
						}
					} else {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) > 100
								|| MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) > 50) {
							engaged = false;
						}
					}
					break;
				case 2:// NPC_apo
					if (engaged == false) {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) < 100
								&& MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) < 50) {
							setFlip(level.mapLayer.role.getX() < getX()
									? 1
									: 0);
							engaged = true;
							// Starts dialogue 18 first, then 20 once dialogue 21 has been shown.
							if (InventoryManager.dialogueShown[18] == false) {
								level.storyDialog.begin(18);
							} else if (InventoryManager.dialogueShown[21] == true
									&& InventoryManager.dialogueShown[20] == false) {
								level.storyDialog.begin(20);
							}
						}
					} else {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) > 100
								|| MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) > 50) {
							engaged = false;
						}
					}
					break;
				case 3:// NPC_yaolao
					if (engaged == false) {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) < 100
								&& MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) < 50) {
							setFlip(level.mapLayer.role.getX() < getX()
									? 1
									: 0);
							engaged = true;
							// Starts 24, then 25, then 27 once dialogue 26 has been shown.
							// Dialogue 26 is started only by NPC_tiej, so the two NPCs must be
							// visited in turn.
							if (InventoryManager.dialogueShown[24] == false) {
								level.storyDialog.begin(24);
							} else if (InventoryManager.dialogueShown[25] == false) {
								level.storyDialog.begin(25);
							} else if (InventoryManager.dialogueShown[26] == true
									&& InventoryManager.dialogueShown[27] == false) {
								level.storyDialog.begin(27);
							}
						}
					} else {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) > 100
								|| MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) > 50) {
							engaged = false;
						}
					}
					break;
				case 4:// NPC_tiej
					if (engaged == false) {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) < 100
								&& MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) < 50) {
							setFlip(level.mapLayer.role.getX() < getX()
									? 1
									: 0);
							engaged = true;
							// This NPC only ever starts dialogue 26.
							if (InventoryManager.dialogueShown[26] == false) {
								level.storyDialog.begin(26);
							}
						}
					} else {
						if (MathUtil.absoluteDifference(level.mapLayer.role
								.getX(), getX()) > 100
								|| MathUtil.absoluteDifference(
										level.mapLayer.role.getY(), getY()) > 50) {
							engaged = false;
						}
					}
					break;
				}

				// The pivot is set to the screen position after the logic runs, on every
				// enabled update.
				setPivotOffset(
						getX() - Viewport.getInstance().getScrollX(),
						getY() - Viewport.getInstance()
								.getScrollY());
			}
		}
	}

	/**
	 * The name label, the only node this NPC owns besides itself.
	 */
	public final ImageSprite getNameLabel() {
		return nameLabel;
	}

	/**
	 * The NPC is mirrored with a negative X scale. The pivot is then set to the screen position
	 * of the world coordinates.
	 */
	@Override
	public final void setFlip(int flip) {
		super.setFlip(flip);
		// getFlip is read back after super.setFlip, so any flip other than 1 gives scale 1.
		if (getFlip() == 1) {
			setScaleX(-1.0F);
		} else {
			setScaleX(1.0F);
		}
		setPivotOffset(getX() - Viewport.getInstance().getScrollX(),
				getY() - Viewport.getInstance()
						.getScrollY());
	}
}
