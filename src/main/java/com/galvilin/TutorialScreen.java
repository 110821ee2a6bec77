/*
 * A tutorial overlay that guides the player step by step. Each step has a touch target taken from
 * touchPoints and a tip text from tipTexts. Every step method registers square hit regions of
 * half-width touchRadius with TouchDispatcher and moves the hand sprite to the target. They also
 * update tipLabel inside tipPanel. showStep starts the tutorial and must come first, because it
 * creates tipLabel. advance, jumpTo and highlight then move between targets, and endTutorial tears
 * the overlay down. onUpdate starts the tip panel's bounce and ends step 0 by itself once the role
 * has walked past x = 300.
 */
package com.galvilin;

import android.graphics.RectF;

import com.torvatra.game.act.gameplay.GameScene;
import com.torvatra.game.act.gameplay.InventoryManager;

import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.TouchDispatcher;
import jjx.game.map.AssetLoader;
import app.game2d.GameConfig;
import app.game2d.GroupScene;
import app.game2d.Texture;

/**
 * Tutorial overlay. highlight, advance and jumpTo only act while InventoryManager.isTutorialActive is
 * true. showStep sets that flag and endTutorial clears it.
 */
public final class TutorialScreen extends GroupScene {
	/**
	 * Not assigned in this class. showStep skips the hand setup when it is null, but the other
	 * step methods call it directly.
	 */
	public Sprite hand;
	public ImageSprite tipPanel;
	// x/y pairs of the touch target for each tutorial step
	public int[] touchPoints = { 104, 397, 714, 420, 424, 438, 510, 441, 595, 442, 606, 361, 667, 296, 759, 288, 757, 45, 310, 138, 218, 79, 141, 417, 390, 138, 218, 79, 141, 417, 470, 138, 218, 79, 141, 417, 550, 138, 218, 79, 141, 417, 310, 216, 218, 79, 141, 417, 390, 216, 218, 79, 141, 417, 710, 122, 757, 45, 430, 40, 101, 138, 582, 415, 710, 122, 560, 214, 757, 45, 310, 138, 102, 81, 132, 420, 720, 124, 720, 124 };
	/**
	 * Indexed by the same step number as the touchPoints pairs: step i uses entries 2i and 2i+1 of
	 * touchPoints.
	 */
	public final String[] tipTexts = { "触摸摇杆左右上下移动", "触摸攻击按钮，进行攻击", "触摸技能按钮发动迅冲", "触摸技能按钮发动舞刺", "触摸技能按钮发动霸斩", "触摸技能按钮发动天坠", "触摸技能按钮发动玄冰", "触摸技能按钮发动追日", "触摸菜单按钮，进入菜单", "触摸武器", "装备按钮", "装备", "触摸武器", "装备按钮", "装备", "触摸武器", "装备按钮", "装备", "触摸武器", "装备按钮", "装备", "触摸武器", "装备按钮", "装备", "触摸武器", "装备按钮", "装备", "继续游戏", "菜单", "技能面板", "技能按钮", "长按技能升级按钮输出魂！！", "继续游戏", "点击野猪林关卡名进入游戏!", "菜单", " 触摸武器", "强化按钮", "强化", "继续游戏", "继续游戏" };
	/**
	 * Each region is a 120 by 120 square. For example, step 0 at (104, 397) covers (44, 337) to
	 * (164, 457).
	 */
	public int touchRadius = 60;
	public int touchIndex;
	public GameScene game;
	/**
	 * While this is false, the next onUpdate attaches a new bounce listener and starts a new
	 * bounce. Every step method resets it.
	 */
	private boolean tipBouncing;
	public TextLabel tipLabel;
	/**
	 * Not read or written anywhere in this class.
	 */
	public int attackPresses;

	public TutorialScreen(GameScene game) {
		try {
			tipPanel = new ImageSprite("", new Texture(AssetLoader.loadBitmap("tishikuangcd0025.png")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		this.game = game;
		addChild(tipPanel);
	}

	public final void endTutorial() {
		tipBouncing = false;
		InventoryManager.isTutorialActive = false;
		// Drops every hit region, including the ones a step registered.
		TouchDispatcher.getInstance().clearHitRegions();
		if (hand != null) {
			hand.setVisible(false);
		}
		// Clears all children without releasing them, then re-adds tipPanel so that the next
		// showStep can reuse it.
		removeAll(false);
		addChild(tipPanel);
		setVisible(false);
		InventoryManager.defaultSpeed = 0;
	}

	public final void showStep(final int stepIndex) {
		InventoryManager.isTutorialActive = true;
		this.touchIndex = stepIndex;

		// Unlike advance and jumpTo, this does not clear earlier regions. It only adds the square
		// for the requested step.
		RectF touchArea1 = new RectF(touchPoints[touchIndex * 2 + 0] - touchRadius, touchPoints[touchIndex * 2 + 1] - touchRadius,
				touchPoints[touchIndex * 2 + 0] + touchRadius, touchPoints[touchIndex * 2 + 1] + touchRadius);
		TouchDispatcher.getInstance().addHitRegion(touchArea1);
		if (hand != null) {
			hand.setVisible(true);
			hand.enableScreenSpace();
			hand.setFrameDelay(0, 3);
			// The hand starts at the screen centre and then moves to the step's target under tag
			// 0.
			hand.setX(GameConfig.screenWidth / 2f);
			hand.setY(GameConfig.screenHeight / 2f);
			hand.moveTo(0, touchPoints[touchIndex * 2 + 0], touchPoints[touchIndex * 2 + 1], 10f, 0.1F);
		}
		tipPanel.setX((GameConfig.screenWidth - tipPanel.getSize().width) / 2f);
		tipPanel.setY(100f);
		// The previous label is removed before a new one is created, so the panel holds only the
		// current step's text.
		tipPanel.removeChild(tipLabel, true);
		// The label sits 40 pixels right of and 12 pixels below the panel's position, in a 187 by
		// 44 box, with an 18-point font.
		tipLabel = new TextLabel(tipPanel.getX() + 40f, tipPanel.getY() + 12f, 187f, 44f, false);
		tipLabel.setFont(new FontHelper(18));
		tipLabel.setText(tipTexts[touchIndex]);

		tipPanel.addChild(tipLabel);
		// The panel stays hidden until advance is called with showPanel set to true.
		tipPanel.setVisible(false);
		addChild(hand);
		setVisible(true);
	}

	/**
	 * Replaces all hit regions with the given rectangle and points the hand at its centre. For
	 * example, (100, 200, 220, 320) gives (160, 260). Needs hand and tipLabel, so call it only after
	 * showStep.
	 */
	public final void highlight(RectF touchArea1, String text) {
		if (InventoryManager.isTutorialActive) {
			tipBouncing = false;

			TouchDispatcher.getInstance().clearHitRegions();
			TouchDispatcher.getInstance().addHitRegion(touchArea1);
			hand.reset();
			hand.moveTo(0, touchArea1.left + (touchArea1.right - touchArea1.left) / 2f, touchArea1.top + (touchArea1.bottom - touchArea1.top) / 2f, 100f, 0.1F);
			tipLabel.setText(text);
			tipPanel.setVisible(false);

		}
	}

	/**
	 * touchIndex is incremented before use, so this shows the next step. With keepEarlierRegions
	 * true, every region from step 0 up to the new step stays touchable. Otherwise only the new
	 * step is touchable.
	 */
	public final void advance(boolean keepEarlierRegions, boolean showPanel) {

		if (InventoryManager.isTutorialActive) {
			tipBouncing = false;

			touchIndex++;
			System.out.println("theachIndex==" + touchIndex);
			TouchDispatcher.getInstance().clearHitRegions();
			if (keepEarlierRegions) {
				// The loop is inclusive. For example, advancing to step 3 registers four squares,
				// for steps 0 to 3.
				for (int i = 0; i <= touchIndex; i++) {
					RectF touchArea1 = new RectF(touchPoints[i * 2 + 0] - (touchRadius), touchPoints[i * 2 + 1] - (touchRadius), touchPoints[i * 2 + 0] + (touchRadius), touchPoints[i * 2 + 1] + (touchRadius));
					TouchDispatcher.getInstance().addHitRegion(touchArea1);
				}
				System.out.println("theachIndex==" + touchIndex);
			} else {
				RectF touchArea1 = new RectF(touchPoints[touchIndex * 2 + 0] - (touchRadius), touchPoints[touchIndex * 2 + 1] - (touchRadius), touchPoints[touchIndex * 2 + 0] + (touchRadius), touchPoints[touchIndex * 2 + 1] + (touchRadius));
				TouchDispatcher.getInstance().addHitRegion(touchArea1);
			}

			hand.reset();
			System.out.println(" tcTouchPoint[theachIndex * 2 + 0]==" + touchPoints[touchIndex * 2 + 0]);
			System.out.println(" tcTouchPoint[theachIndex * 2 + 1]==" + touchPoints[touchIndex * 2 + 1]);
			hand.moveTo(0, touchPoints[touchIndex * 2 + 0], touchPoints[touchIndex * 2 + 1], 100f, 0.1F);
			tipLabel.setText(tipTexts[touchIndex]);
			tipPanel.setVisible(showPanel);

		}
	}

	public final void jumpTo(final int stepIndex) {

		if (InventoryManager.isTutorialActive) {
			tipBouncing = false;

			this.touchIndex = stepIndex;
			TouchDispatcher.getInstance().clearHitRegions();

			// Always keeps the regions of every step up to stepIndex, like advance with
			// keepEarlierRegions set to true.
			for (int i = 0; i <= touchIndex; i++) {
				RectF touchArea1 = new RectF(touchPoints[i * 2 + 0] - (touchRadius), touchPoints[i * 2 + 1] - (touchRadius), touchPoints[i * 2 + 0] + (touchRadius), touchPoints[i * 2 + 1] + (touchRadius));
				TouchDispatcher.getInstance().addHitRegion(touchArea1);
			}

			hand.reset();
			hand.moveTo(0, touchPoints[touchIndex * 2 + 0], touchPoints[touchIndex * 2 + 1], 100f, 0.1F);
			tipLabel.setText(tipTexts[touchIndex]);
			tipPanel.setVisible(false);

		}
	}

	@Override
	public final void onUpdate() {
		// Runs once per bounce. After a step method resets the flag, a fresh listener is attached
		// and the bounce starts again from the panel's current y.
		if (!tipBouncing && tipPanel != null) {
			tipBouncing = true;
			tipPanel.moveTo(0, tipPanel.getX(), tipPanel.getY() + 30f, 1f, 0.01f);
			TutorialArrowListener sb = new TutorialArrowListener(this);

			tipPanel.setMoveEndListener(sb);

		}

		// Step 0 advances to step 1 once the role passes x = 300. Regions for steps 0 and 1 are
		// kept and the panel stays hidden. If the tutorial is inactive, advance does nothing, and
		// the check repeats on every update.
		if (touchIndex == 0 && game.mapLayer.role.getX() > 300) {
			advance(true, false);
		}

	}

}
