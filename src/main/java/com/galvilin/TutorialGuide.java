/*
 * Plays scripted story dialogue over a GameScene. begin selects a row of
 * InventoryManager.dialogueScript, and showDialog lazily builds a bottom panel with a speaker head
 * and a three-line text box. Each touch then pages through or advances that row. When a row runs
 * out, onTouchDown moves the static stage forward, runs that stage's one-off consequences
 * (granting items, toggling NPC flags, saving progress or swapping whole scenes) and writes the
 * stage to shared preferences. While a dialogue runs, the host UI layer is hidden and
 * InventoryManager.isDialoguePlaying is set.
 */
package com.galvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.widget.Toast;

import com.solromex.DelayedTrigger;
import com.solromex.NpcSprite;
import com.solromex.SkillEffect;
import com.solromex.TreasureChest;
import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.FloatingNumber;
import com.torvatra.game.act.gameplay.InventoryManager;
import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.TouchDispatcher;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.Scene;
import app.game2d.Viewport;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 新手引导与剧情对话.
 * 底部对话框含NPC头像和文字, 点击推进剧情.
 */
public final class TutorialGuide extends MapBase {

	// === 状态 ===
	public static int stage = 0;
	/**
	 * Set by begin and cleared only by closeDialog, so a stage cannot be restarted until the
	 * previous one closes.
	 */
	public boolean running = false;
	/**
	 * Column in dialogueScript[stage]; begin and closeDialog reset it to 0.
	 */
	public int textIndex = 0;

	// === 精灵引用 ===
	public Sprite dialogView;
	/**
	 * Built in the constructor, but only attached under dialogView the first time showDialog runs.
	 */
	public Sprite headView;
	public TextLabel textBox;
	/**
	 * While false, onTouchDown consumes taps without advancing the text.
	 */
	public boolean dialogShown = false;

	// === 宿主场景 ===
	public GameScene host;

	/**
	 * Both sheets are put into spriteCache before any Sprite of the same name is created here or
	 * in showDialog.
	 */
	public TutorialGuide(GameScene host) {
		this.host = host;
		// 注册精灵图
		spriteCache.put("dialog", AssetLoader.loadSpriteSheet("dialog", this));
		spriteCache.put("head", AssetLoader.loadSpriteSheet("head", this));

		headView = new Sprite("head", this);
		// Starts at state 0 and x 0, 110 px above the bottom edge; updateHead later changes the
		// state and x for each speaker.
		headView.setState(0); // 默认头像
		headView.setX(0.0F);
		headView.setY(GameConfig.screenHeight - 110.0F);
	}

	/**
	 * 根据当前对话更新头像显示
	 */
	private void updateHead() {
		// The first two characters of the line are the speaker key, so every script line needs at
		// least two characters or substring throws. getSpeakerInfo returns the sprite state in [0]
		// and the x position in [1]; a negative [0] hides the head for that line.
		String line = InventoryManager.dialogueScript[stage][textIndex];
		String name = line.substring(0, 2);
		System.out.println("name="+name);
		float[] head = InventoryManager.getSpeakerInfo(name);
		if (head[0] >= 0) {
			System.out.println(" headData[0]="+head[0]);
			System.out.println(" headData[1]="+head[1]);
			headView.setState((int) head[0]);
			headView.setX(head[1]);
			headView.setVisible(true);
		} else {
			headView.setVisible(false);
		}
	}

	// === 核心API ===

	/**
	 * 开始播放对话
	 */
	public final void begin(int newStage) {
		// A second begin while a dialog is running is ignored; closeDialog clears running when the
		// stage ends.
		if (!running) {
			running = true;
			// stage is static, so it is shared by every TutorialGuide and persists after this
			// instance is gone.
			stage = newStage;
			textIndex = 0;
			// showDialog does all its work only while dialogShown is false, and closeDialog
			// guarantees that before the next begin.
			setVisible(true);
			setActive(true);
			showDialog();
			// 隐藏UI层
			if (host != null) host.uiLayer.setVisible(false);
			// Stays set until a closing branch, release or BossPayCallback's path clears it.
			InventoryManager.isDialoguePlaying = true;

			updateHead();
		}
	}

	/**
	 * 点击推进对话
	 */
	@Override
	public final boolean onTouchDown(float x, float y) {
		// A line advances only when the panel is shown and textBox.advancePage() returns true;
		// every other tap is consumed and ignored.
		if (!dialogShown || !textBox.advancePage()) {
			System.out.println("bbb");
			return true;
		}

		textIndex++;
		// With a three-line row, textIndex 1 and 2 show new text, and reaching 3 falls through to
		// the end-of-stage handling.
		if (textIndex < InventoryManager.dialogueScript[stage].length) {
			FontHelper font = new FontHelper(22);
			float lh = font.getLineHeight();
			// Reuses the height (three 22-size lines) and the width and y of the box built in
			// showDialog.
			textBox.setTextBounds(InventoryManager.dialogueScript[stage][textIndex], GameConfig.screenHeight - 95.0F, GameConfig.screenWidth - 40.0F, lh * 3.0F);
			updateHead();
		} else {
			// 对话结束后处理
			if(stage==5){
				// 重置自身状态
				closeDialog();
				// 获取引擎实例
				GameEngine engine = GameEngine.getInstance();

				// 销毁当前场景
				engine.getScene().release(engine.getGL());

				// 创建新的 GameScene 并加载资源
				GameScene newGameScene = new GameScene();
				// The new scene is installed before enterStage, so map "map_-2" is entered into
				// the scene the engine is already showing.
				Scene newRoot = newGameScene.loadResources();

				// 进入地图
				engine.setScene(newRoot);
				newGameScene.enterStage("map_-2");
				// Hit regions are reset to one zero-size rectangle. This branch sits outside the
				// preference write below, so finishing stage 5 does not store gutIndex.
				TouchDispatcher.getInstance().clearHitRegions();
				TouchDispatcher.getInstance().addHitRegion(new RectF(0,0,0,0));
			} else {
				// stage is advanced first, so each branch tests the stage that follows the
				// finished one: ending stage 8 enters the stage==9 block, which marks
				// dialogueShown[8].
				stage++;
				// Clearing running here lets the next begin call through; hiding the whole node is
				// left to the individual branches.
				closeDialog();
				if(stage<=5){
					// For new stages 1 through 5, duihuaId is always incremented, but the panel
					// state is set only while it stays at or below 8.
					if(++DialogueScene.duihuaId<=8){
						DialogueScene.dialogPanel.setState(DialogueScene.duihuaId);
					}
				}else if(stage==7){
					// Detaches this guide before the current scene is released and replaced by
					// DialogueScene(7, 7).
					getParent().removeChild(this, true);
					GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
					GameEngine.getInstance().setScene(new DialogueScene(7, 7).buildLayer());
				}else if(stage==8){
					if(++DialogueScene.duihuaId<=8){
						DialogueScene.dialogPanel.setState(DialogueScene.duihuaId);
					}
				} else if(stage==9) {
					// Most closing blocks follow this pattern: hide this node, clear
					// isDialoguePlaying, show the host UI, mark dialogueShown[stage - 1] and save
					// that record.
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[8] = true;
					GameStorage.getInstance().saveRecordDialog();
					int roleId;
					// Pay flag 0, which BossPayCallback.onCancel clears, selects the equipment row
					// and whether the bonus block further down runs.
					if(GameStorage.getInstance().payFlags[0]){
						roleId = 1;
					}else{
						roleId = 0;
					}
					for(int i=0;i<6;i++){
						int spriteId = InventoryManager.equipmentSpriteIds[roleId][i];
						// One piece for each of the six slots i, using the sprite id for that role
						// and slot.
						int[] item ={4, roleId, 0, spriteId, i, 0};
						InventoryManager.addItem(item, 1);
						// A null from acquireFree only skips the animation; the item has already
						// been granted. Effects start transparent, 40 px apart from the screen
						// centre in world coordinates, so i = 5 starts 200 px below i = 0.
						SkillEffect effect= MapLayer.acquireFree(host.dropEffects);
						if (effect != null) {
							effect.setBounds(128, 37);
							effect.setState(spriteId);
							effect.setX(Viewport.getInstance().getScrollX()+GameConfig.screenWidth/2.0F);
							effect.setY(Viewport.getInstance().getScrollY()+GameConfig.screenHeight-50.0F+i*40);
							effect.setAlpha(0f);
							effect.targetY2=320f;
						}
					}
					if(roleId==1){
						// The ten floating 10000 values below add up to this 100000.
						InventoryManager.chosenSlot+=100000;
						// Twenty grants of {3,0,1}, each animated with the icon from
						// effectTable[3][0][2] and rising toward 150 px above the role.
						for(int i=0;i<20;i++){
							int[] dropItem = {3,0,1};
							int iconId = InventoryManager.effectTable[dropItem[0]][dropItem[1]][2];
							InventoryManager.addItem(dropItem,2);
							SkillEffect effect= MapLayer.acquireFree(host.dropEffects);
							if (effect != null) {
								effect.setBounds(128, 37);
								effect.setState(iconId);
								effect.counter=0;
								effect.setX(host.mapLayer.role.getX());
								effect.setY(host.mapLayer.role.getY()+i*40);
								effect.setAlpha(0f);
								effect.targetY2=host.mapLayer.role.getY()-150f;
							}
						}
						for(int i=0;i<10;i++){
							// One idle digit slot per value; when the pool is exhausted, the value
							// is simply not displayed.
							FloatingNumber effect= GameScene.findIdleSlot(host.coinDigits);
							if(effect!=null) {
								effect.setValue(10000);
								effect.setPosition(host.mapLayer.role.getX(), host.mapLayer.role.getY() - host.mapLayer.role.getBoundsHeight() + i * 40);
								effect.setVisible(true);
							}
						}
						for(int i=0;i<3;i++){
							InventoryManager.addItem(new int[]{7,1,1},2);
						}
						InventoryManager.showToast("获得3把金钥匙!!!", Toast.LENGTH_SHORT);
					}

					// Saved after every grant in this branch; the touch-tutorial step comes next.
					GameStorage.getInstance().saveGold();
					InventoryManager.defaultSpeed=1;
					// The touch tutorial's step 8 (the menu button); the stage saved below stays 9.
					GameScene.guide.showStep(8);
					GameStorage.getInstance().savePackets();
					// Clears NPC_baji's flag and sets NPC_cunz's; stage 11 sets the reverse pair.
					host.mapLayer.setNpcFlag("NPC_baji",false);
					host.mapLayer.setNpcFlag("NPC_cunz",true);
				} else if(stage==11) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[10] = true;
					GameStorage.getInstance().saveRecordDialog();
					for(int i=0;i<4;i++){
						// Alternates the second index: i = 0 and 2 give {6,2,1}, and i = 1 and 3
						// give {6,3,1}.
						int[] dropItem = {6,(i%2==0)?2:3,1};
						int iconId = InventoryManager.effectTable[dropItem[0]][dropItem[1]][2];
						InventoryManager.addItem(dropItem,0);
						SkillEffect effect= MapLayer.acquireFree(host.dropEffects);
						if (effect != null) {
							effect.setBounds(128, 37);
							effect.setState(iconId);
							effect.counter=0;
							effect.setX(host.mapLayer.role.getX());
							effect.setY(host.mapLayer.role.getY()+i*40);
							effect.setAlpha(0f);
							effect.targetY2=host.mapLayer.role.getY()-150f;
						}
					}
					GameStorage.getInstance().savePackets();
					host.mapLayer.setNpcFlag("NPC_baji",true);
					host.mapLayer.setNpcFlag("NPC_cunz",false);
				}  else if(stage==17) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[16] = true;
					GameStorage.getInstance().saveRecordDialog();
					// Only entries whose chestType is 0 are switched to state 1.
					for(TreasureChest obj:(ArrayList<TreasureChest>)host.mapLayer.teleports){
						if(obj.chestType==0){
							obj.setState(1);
						}
					}
					// Runs only while entry 1 is still -1. chapter must leave room for chapter+1
					// inside the array.
					if (InventoryManager.chapterStates[1]==-1){
						InventoryManager.chapterStates[InventoryManager.chapter]=1;
						InventoryManager.chapterStates[InventoryManager.chapter+1]=0;
						GameStorage.getInstance().saveLevelOpen();
						for(int i=0;i<InventoryManager.chapterStates[i];i++){
							System.out.println("Const.levelopen["+i+"]"+InventoryManager.chapterStates[i]);
						}
					}
					host.mapLayer.setNpcFlag("NPC_baji",false);
				} else if(stage==19) {
					// Stages 19, 25 and 27 each set currentStage (1, 2, 3), pause, spawn enemy
					// drops (4, 9, 13) and award seal stone 0, 1 or 2 if it is not already held.
					InventoryManager.currentStage=1;
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[18] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.role.resetState();
					// The UI layer was shown just above and is hidden again, so it stays hidden
					// while OverGoodScene is on the map.
					host.uiLayer.setVisible(false);
					host.mapLayer.addChild(new OverGoodScene(host));
					InventoryManager.isPaused=true;
					host.spawnEnemyDrops(4,true);
					InventoryManager.isTaskShown=true;
					if(!GameScene.hasSealStone(0)){
						host.awardSealStone(0);
					}
					host.mapLayer.setNpcFlag("NPC_apo",false);
					// Quest flags are persisted by saveNpcTaskShow, not by saveRecordDialog.
					InventoryManager.questDone[1]=true;
					GameStorage.getInstance().saveNpcTaskShow();
				} else if(stage==20) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[19] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_cunz",false);
					host.mapLayer.setNpcFlag("NPC_baji",true);
					// Matches the three floating 700 values shown in the loop below: 3 × 700 =
					// 2100.
					InventoryManager.chosenSlot+=2100;
					// As at stage 9, the touch tutorial's step 34; the stage saved below stays 20.
					GameScene.guide.showStep(34);
					for(int i=0;i<3;i++) {
						int[] dropItem = {3,0,1};
						int iconId = InventoryManager.effectTable[dropItem[0]][dropItem[1]][2];
						InventoryManager.addItem(dropItem,2);
						SkillEffect effect= MapLayer.acquireFree(host.dropEffects);
						if (effect != null) {
							effect.setBounds(128, 37);
							effect.setState(iconId);
							effect.counter=0;
							effect.setX(host.mapLayer.role.getX());
							effect.setY(host.mapLayer.role.getY()+i*40);
							effect.setAlpha(0f);
							effect.targetY2=host.mapLayer.role.getY()-150f;
						}
						FloatingNumber effect1= GameScene.findIdleSlot(host.coinDigits);
						if(effect1!=null) {
							effect1.setValue(700);
							effect1.setPosition(host.mapLayer.role.getX(), host.mapLayer.role.getY() - host.mapLayer.role.getBoundsHeight() + i * 40);
							effect1.setVisible(true);
						}
					}
					GameStorage.getInstance().saveGold();
					GameStorage.getInstance().savePackets();
				} else if(stage==21) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[20] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_apo",false);
				}  else if(stage==22) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[21] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_baji",false);
					host.mapLayer.setNpcFlag("NPC_apo",true);
					// Two {7,0,1} and then two {7,1,1} are granted, with no drop animation.
					for(int i=0;i<2;i++){
						InventoryManager.addItem(new int[]{7,0,1},2);
					}
					for(int i=0;i<2;i++){
						InventoryManager.addItem(new int[]{7,1,1},2);
					}
					// Again matches the ten floating 10000 values: 10 × 10000 = 100000.
					InventoryManager.chosenSlot+=100000;
					for(int i=0;i<10;i++){
						FloatingNumber effect= GameScene.findIdleSlot(host.coinDigits);
						if(effect!=null) {
							effect.setValue(10000);
							effect.setPosition(host.mapLayer.role.getX(), host.mapLayer.role.getY() - host.mapLayer.role.getBoundsHeight() + (i) * 40);
							effect.setVisible(true);
						}
					}
					GameStorage.getInstance().saveGold();
					GameStorage.getInstance().savePackets();
				} else if(stage==25) {
					InventoryManager.currentStage=2;
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[24] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.role.resetState();
					host.uiLayer.setVisible(false);
					host.mapLayer.addChild(new OverGoodScene(host));
					InventoryManager.isPaused=true;
					// Same sequence as stage 19, with drop set 9 and seal stone 1.
					host.spawnEnemyDrops(9,true);
					InventoryManager.isTaskShown=true;
					if(!GameScene.hasSealStone(1)){
						host.awardSealStone(1);
					}
					host.mapLayer.setNpcFlag("NPC_yaolao",true);
				} else if(stage==26){
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[25] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_yaolao",false);
				}  else if(stage==27) {
					InventoryManager.currentStage=3;
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[26] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.role.resetState();
					host.uiLayer.setVisible(false);
					host.mapLayer.addChild(new OverGoodScene(host));
					InventoryManager.isPaused=true;
					// Same sequence as stage 19, with drop set 13 and seal stone 2.
					host.spawnEnemyDrops(13,true);
					InventoryManager.isTaskShown=true;
					if(!GameScene.hasSealStone(2)){
						host.awardSealStone(2);
					}
					host.mapLayer.setNpcFlag("NPC_tiej",false);
					InventoryManager.questDone[3]=true;
					GameStorage.getInstance().saveNpcTaskShow();
				} else if(stage == 28) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[27] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_yaolao",false);
					for(int i=0;i<25;i++){
						// i / 5 groups the 25 grants into five of each kind: i = 0..4 give
						// {2,0,1}, and i = 20..24 give {2,4,1}.
						int[] item={2,i/5,1};
						InventoryManager.addItem(item,2);
						int iconId = InventoryManager.effectTable[item[0]][item[1]][2];
						SkillEffect effect= MapLayer.acquireFree(host.dropEffects);
						if (effect != null) {
							effect.setBounds(128, 37);
							effect.setState(iconId);
							effect.counter=0;
							effect.setX(host.mapLayer.role.getX());
							effect.setY(host.mapLayer.role.getY()+i*40);
							effect.setAlpha(0f);
							effect.targetY2=host.mapLayer.role.getY()-150f;
						}
					}
					GameStorage.getInstance().savePackets();
				} else if(stage == 29) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[28] = true;
					GameStorage.getInstance().saveRecordDialog();
					host.mapLayer.setNpcFlag("NPC_baji",false);
				} else if(stage == 30){
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[29] = true;
					GameStorage.getInstance().saveRecordDialog();
					((NpcSprite)host.mapLayer.npcs.get(0)).setEnabled(false);
				} else if(stage == 31) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[30] = true;
					GameStorage.getInstance().saveRecordDialog();
					((NpcSprite)host.mapLayer.npcs.get(0)).setEnabled(false);
					((NpcSprite)host.mapLayer.npcs.get(1)).setEnabled(false);
				} else if(stage == 32) {
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					InventoryManager.dialogueShown[31] = true;
					GameStorage.getInstance().saveRecordDialog();
					// Sets the final chapter entry to 1 and saves it before the scene is torn
					// down.
					InventoryManager.chapterStates[InventoryManager.chapterStates.length - 1] = 1;
					GameStorage.getInstance().saveLevelOpen();
					GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());

					// 启动新的关卡场景
					MapScreen mapScreen = new MapScreen();
					Scene root = mapScreen.createScene();
					GameEngine.getInstance().setScene(root);
					// Level-open states are reloaded after the new scene is installed, so
					// refreshMapChoices reads the value just saved.
					GameStorage.getInstance().loadLevelOpen();
					mapScreen.refreshMapChoices();
				}else{
					// Stages without a block of their own only close the guide; 38, 39, 41 and 42
					// also start something.
					setVisible(false);
					InventoryManager.isDialoguePlaying = false;
					host.uiLayer.setVisible(true);
					if(stage==39){
						// Stage 39 uses the trigger's default state; stage 38 below sets state and
						// step 2.
						final DelayedTrigger timerEntity = new DelayedTrigger("yindao",host);
						timerEntity.setX(GameConfig.screenWidth / 2.0F);
						timerEntity.setY(GameConfig.screenHeight);
						timerEntity.startTimer();
						timerEntity.enableScreenSpace();
						host.uiLayer.addChild(timerEntity);
					}else if(stage==38){
						final DelayedTrigger timerEntity = new DelayedTrigger("yindao",host);
						timerEntity.setState(2);
						timerEntity.step=2;
						timerEntity.setX(GameConfig.screenWidth / 2.0F);
						timerEntity.setY(GameConfig.screenHeight);
						timerEntity.startTimer();
						timerEntity.enableScreenSpace();
						host.uiLayer.addChild(timerEntity);
					}else if(stage == 41) {
						// The payment prompt; BossPayCallback owns what happens after confirm or
						// cancel.
						ActionDialog.getInstance().show("ffpanel", new BossPayCallback(this));
					}else if(stage == 42) {
						// 释放主游戏场景
						GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());

						// 创建并设置对话场景
						GameEngine.getInstance().setScene(new DialogueScene(7, 7).buildLayer());
					}
				}

				// 保存当前步骤到SharedPreferences
				GameStorage.getInstance();
				// commit writes synchronously, so gutIndex already holds the new stage, e.g. 9
				// after stage 8 ends.
				SharedPreferences.Editor editor = GameEngine.getInstance().getActivity().getSharedPreferences("gut", Context.MODE_PRIVATE).edit();
				editor.putInt("gutIndex", stage);
				editor.commit();
			}
		}
		System.out.println("bbb");
		return true;
	}

	private void closeDialog(){
		// Resets only the panel and the running flag; node visibility and the host UI are left to
		// the caller.
		textIndex = 0;
		dialogView.setVisible(false);
		setActive(false);
		dialogShown = false;
		running=false;
	}

	@Override
	public final void release(GL10 gl) {
		super.release(gl);
		// Clears the flag even when the guide is released in the middle of a dialogue.
		InventoryManager.isDialoguePlaying = false;
	}

	@Override
	public final String[] getSpriteNames() {
		// No sprite names are declared; both sheets are loaded directly in the constructor.
		return null;
	}

	@Override
	public final void bindSprite(SpriteSpec mc) {
	}

	@Override
	public final void bindMapLayer(MapLayerSpec mapLayer) {
	}

	public final void showDialog() {
		if (!dialogShown) {
			// The panel, head attachment and text box are built once and reused by every later
			// stage.
			if (dialogView == null) {
				headView.enableScreenSpace();
				dialogView = new Sprite("dialog",this);
				dialogView.setX(GameConfig.screenWidth / 2.0F);
				dialogView.setY(GameConfig.screenHeight);
				dialogView.addChild(headView);
				dialogView.enableScreenSpace();
				this.addChild(dialogView);
				FontHelper font = new FontHelper(22);
				// The box is three lines tall, with a 20 px margin on each side.
				float lh = font.getLineHeight();
				// 底部三行文字区
				textBox = new TextLabel(20.0F, GameConfig.screenHeight - 95.0F, GameConfig.screenWidth - 40.0F, lh * 3.0F, true);
				textBox.setText(InventoryManager.dialogueScript[stage][textIndex]);
				dialogView.addChild(textBox);
			}
			// Always true past the block above; every show resets the text to the current line and
			// refreshes the head.
			if (dialogView != null) {
				dialogView.setVisible(true);
				textBox.setText(InventoryManager.dialogueScript[stage][textIndex]);
				updateHead();
				setActive(true);
				dialogShown = true;
			}
		}
	}
}
