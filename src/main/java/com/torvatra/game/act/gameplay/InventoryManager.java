/*
 * Holds the game's shared progress and inventory state as static fields, next to static lookup
 * tables for items, equipment, sets, drops, upgrade costs, skills, maps and dialogue. Four bag
 * lists hold int[] entries whose field 0 is a category and field 1 an index within that category.
 * Helpers add, count and remove these entries, and addItem (for bag 0) and consumeItem then
 * refresh the bag panel and recount potions into the labels on GameScene. Equipment entries in bag
 * 1 carry a worn flag and a slot; getEquippedItems turns them into one row per slot, which
 * calcSetBonuses reads to rebuild setBonusTotals from setBonusTable. Other helpers format times
 * and digits, score a fight, and show tips, toasts and speaker positions.
 */
package com.torvatra.game.act.gameplay;

import java.util.ArrayList;
import jjx.game.commn.MathUtil;
import app.game2d.GameConfig;
import app.game2d.GameEngine;

/**
 * Every member is static, so all callers read and write one shared copy of this state. The fields
 * keep their values for as long as the class stays loaded; only calcSetBonuses and
 * updatePotionCounts rebuild their outputs from scratch on each call.
 */
public final class InventoryManager {
	public static int chosenSlot;
	public static int hoveredSlot;
	public static int chapter;
	public static int subLevel;
	/**
	 * calcRating multiplies this by 1000, so each 0.1 adds 100 to the score; 0.5 adds 500.
	 */
	public static float bloodRate;
	public static float scaleX;
	public static float scaleY;
	public static int selectedMap;
	public static boolean isPaused;
	public static String tipText;
	public static int turnCount;
	/**
	 * calcRating multiplies this by 10, so 30 combos add 300 to the score, as much as bloodRate
	 * 0.3.
	 */
	public static int maxCombo;
	/**
	 * Takes away one rating point per point of damage taken in calcRating.
	 */
	public static int damageTaken;
	public static int currentStage;
	public static int currentLevel;
	public static long playTime;
	public static int coinCount;
	public static boolean isDialoguePlaying;
	public static boolean isTutorialActive;
	public static boolean isGuideShown;
	public static boolean isTaskShown;
	public static int stageExp;
	public static boolean isBossFight;
	public static int bossIndex;
	public static boolean isSkillUnlocked;
	/**
	 * These defaults are 295 and 500. Row 0 of chapterWalkBands holds 295 and 565, so the two
	 * sources agree only on the first value.
	 */
	public static int walkTopY = 295;
	public static int walkBottomY = 500;
	public static boolean isTimerRunning;
	public static boolean isStoryPlaying;
	public static boolean isMenuOpen;
	public static int defaultSpeed;
	public static String currentSceneName;
	public static float savedRoleX;
	public static float savedRoleY;
	public static int savedRoleFlip;

	/* 药水数量：[0]=生命药水，[1]=怒气药水，按低效、中等、强力排列 */
	public static int[][] potionCounts = new int[2][3];
	/**
	 * updatePotionCounts sets this to the stock of the lowest rage tier that has any left. It is
	 * the count for one tier, not the total over all three tiers.
	 */
	public static int ragePotionCount = 0;
	/**
	 * updatePotionCounts sets this to the stock of the lowest health tier that has any left. With
	 * counts {0, 3, 5} it becomes 3, not 8.
	 */
	public static int hpPotionCount = 0;

	/**
	 * Fifteen x,y pairs in 30 ints, with pair k at indexes 2k and 2k+1. x takes five values from
	 * 258 to 1010, and each x comes with y 226, 279 and 319 in that order. Example: pair 4 is read
	 * from indexes 8 and 9, which gives (434, 279).
	 */
	public static final int[] buttonPositions = new int[] {
	258, 226,
	258, 279,
	258, 319,
	434, 226,
	434, 279,
	434, 319,
	626, 226,
	626, 279,
	626, 319,
	818, 226,
	818, 279,
	818, 319,
	1010, 226,
	1010, 279,
	1010, 319, };

	/**
	 * Nine rows, one for each entry of mapNames and chapterStates. Each row holds two ints: the
	 * second is 565 in every row, and the first changes from row to row, between 222 and 295.
	 */
	public static final int[][] chapterWalkBands = { 
		{ 295, 565 }, 
		{ 235, 565 }, 
		{ 274, 565 }, 
		{ 240, 565 }, 
		{ 222, 565 }, 
		{ 231, 565 }, 
		{ 245, 565 }, 
		{ 262, 565 }, 
		{ 284, 565 } };

	/**
	 * Nine groups of int rows. Most rows hold three ints; groups 6 to 8 add a fourth. Groups 1, 2
	 * and 4 to 8 have as many rows as the same group in itemDescriptions (10, 5, 12, 7, 6, 2 and
	 * 1), and group 6 has one row for each of the six potion indexes that updatePotionCounts
	 * reads. In group 6 the fourth value comes in pairs: 100, 100, 500, 500, 3000, 3000.
	 */
	public final static int[][][] effectTable = new int[][][] {
			new int[][]{
			new int[]{10,50,-1},
			new int[]{10,100,-1},
			new int[]{10,150,-1},
			new int[]{10,200,-1},
			new int[]{10,250,-1},
			new int[]{10,300,-1},
			new int[]{10,350,-1},
			new int[]{10,400,-1},
			new int[]{10,450,-1},
			new int[]{10,500,-1},
			new int[]{10,550,-1},
			new int[]{10,600,-1},
			new int[]{10,650,-1},
			new int[]{10,750,-1},
			}, 
			new int[][]{
				new int[]{10,1,72},
				new int[]{10,1,71},
				new int[]{10,1,70},
				new int[]{10,1,73},
				new int[]{10,1,74},
				new int[]{10,1,75},
				new int[]{10,1,76},
				new int[]{10,1,77},
				new int[]{10,1,78},
				new int[]{10,1,79},
					}, 
			new int[][]{
					new int[]{10,1,64},
					new int[]{8,1,65},
					new int[]{8,1,66},
					new int[]{6,1,67},
					new int[]{5,1,68},
					}, 
			new int[][]{
					new int[]{10,1,69},
					new int[]{10,2,69},
					new int[]{10,3,69},
					new int[]{10,4,69},
					new int[]{10,5,69},
					new int[]{10,6,69},
					}, 
			new int[][]{
					new int[]{5,1,-1},
					new int[]{5,1,-15014571},
					new int[]{5,1,-15014571},
					new int[]{5,1,-65536},
					new int[]{5,1,-16713987},
					new int[]{5,1,-16713987},
					new int[]{5,1,-65536},
					new int[]{5,1,-327425},
					new int[]{5,1,-15104},
					new int[]{5,1,-15104},
					new int[]{5,1,-327425},
					new int[]{5,1,-327425},
					}, 
			new int[][]{
					new int[]{100,1,89},
					new int[]{100,1,90},
					new int[]{100,1,91},
					new int[]{100,1,92},
					new int[]{100,1,93},
					new int[]{100,1,94},
					new int[]{100,1,95},
					}, 
			new int[][]{
					new int[]{10,1,62,100},
					new int[]{10,1,63,100},
					new int[]{10,1,60,500},
					new int[]{10,1,61,500},
					new int[]{10,1,58,3000},
					new int[]{10,1,59,3000},
					}, 
			new int[][]{
					new int[]{10,1,96,0},
					new int[]{10,1,97,0},
					},
			new int[][]{
					new int[]{10,1,98,0},
					},
			};

	/* 物品描述 */
	public static final String[][][] itemDescriptions = {
			{},
			{
				{"\u7ea2\u6bdb\u732a\u76ae",
				"\u63cf\u8ff0:\u7ea2\u8910\u8272\u7684\u91ce\u732a\u6bdb\u76ae\uff0c\u8868\u9762\u6cdb\u7740\u6de1\u6de1\u7ea2\u5149\u3002",
				"\u6389\u843d:\u91ce\u732a\u6797",
				"\u7528\u9014:\u8fdb\u5316\u7352\u8bf8\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u72fc\u6bdb",
				"\u4ece\u72fc\u602a\u8eab\u4e0a\u5265\u4e0b\u7684\u6bdb\u76ae\uff0c\u54c1\u8d28\u4f18\u79c0\uff0c\u6709\u4e00\u5b9a\u7684\u9632\u62a4\u4f5c\u7528\u3002",
				"\u6389\u843d:\u72fc\u77f3\u5cad",
				"\u7528\u9014:\u8fdb\u5316\u72ec\u72fc\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u6670\u738b\u76ae",
				"\u575a\u786c\u8010\u78e8\uff0c\u539a\u91cd\u7684\u5982\u76d4\u7532\u4e00\u822c\uff0c\u80fd\u62b5\u5fa1\u5f3a\u70c8\u7684\u51b2\u649e\u3002",
				"\u6389\u843d:\u5e7d\u51a5\u6cbc\u6cfd",
				"\u7528\u9014:\u8fdb\u5316\u5c38\u9b44\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u8fc5\u9f99\u9aa8",
				"\u4ece\u8fdc\u53e4\u7e41\u80b2\u4e0b\u6765\u7684\u9f99\u65cf\uff0c\u5176\u9aa8\u5934\u4e16\u95f4\u7f55\u6709\u3002",
				"\u6389\u843d:\u5e7d\u51a5\u6cbc\u6cfd",
				"\u7528\u9014:\u8fdb\u5316\u98df\u738b\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u7f8a\u6c49\u4e4b\u9885",
				"\u7531\u7f8a\u53d8\u5316\u7684\u9b54\u602a\uff0c\u53d6\u5176\u9996\u7ea7\u51c0\u5316\uff0c\u6b8b\u7559\u4e0b\u7684\u5934\u9885\u4e4b\u9aa8\uff0c\u575a\u97e7\u65e0\u6bd4\u3002",
				"\u6389\u843d:\u6c99\u6f20",
				"\u7528\u9014:\u8fdb\u5316\u9b54\u6c49\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u5de8\u4eba\u6bdb\u76ae",
				"\u8fdc\u53e4\u5bd2\u51b0\u5de8\u4eba\u7684\u6bdb\u76ae\uff0c\u62e5\u6709\u4e45\u8fdc\u7684\u5386\u53f2\u3002",
				"\u6389\u843d:\u5bd2\u51b0\u5c71\u5ddd",
				"\u7528\u9014:\u8fdb\u5316\u51b0\u7075\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u8d64\u706b\u6676",
				"\u5982\u5ca9\u6d46\u4e00\u822c\u7684\u8272\u6cfd\uff0c\u8000\u773c\u800c\u7eda\u4e3d\u7684\u5916\u8868\uff0c\u662f\u953b\u9020\u9ad8\u7ea7\u7269\u54c1\u5fc5\u5907\u4e4b\u7269\u3002",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u8d64\u708e\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u9b42\u7075",
				"\u7075\u9b42\u7684\u6838\u5fc3\uff0c\u62e5\u6709\u5f3a\u5927\u7684\u865a\u65e0\u529b\u91cf\u3002",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u72f1\u9f99\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u91d1\u7389\u5370",
				"\u62e5\u6709\u94bb\u91d1\u7684\u9ad8\u8d35\uff0c\u7fe0\u7389\u4e00\u822c\u7684\u6734\u5b9e\uff0c\u5185\u90e8\u8574\u542b\u4e00\u80a1\u6050\u6016\u7684\u529b\u91cf\u3002",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u4f0f\u9b3c\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u91d1\u7075\u5370",
				"\u88ab\u523b\u4e0a\u5c01\u5370\u7684\u94bb\u91d1\u77f3\uff0c\u4e00\u79cd\u7384\u5965\u7684\u529b\u91cf\u5728\u5176\u5468\u56f4\u73af\u7ed5\uff0c\u9690\u9690\u53d1\u5149\u3002",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u7384\u5929\u5957\u88c5\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
			},
			{
				{"\u51b0\u84dd\u77f3", "\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u51b0\u6676\u77f3", "\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u51b0\u7389\u77f3", "\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u8d64\u708e\u77f3", "\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
				{"\u91d1\u521a\u77f3", "\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u8fdb\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
			},
			{
				{"\u5f3a\u5316\u77f3\u5934", "\u5f3a\u5316\u88c5\u5907\u7684\u5fc5\u5907\u6750\u6599",
				"\u6389\u843d:\u6709\u4e00\u5b9a\u7684\u6982\u7387\u6389\u843d",
				"\u7528\u9014:\u5f3a\u5316\u88c5\u5907",
				"\u5176\u4ed6:\u53ef\u4ee5\u5728\u6751\u5b50\u7684\u5546\u5e97\u91cc\u5356\u6389"},
			},
			{
				{"\u9ec4\u94dc\u5251", " \u9ec4\u94dc\u62a4\u80a9", " \u9ec4\u94dc\u94f6\u7532",
				" \u9ec4\u94dc\u62a4\u624b", " \u9ec4\u94dc\u817f\u7532", "\u9ec4\u94dc\u9774"},
				{"\u5954\u7352\u5251", "\u7352\u8bf8\u62a4\u80a9", "\u7352\u8bf8\u94f6\u7532",
				"\u7352\u8bf8\u62a4\u624b", "\u7352\u8bf8\u817f\u7532", " \u7352\u8bf8\u9774"},
				{"\u50b2\u72fc\u5251", "\u72ec\u72fc\u6218\u80a9", "\u72ec\u72fc\u6218\u7532",
				"\u72ec\u72fc\u6218\u624b", "\u72ec\u72fc\u6218\u817f", "\u72ec\u72fc\u6218\u9774"},
				{"\u9b44\u9b42\u5251", "\u5c38\u9b44\u9b42\u80a9", "\u5c38\u9b44\u9b42\u7532",
				"\u5c38\u9b44\u9b42\u624b", "\u5c38\u9b44\u817f\u94e0", " \u5c38\u9b44\u9774"},
				{"\u788e\u5e1d\u5251", "\u98df\u738b\u788e\u80a9", "\u98df\u738b\u788e\u7532",
				"\u98df\u738b\u788e\u624b", "\u98df\u738b\u817f\u94e0", "\u98df\u738b\u9738\u9774"},
				{"\u660a\u9b54\u5251", "\u9b54\u6c49\u660a\u80a9", "\u9b54\u6c49\u5c16\u7532",
				"\u9b54\u6c49\u62a4\u624b", "\u9b54\u6c49\u817f\u94e0", "\u9b54\u6c49\u9e3f\u9774"},
				{"\u8d64\u708e\u9b54\u5251", "\u8d64\u708e\u62a4\u80a9", "\u8d64\u708e\u62a4\u80a9",
				"\u8d64\u708e\u62a4\u624b", "\u8d64\u708e\u817f\u94e0", "\u8d64\u708e\u98de\u9774"},
				{"\u51b0\u7075\u795e\u5251", "\u51b0\u7075\u62a4\u80a9", "\u51b0\u7075\u795e\u7532",
				"\u51b0\u7075\u62a4\u624b", "\u51b0\u7075\u817f\u94e0", " \u51b0\u7075\u9774"},
				{"\u4fee\u7f57\u5251", "\u72f1\u9f99\u62a4\u80a9", "\u72f1\u9f99\u4fee\u7f57\u7532",
				"\u72f1\u9f99\u62a4\u624b", "\u72f1\u9f99\u817f\u94e0", "\u72f1\u9f99\u5929\u9774"},
				{"\u91d1\u5c0a\u5251", "\u4f0f\u9b3c\u62a4\u80a9", "\u4f0f\u9b3c\u5c0a\u7532",
				"\u4f0f\u9b3c\u62a4\u624b", "\u4f0f\u9b3c\u817f\u94e0", " \u9b3c\u738b\u9774"},
				{"\u5929\u795e\u5251", "\u7384\u5929\u62a4\u80a9", "\u7384\u5929\u795e\u7532",
				"\u7384\u5929\u62a4\u624b", "\u7384\u5929\u817f\u94e0", "\u7384\u5929\u9774"},
				{"\u5929\u795e\u5251", "\u7384\u5929\u62a4\u80a9", "\u7384\u5929\u795e\u7532",
				"\u7384\u5929\u62a4\u624b", "\u7384\u5929\u817f\u94e0", "\u7384\u5929\u9774"},
			},
			{
				{"\u4e00\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u4e8c\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u4e09\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u56db\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u4e94\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u516d\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
				{"\u4e03\u7ea7\u5c01\u5370\u77f3", "\u6709\u7740\u5f3a\u5927\u80fd\u91cf\u7684\u77f3\u5934",
				"\u6389\u843d:BOSS\u5fc5\u6389\u7269\u54c1", "\u7528\u9014:\u89e3\u5f00\u5c01\u5370",
				"\u5176\u4ed6:\u975e\u5356\u54c1"},
			},
			{
				{"\u4f4e\u6548\u751f\u547d\u836f\u6c34", "\u6548\u679c\uff1a\u52a0100\u751f\u547d\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u4f4e\u6548\u6012\u6c14\u836f\u6c34", "\u6548\u679c\uff1a\u52a0100\u6012\u6c14\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u4e2d\u7b49\u751f\u547d\u836f\u6c34", "\u6548\u679c\uff1a\u52a0500\u751f\u547d\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u4e2d\u7b49\u6012\u6c14\u836f\u6c34", "\u6548\u679c\uff1a\u52a0500\u6012\u6c14\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u5f3a\u529b\u751f\u547d\u836f\u6c34", "\u6548\u679c\uff1a\u52a03000\u751f\u547d\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u5f3a\u529b\u6012\u6c14\u836f\u6c34", "\u6548\u679c\uff1a\u52a03000\u6012\u6c14\u503c",
				"\u6389\u843d:\u4e00\u5b9a\u51e0\u7387\u843d\uff0c\u4efb\u52a1\u53ef\u83b7\u5f97\u90e8\u5206",
				"\u7528\u9014\uff1a\u9002\u5f53\u7684\u65f6\u5019\u52a0\u751f\u547d\u503c", "\u5176\u4ed6:\u672a\u77e5"},
			},
			{
				{"\u94f6\u94a5\u5319", "\u6548\u679c\uff1a\u53d1\u51fa\u6de1\u6de1\u7684\u94f6\u5149",
				"\u83b7\u5f97:\u5546\u5e97\u8d2d\u4e70\uff0c\u6216\u5219\u5b8c\u6210\u6751\u5b50\u4efb\u52a1\u83b7\u5f97\u5956\u52b1\uff01",
				"\u7528\u9014\uff1a\u5f00\u542f\u94f6\u5b9d\u7bb1", "\u5176\u4ed6:\u672a\u77e5"},
				{"\u91d1\u94a5\u5319", "\u6548\u679c\uff1a\u53d1\u51fa\u6de1\u6de1\u91d1\u8272\u5149\u8292",
				"\u6389\u843d:\u5546\u5e97\u8d2d\u4e70\uff0c\u6216\u5219\u5b8c\u6210\u6751\u5b50\u4efb\u52a1\u83b7\u5f97\u5956\u52b1\uff01",
				"\u7528\u9014\uff1a\u5f00\u542f\u91d1\u5b9d\u7bb1", "\u5176\u4ed6:\u672a\u77e5"},
			},
			{
				{"\u4e5d\u8f6c\u8fd4\u9b42\u4e39", "\u6548\u679c\uff1a\u6e05\u51c9\u53ef\u53e3\u7684\u4e39\u836f",
				"\u6389\u843d:\u5546\u5e97\u91cc\u8d2d\u4e70\uff0c\u6216\u5219\u5b8c\u6210\u6751\u5b50\u4efb\u52a1\u83b7\u5f97\u5956\u52b1!",
				"\u7528\u9014\uff1a\u6b7b\u5b8c\u539f\u5730\u590d\u6d3b", "\u5176\u4ed6:\u672a\u77e5"},
			}
	};

	/**
	 * Twelve rows, one per set as picked by equipmentId / 10 in addEquipment. Columns are the
	 * slots, and the last two rows are the same.
	 */
	public static final int[][] equipmentSpriteIds = { { 85, 82, 87, 84, 83, 86 }, { 5, 1, 0, 4, 2, 3 },    
		{ 11, 10, 9, 8, 7, 6 }, { 49, 48, 51, 50, 47, 46 }, 
		{ 44, 42, 43, 13, 12, 45 }, { 53, 54, 55, 80, 81, 52 },
		{ 32, 28, 33, 29, 30, 31 },
		{ 38, 36, 37, 39, 35, 34 }, { 18, 20, 19, 21, 22, 23 }, { 40, 25, 24, 27, 26, 88 }, { 17, 16, 15, 56, 57, 14 }, { 17, 16, 15, 56, 57, 14 } };

	/* 装备基础属性：按套装分行，按部位（武器、护肩、胸甲、护手、腿甲、靴子）分列 */
	public static final int[][] equipmentStats = { { 80, 40, 200, 40, 20, 40 },
		{ 120, 60, 300, 60, 30, 60 }, { 160, 80, 400, 80, 40, 80 },
		{ 400, 200, 1000, 200, 100, 200 }, { 240, 120, 600, 120, 60, 120 }, 
		{ 320, 160, 800, 160, 80, 160 }, { 480, 240, 1200, 240, 120, 240 }, { 600, 300, 1500, 300, 150, 300 }, { 800, 400, 2000, 400, 200, 400 }, { 1000, 500, 2500, 500, 250, 500 }, { 720, 360, 1800, 360, 180, 360 }, { 720, 360, 1800, 360, 180, 360 } };

	/* 装备加成属性 */
	public static final int calcEquipmentStat(int slot, int setIndex, int level) {
		// Rows of equipmentStats are sets and columns are slots. So setIndex picks the row and
		// slot the column, the reverse of the parameter order.
		int srcStat = equipmentStats[setIndex][slot];
		// The factor is 1 + level^1.5 * 0.1, and the cast to int truncates. Example: set 0, slot
		// 0, level 4 has base 80; 4^1.5 = 8, so 80 * 1.8 = 144. Level 1 gives 80 * 1.1 = 88, and
		// level 0 returns the base unchanged. For a negative level, Math.pow gives NaN, and
		// casting NaN to int gives 0. setIndex may be 0 to 11 and slot 0 to 5; anything else
		// throws ArrayIndexOutOfBoundsException.
		int plusStat = (int) (srcStat * (1 + Math.pow(level, 1.5) *0.1f));
		// Writes a line to standard output on every call, including during stat recalculation
		// loops.
		System.out.println("INT(装备增加初始属性*（1+power(1,1.5)*10%）=="+plusStat);
		return plusStat;
	}

	/**
	 * Six rows, indexed by slot in the same column order as equipmentStats, equipmentSpriteIds and
	 * getEquippedItems. Element 0 is the slot's name, and element 1 is a second label that ends in
	 * a colon.
	 */
	public static final String[][] equipmentSlotNames = {
			{ "\u6b66\u5668", "\u666e\u653b\u653b\u51fb:" },
			{ "\u62a4\u80a9", "\u9632\u5fa1\u589e\u52a0:" },
			{ "\u80f8\u7532", "\u751f\u547d\u589e\u52a0:" },
			{ "\u62a4\u624b", "\u6280\u80fd\u653b\u51fb:" },
			{ "\u817f\u7532", "\u6280\u80fd\u9632\u5fa1:" },
			{ "\u9774\u5b50", "\u6012\u6c14\u589e\u52a0:" } };
	/**
	 * Six levels, one for each slot index 0 to 5, all starting at 1. The array is not final, so
	 * code can change its values at runtime.
	 */
	public static  int[] slotLevels = { 1, 1, 1, 1, 1, 1};
	/**
	 * Eleven {label, number} rows. The number is stored as a String, so a caller needs
	 * Integer.parseInt before doing arithmetic with it. The numbers rise through 1, 5, 10, 20, 25,
	 * 30, 40, 45, 60, 70 and 80, and neighbouring rows share labels in runs of two or three.
	 */
	public static final String[][] qualityTiers = { { "\u51e1\u54c1", "1" }, { "\u51e1\u54c1", "5" }, { "\u51e1\u54c1", "10" }, { "\u826f\u54c1", "20" }, { "\u826f\u54c1", "25" }, { "\u7cbe\u54c1", "30" }, { "\u7cbe\u54c1", "40" }, { "\u6781\u54c1", "45" }, { "\u6781\u54c1", "60" }, { "\u795e\u54c1", "70" }, { "\u795e\u54c1", "80" } };

	/* 套装加成：每行三组（属性类型，数值），分别对应2、4、6件 */
	public static final int[][] setBonusTable = { 
				{ 0, 200, 1, 100, 3, 5 }, 
				{ 3, 200, 0, 300, 4, 20 }, 
				{ 0, 400, 1, 150, 2, 5 }, 
				{ 0, 500, 1, 200, 5, 150 }, 
				{ 3, 300, 0, 600, 1, 300 }, 
				{ 1, 400, 2, 5, 4, 100 }, 
				{ 1, 500, 5, 400, 2, 10 },
				{ 1, 600, 6, 500, 0, 1000 }, 
				{ 1, 1000, 5, 800, 7, 10 }, 
				{ 0, 1500, 1, 1000, 5, 1200 }, 
				{ 0, 1000, 1, 800, 4, 150 } };
	
	/* 按属性类型累计的套装加成 */
	public static int[] setBonusTotals = new int[8];

	/**
	 * Every row holds exactly three lists, and each list holds one to six two-int pairs. A value
	 * is read as enemyDrops[row][list][pair][field], where field 0 or 1 picks the pair's first or
	 * second number. First numbers run from 0 to 4 and second numbers from 0 to 14. A list's
	 * length changes from row to row, so a reader has to loop to its length rather than assume a
	 * fixed count.
	 */
	public static final int[][][][] enemyDrops = {
			{ { { 0, 0 } }, { { 0, 1 } }, { { 0, 1 } } },
			{ { { 0, 0 }, { 1, 0 } }, { { 0, 1 }, { 1, 0 } }, { { 0, 1 }, { 1, 0 } } },
			{ { { 0, 0 } }, { { 0, 1 } }, { { 0, 2 } } },
			{ { { 0, 0 } }, { { 0, 1 }, { 1, 0 }, { 2, 0 } }, { { 0, 2 }, { 1, 0 }, { 2, 0 } } },
			{ { { 0, 2 }, { 3, 0 }, { 1, 0 }, { 2, 0 } }, { { 0, 3 }, { 3, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 2, 0 } }, { { 0, 4 }, { 3, 0 }, { 1, 0 }, { 2, 0 }, { 4, 0 } } },
			{ { { 0, 1 } }, { { 0, 2 } }, { { 0, 3 } } },
			{ { { 0, 1 } }, { { 0, 2 } }, { { 0, 3 } } },
			{ { { 0, 2 } }, { { 0, 3 } }, { { 0, 4 } } },
			{ { { 0, 1 } }, { { 0, 2 }, { 1, 1 }, { 2, 1 } }, { { 0, 3 }, { 1, 1 }, { 2, 1 } } },
			{ { { 0, 3 }, { 3, 0 }, { 1, 1 }, { 2, 0 } }, { { 0, 4 }, { 3, 0 }, { 1, 1 }, { 2, 0 } }, { { 0, 6 }, { 3, 1 }, { 1, 1 }, { 2, 0 }, { 4, 1 } } },
			{ { { 0, 2 } }, { { 0, 3 } }, { { 0, 4 } } },
			{ { { 0, 2 } }, { { 0, 3 } }, { { 0, 4 } } },
			{ { { 0, 2 } }, { { 0, 3 }, { 1, 2 }, { 2, 2 } }, { { 0, 4 }, { 1, 2 }, { 2, 2 } } },
			{ { { 0, 4 }, { 3, 0 }, { 1, 2 }, { 2, 0 } }, { { 0, 5 }, { 3, 0 }, { 1, 2 }, { 2, 0 } }, { { 0, 6 }, { 3, 1 }, { 1, 2 }, { 2, 1 }, { 4, 2 } } },
			{ { { 0, 4 } }, { { 0, 5 } }, { { 0, 6 } } },
			{ { { 0, 4 } }, { { 0, 5 } }, { { 0, 6 } } },
			{ { { 0, 4 } }, { { 0, 5 } }, { { 0, 6 } } },
			{ { { 0, 4 } }, { { 0, 5 } }, { { 0, 6 } } },
			{ { { 0, 4 } }, { { 0, 5 }, { 1, 4 }, { 2, 4 } }, { { 0, 6 }, { 1, 4 }, { 2, 4 } } },
			{ { { 0, 6 }, { 3, 1 }, { 1, 4 }, { 2, 0 } }, { { 0, 7 }, { 3, 2 }, { 1, 0 }, { 2, 1 } }, { { 0, 8 }, { 3, 3 }, { 1, 4 }, { 2, 2 }, { 4, 4 } } },
			{ { { 0, 3 } }, { { 0, 4 } }, { { 0, 5 } } },
			{ { { 0, 3 } }, { { 0, 4 }, { 1, 3 }, { 2, 3 } }, { { 0, 5 }, { 1, 3 }, { 2, 3 } } },
			{ { { 0, 3 } }, { { 0, 4 } }, { { 0, 5 } } },
			{ { { 0, 3 } }, { { 0, 4 } }, { { 0, 5 } } },
			{ { { 0, 3 } }, { { 0, 4 } }, { { 0, 5 } } },
			{ { { 0, 5 }, { 3, 0 }, { 1, 3 }, { 2, 0 } }, { { 0, 6 }, { 3, 1 }, { 1, 3 }, { 2, 1 } }, { { 0, 7 }, { 3, 2 }, { 1, 3 }, { 2, 1 }, { 4, 3 } } },
			{ { { 0, 6 } }, { { 0, 7 } }, { { 0, 8 } } },
			{ { { 0, 6 } }, { { 0, 7 } }, { { 0, 8 } } },
			{ { { 0, 6 } }, { { 0, 7 } }, { { 0, 8 } } },
			{ { { 0, 6 } }, { { 0, 7 }, { 1, 6 }, { 2, 6 } }, { { 0, 8 }, { 1, 6 }, { 2, 6 } } },
			{ { { 0, 6 }, { 3, 2 }, { 1, 6 } }, { { 0, 7 }, { 3, 0 }, { 1, 6 }, { 2, 2 } }, { { 0, 8 }, { 3, 0 }, { 1, 6 }, { 2, 2 } } },
			{ { { 0, 8 }, { 3, 3 }, { 1, 6 }, { 2, 1 } }, { { 0, 9 }, { 3, 1 }, { 1, 6 }, { 2, 2 } }, { { 0, 10 }, { 3, 1 }, { 1, 6 }, { 2, 3 }, { 4, 6 } } },
			{ { { 0, 5 } }, { { 0, 6 } }, { { 0, 7 } } },
			{ { { 0, 5 } }, { { 0, 6 } }, { { 0, 7 } } },
			{ { { 0, 5 } }, { { 0, 6 } }, { { 0, 7 } } },
			{ { { 0, 5 } }, { { 0, 6 }, { 1, 5 } }, { { 0, 7 }, { 2, 5 } } },
			{ { { 0, 7 }, { 3, 1 }, { 1, 5 }, { 2, 0 } }, { { 0, 8 }, { 3, 1 }, { 1, 5 }, { 2, 0 } }, { { 0, 9 }, { 3, 3 }, { 1, 5 }, { 2, 2 }, { 4, 5 } } },
			{ { { 0, 7 } }, { { 0, 8 } }, { { 0, 9 } } },
			{ { { 0, 7 } }, { { 0, 8 } }, { { 0, 9 } } },
			{ { { 0, 9 }, { 3, 3 }, { 1, 7 }, { 2, 3 } }, { { 0, 10 }, { 3, 3 }, { 1, 7 }, { 2, 3 } }, { { 0, 11 }, { 3, 3 }, { 1, 7 }, { 2, 3 }, { 4, 7 } } },
			{ { { 0, 9 }, { 3, 4 }, { 1, 8 }, { 2, 3 } }, { { 0, 10 }, { 3, 4 }, { 1, 8 }, { 2, 4 } }, { { 0, 11 }, { 3, 4 }, { 1, 8 }, { 2, 4 }, { 4, 8 } } },
			{ { { 0, 11 }, { 3, 5 }, { 1, 9 }, { 2, 3 } }, { { 0, 12 }, { 3, 5 }, { 1, 9 }, { 2, 4 } }, { { 0, 14 }, { 3, 5 }, { 1, 9 }, { 2, 4 }, { 4, 9 } } },
	};

	/**
	 * Eleven groups of six rows. Each row is three arrays: a pair, a second pair, and a
	 * one-element array holding a single value. In groups 0 to 9, the first number of the first
	 * pair equals the group index, and group 10 copies group 9. Within a group, rows 0, 3 and 5
	 * hold twice the single value of rows 1, 2 and 4, and that value doubles from group to group:
	 * 2000 and 1000 in group 0, 4000 and 2000 in group 1, up to 1024000 and 512000 in group 9.
	 */
	public static final int[][][][] evolveCosts = { 
		new int[][][] { 
				new int[][] { new int[] { 0, 2, }, new int[] { 0, 5 }, new int[] {  2000 }, },
				new int[][] { new int[] { 0, 1, }, new int[] { 0, 5 }, new int[] {  1000 }, },
				new int[][] { new int[] { 0, 2, }, new int[] { 0, 5 }, new int[] {  1000 }, },
				new int[][] { new int[] { 0, 2, }, new int[] { 0, 5 }, new int[] {  2000 }, },
				new int[][] { new int[] { 0, 1, }, new int[] { 0, 5 }, new int[] {  1000 }, },
				new int[][] { new int[] { 0, 2, }, new int[] { 0, 5 }, new int[] {  2000 }, },},
		new int[][][] { 
				new int[][] { new int[] { 1, 3, }, new int[] { 0, 8 }, new int[] {  4000 }, },
				new int[][] { new int[] { 1, 2, }, new int[] { 0, 8 }, new int[] {  2000 }, },
				new int[][] { new int[] { 1, 2, }, new int[] { 0, 8 }, new int[] {  2000 }, },
				new int[][] { new int[] { 1, 3, }, new int[] { 0, 8 }, new int[] {  4000 }, },
				new int[][] { new int[] { 1, 2, }, new int[] { 0, 8 }, new int[] {  2000 }, },
				new int[][] { new int[] { 1, 3, }, new int[] { 0, 8 }, new int[] {  4000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 2, 4, }, new int[] { 1, 15 }, new int[] {  8000 }, },
				new int[][] { new int[] { 2, 3, }, new int[] { 1, 10 }, new int[] {  4000 }, },
				new int[][] { new int[] { 2, 3, }, new int[] { 1, 10 }, new int[] {  4000 }, },
				new int[][] { new int[] { 2, 4, }, new int[] { 1, 10 }, new int[] {  8000 }, },
				new int[][] { new int[] { 2, 3, }, new int[] { 1, 10 }, new int[] {  4000 }, },
				new int[][] { new int[] { 2, 4, }, new int[] { 1, 10 }, new int[] {  8000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 3, 5, }, new int[] { 1, 15 }, new int[] {  16000 }, },
				new int[][] { new int[] { 3, 4, }, new int[] { 1, 10 }, new int[] {  8000 }, },
				new int[][] { new int[] { 3, 4, }, new int[] { 1, 10 }, new int[] {  8000 }, },
				new int[][] { new int[] { 3, 5, }, new int[] { 1, 10 }, new int[] {  16000 }, },
				new int[][] { new int[] { 3, 4, }, new int[] { 1, 10 }, new int[] {  8000 }, },
				new int[][] { new int[] { 3, 5, }, new int[] { 1, 10 }, new int[] {  16000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 4, 6, }, new int[] { 2, 15 }, new int[] {  32000 }, },
				new int[][] { new int[] { 4, 5, }, new int[] { 2, 10 }, new int[] {  16000 }, },
				new int[][] { new int[] { 4, 5, }, new int[] { 2, 10 }, new int[] {  16000 }, },
				new int[][] { new int[] { 4, 6, }, new int[] { 2, 10 }, new int[] {  32000 }, },
				new int[][] { new int[] { 4, 5, }, new int[] { 2, 10 }, new int[] {  16000 }, },
				new int[][] { new int[] { 4, 6, }, new int[] { 2, 10 }, new int[] {  32000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 5, 7, }, new int[] { 2, 15 }, new int[] {  64000 }, },
				new int[][] { new int[] { 5, 6, }, new int[] { 2, 10 }, new int[] {  32000 }, },
				new int[][] { new int[] { 5, 6, }, new int[] { 2, 10 }, new int[] {  32000 }, },
				new int[][] { new int[] { 5, 7, }, new int[] { 2, 10 }, new int[] {  64000 }, },
				new int[][] { new int[] { 5, 6, }, new int[] { 2, 10 }, new int[] {  32000 }, },
				new int[][] { new int[] { 5, 7, }, new int[] { 2, 10 }, new int[] {  64000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 6, 8, }, new int[] { 3, 15 }, new int[] {  128000 }, },
				new int[][] { new int[] { 6, 7, }, new int[] { 3, 10 }, new int[] {  64000 }, },
				new int[][] { new int[] { 6, 7, }, new int[] { 3, 10 }, new int[] {  64000 }, },
				new int[][] { new int[] { 6, 8, }, new int[] { 3, 10 }, new int[] {  128000 }, },
				new int[][] { new int[] { 6, 7, }, new int[] { 3, 10 }, new int[] {  64000 }, },
				new int[][] { new int[] { 6, 8, }, new int[] { 3, 10 }, new int[] {  128000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 7, 9, }, new int[] { 3, 15 }, new int[] {  256000 }, },
				new int[][] { new int[] { 7, 8, }, new int[] { 3, 10 }, new int[] {  128000 }, },
				new int[][] { new int[] { 7, 8, }, new int[] { 3, 10 }, new int[] {  128000 }, },
				new int[][] { new int[] { 7, 9, }, new int[] { 3, 10 }, new int[] {  256000 }, },
				new int[][] { new int[] { 7, 8, }, new int[] { 3, 10 }, new int[] {  128000 }, },
				new int[][] { new int[] { 7, 9, }, new int[] { 3, 10 }, new int[] {  256000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 8, 10, }, new int[] { 4, 15 }, new int[] {  512000 }, },
				new int[][] { new int[] { 8, 9, }, new int[] { 4, 10 }, new int[] {  256000 }, },
				new int[][] { new int[] { 8, 9, }, new int[] { 4, 10 }, new int[] {  256000 }, },
				new int[][] { new int[] { 8, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 8, 9, }, new int[] { 4, 10 }, new int[] {  256000 }, },
				new int[][] { new int[] { 8, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 15 }, new int[] {  1024000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 10 }, new int[] {  1024000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 10 }, new int[] {  1024000 }, },
		},
		new int[][][] { 
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 15 }, new int[] {  1024000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 10 }, new int[] {  1024000 }, },
				new int[][] { new int[] { 9, 10, }, new int[] { 4, 10 }, new int[] {  512000 }, },
				new int[][] { new int[] { 9, 11, }, new int[] { 4, 10 }, new int[] {  1024000 }, }, 
		}, };
	
	/**
	 * Ten rows of three ints. Column 0 runs from 1 to 9, column 1 falls from 100 to 20, and column
	 * 2 rises from 2000 to 15000. The last two rows are equal, so the ninth and tenth rows give
	 * the same values.
	 */
	public static final int[][] strengthenCosts = 
			{
					{ 1, 100, 2000 }, 
					{ 2, 100, 3000 }, 
					{ 3, 100, 4000 }, 
					{ 4, 80, 5000 },
					{ 5, 70, 6000 }, 
					{ 6, 60, 7000 }, 
					{ 7, 40, 8000 }, 
					{ 8, 30, 10000 }, 
					{ 9, 20, 15000 },
					{ 9, 20, 15000 } 
					};

	public static int maxItemCount = 400;

	/* 背包管理 */
	public static ArrayList bags[] = new ArrayList[4];
	static {
		// Runs once when the class is loaded, so every bags[i] is an empty list before any method
		// here reads it. Without it, calls such as bags[2].size() in countKeys would throw
		// NullPointerException. As the methods below use them, bag 0 holds stackable items with a
		// count in field 2, bag 1 holds equipment with a worn flag in field 2, and bag 2 holds
		// keys.
		for (int i = 0; i < bags.length; i++) {
			// These are raw ArrayLists, so get returns Object and every reader here casts the
			// entry to int[]. Storing anything else in a bag makes those casts throw
			// ClassCastException.
			bags[i] = new ArrayList();
		}
	}

	/**
	 * Six rows, one per skill: as many as skillNames, skillDescriptions, buttonImageNames,
	 * skillUnlockLevels and skillLevels. Each row holds 25 floats, read as five groups of five, so
	 * value v of group g is at index g*5 + v. Example: row 1, group 2, value 0 is index 10, which
	 * is 250f. Some entries are written as int literals and widen to float.
	 */
	public static final float[][] skillStats = { 
			{ 100f, 0.1f, 50f, 10f, 1000, 120f, 0.1f, 50f, 9, 2000, 140f, 0.1f, 50f, 8, 3000, 160f, 0.1f, 50f, 6, 3000, 180f, 0.1f, 50f, 7, 5000, },
			{ 150f, 0.2f, 100f, 5f, 1000, 200f, 0.2f, 120f, 5, 3000, 250f, 0.2f, 140f, 5, 5000, 300f, 0.2f, 160f, 5, 7000, 350f, 0.2f, 180f, 5, 9000, },
			{ 600f, 0.3f, 200f, 8f, 1000, 800f, 0.3f, 200f, 8, 3000, 1000f, 0.3f, 200f, 8, 5000, 1200f, 0.3f, 200f, 8, 7000, 1400f, 0.3f, 200f, 8, 9000, },
			{ 800f, 0.1f, 150f, 12f, 1000, 1000f, 0.2f, 151f, 12, 3000, 1200f, 0.3f, 152f, 12, 5000, 1400f, 0.4f, 153f, 12, 7000, 1600f, 0.5f, 153f, 12, 9000, },
			{ 1000f, 0.3f, 150f, 12f, 1000, 1500f, 0.3f, 150f, 12, 3000, 2000f, 0.3f, 150f, 12, 5000, 2500f, 0.3f, 150f, 12, 7000, 3000f, 0.3f, 150f, 12, 9000, },
			{ 2000f, 0.6f, 200f, 18f, 2000, 2200f, 0.8f, 200f, 17, 5000, 2400f, 1.0f, 200f, 16, 8000, 2600f, 1.2f, 200f, 15, 11000, 2800f, 1.4f, 200f, 14, 14000, }, 
	};
	/**
	 * final fixes only the array reference. The six ints start at 0, and code can still change
	 * them.
	 */
	public static final int skillSouls[] = new int[6];
	/**
	 * Six values rising from 0 to 39, one for each skill row of skillStats.
	 */
	public static final int skillUnlockLevels[] = { 0, 4, 9, 19, 29, 39 };

	/**
	 * Skill 0 starts at 0 and the other five at -1. The array is not final, so code can change its
	 * values and replace the array itself.
	 */
	public static int skillLevels[] = { 0, -1, -1, -1, -1, -1 };

	public static int[][] weaponBaseStats = {
			{ 320, 160, 800, 160, 80, 100, 10, 10, 10, 200, 200, 8 },
			{ 600, 300, 1500, 300, 150, 100, 10, 10, 10, 200, 200, 15 },
			{ 1000, 500, 2500, 500, 250, 100, 10, 10, 10, 200, 200, 25 },
			{ 100, 500, 10000, 100, 500, 100, 10, 10, 10, 200, 200, 50 },
			{ 100, 500, 1000, 1000, 100, 500, 100, 10, 10, 100, 200, 200, 50 }, };

	/**
	 * Five rows of five factors, all 1.0, so multiplying by any of them leaves a value unchanged
	 * until code writes a different factor.
	 */
	public static float[][] statMultipliers = {
			{ 1.0f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.0f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.0f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.0f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, };
	/**
	 * Three factors: 0.5, 1.0 and 1.5. Any index outside 0 to 2 throws.
	 */
	public static float[] difficultyScales = { 0.5f, 1.0f, 1.5f };

	/* 按钮映像 */
	public static final String buttonImageNames[] = { "button_shunchongjn", "button_wucijn", "button_bazhanjin",
			"button_tianzhuijin", "button_jianqijin", "button_jianhuijin" };

	/**
	 * Nine entries, one for each map in mapNames. Map 0 starts at 1 and the other eight at -1.
	 */
	public static int chapterStates[] = { 1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Nine names, indexed the same way as chapterWalkBands, chapterStates, subLevelStates and
	 * subLevelDifficulty.
	 */
	public static final String mapNames[] = { "\u6751\u5b50",
		"\u91ce\u732a\u6797",
		"\u72fc\u77f3\u5cad",
		"\u53e4\u9057\u8ff9",
		"\u5e7d\u51a5\u6cbc\u6cfd",
		"\u4e07\u9b3c\u7075\u6d1e",
		"\u5bd2\u6f47\u51b0\u5ddd",
		"\u70c8\u7130\u76c6\u5730",
		"\u72fc\u9b42\u795e\u6bbf"
	};

	/**
	 * Nine rows whose lengths (1, 3, 2, 3, 3, 3, 3, 4, 4) match subLevelDifficulty row for row.
	 * mapNames also has nine entries.
	 */
	public static int[][] subLevelStates = { new int[1], 
			new int[] { 0, -1, -1 },
			new int[] { 0, -1 }, 
			new int[] { 0, -1, -1 },
			new int[] { 0, -1, -1 },
			new int[] { 0, -1, -1 },
			new int[] { 0, -1, -1 },
			new int[] { 0, -1, -1, -1 },
			new int[] { 0, -1, -1, -1 },
	};

	/**
	 * Same row lengths as subLevelStates, so the two arrays can be read with the same map and
	 * sub-level indexes. Every entry starts at 0, because new int[n] is zero-filled.
	 */
	public static int subLevelDifficulty[][] = {
			new int[1], 
			new int[3], 
			new int[2],
			new int[3], 
			new int[3], 
			new int[3], 
			new int[3], 
			new int[4],
			new int[4] };

	/**
	 * One flag for each index from 0 to 99. An index of 100 or more throws.
	 */
	public static boolean[] dialogueShown=new boolean[100];
	static{
		for(int i=0;i<dialogueShown.length;i++){
			dialogueShown[i]=false;			
		}
	}
	/**
	 * Ten flags, all false at the start, because Java fills new boolean arrays with false.
	 */
	public static boolean[] questDone=new boolean[10];

	/* 对话框语言 */
	public static final String dialogueScript[][] = {
			{"\u97e9\u6d6a:\u201c\u5c39\u4f9d\u201d\uff01", "\u5c39\u4f9d: \u97e9\u6d6a\uff1f",
			"\u97e9\u6d6a:\u55ef\u3002\u5c39\u4f9d\uff0c\u6211\u9001\u4f60\u56de\u53bb\u5427\uff1f",
			"\u5c39\u4f9d\uff1a\u8fd9\uff0c\uff0c\uff0c\uff0c", "\u97e9\u6d6a:\u6ca1\u5173\u7cfb\u7684\uff0c",
			"\u5c39\u4f9d:\u597d\u5427\u3002\u8c22\u8c22\uff01",
			"\u97e9\u6d6a:\u5475\u5475\uff0c\u4e0d\u5ba2\u6c14\u3002"},
			{"\u97e9\u6d6a\uff1a\u554a\uff01\u62b1\u6b49\uff0c\u5c39\u4f9d\uff0c\u6211\u4e0d\u662f\u6545\u610f\u7684\uff0c\u4f60\u6ca1\u4e8b\u5427\uff1f",
			"\u5c39\u4f9d\uff1a\u6ca1\u4e8b\u3002\u4f60\u5462\uff1f",
			"\u97e9\u6d6a\uff1a\u6211\u4e5f\u8fd8\u597d\uff0c\u53ea\u662f\u6211\u7684\u81ea\u884c\u8f66...\u8fd9\u5973\u4eba\u600e\u4e48\u9a91\u8f66\u7684\u3002",
			"\u5973\u5b69\uff1a\u62b1\u6b49\uff0c\u4e24\u4f4d\uff0c\u901f\u5ea6\u592a\u5feb\uff0c\u6ca1\u505c\u4e0b\u6765\uff0c\u6ca1\u4e8b\u5427\uff1f"},
			{"\u97e9\u6d6a\uff1a\u6211....\t",
			"\u5973\u5b69\uff1a\uff08\u4e0d\u7b49\u7b54\u8bdd\uff09\u54fc!\uff0c\u5c45\u7136\u53ef\u4ee5\u8ddf\u8e2a\u6211\u5230\u8fd9\u91cc\uff0c\u771f\u6709\u4f60\u4eec\u7684\u3002",
			"\u9ed1\u8863\u4eba\uff1a\u4f11\u8981\u591a\u8a00\uff0c\u8fd8\u4e0d\u901f\u901f\u675f\u624b\u5c31\u64d2\u3002",
			"\u5973\u5b69\uff1a\u54c8\u54c8\uff0c\u5c31\u51ed\u4f60\u4eec\u4e24\u4e2a\uff0c\u6765\u5427\uff0c\u770b\u6211\u600e\u4e48\u6536\u62fe\u4f60\u4eec\u3002",
			"\u7d2b\u8863\u4eba\uff1a\u81ea\u4e0d\u91cf\u529b\u3002\u7ed9\u6211\u6293\u4f4f\u5979\uff0c\u8bb0\u4f4f\uff0c\u8981\u6d3b\u7684",
			"\u9ed1\u8863\u4eba\uff1a\u4e14\u6162\uff0c\u5927\u4eba\uff01",
			"\u7d2b\u8863\u4eba\uff1a\u600e\u4e48\uff0c\u8fd8\u8f6e\u5230\u4f60\u6765\u547d\u4ee4\u6211\u4e86?\t",
			"\u9ed1\u8863\u4eba\uff1a\u62b1\u6b49\uff0c\u5927\u4eba\uff0c\u5c0f\u4eba\u4e0d\u6562\uff01\u53ea\u662f\u5c0f\u4eba\u5ffd\u7136\u89c9\u5f97\u8fd9\u9644\u8fd1\u6709\u4e00\u80a1\u5f88\u5947\u602a\u7684\u6c14\u606f\u3002\u6240\u4ee5\u3002\u3002\u3002",
			"\u7d2b\u8863\u4eba\uff1a\u5662\uff1f",
			"\u7d2b\u8863\u4eba\uff1a\u600e\u4e48\u662f\uff01~\u3002\u3002\u3002\u3002\u3002\u3002"},
			{"\u97e9\u6d6a\uff1a\u554a\uff01~",
			"\u7d2b\u8863\u4eba\uff1a\u4ee5\u540e\u518d\u6536\u62fe\u4f60\uff0c\u6211\u4eec\u8d70\uff01~"},
			{"\u97e9\u6d6a\uff1a\u4f11\u8d70\uff01~\u653e\u4e0b\u4f0a\u513f\uff01",
			"\u7d2b\u8863\u4eba\uff1a\u54c8\u54c8\uff0c\u6709\u610f\u601d\uff0c\u4e0d\u8fc7 \u51ed\u4f60\u8fd8\u4e0d\u591f\u8d44\u683c\uff01",
			"\u97e9\u6d6a\uff1a\u4e3a\u4ec0\u4e48\uff1f\u524d\u751f\u4eca\u4e16\uff0c\u7ec8\u7a76\u65e0\u6cd5\u6539\u53d8\u5417\uff1f\u6211\u4e0d\u7518\u5fc3\u554a\uff01",
			"\u7d2b\u8863\u4eba\uff1a\u54fc\uff01\u81ea\u4ee5\u4e3a\u662f\u7684\u5bb6\u4f19\uff01"},
			{"\u97e9\u6d6a\uff1a\u554a\uff0c\u554a\uff01\uff0c\u554a\uff01\uff01\uff01\uff01"},
			{"\u7d2b\u8863\u4eba\uff1a(\u6df1\u6df1\u5598\u6c14)\u547c\uff01\u547c\uff01\u547c\uff01\u600e\u4e48\u53ef\u80fd\uff0c\u4ed6\u7adf\u7136\u53ef\u4ee5\u53d8\u8eab\uff01\u8981\u4e0d\u662f\u4ed6\u80fd\u91cf\u4e0d\u7a33\u5b9a\uff0c\u6211\u8fd8..\u96be\u9053\u4ed6..\u6211\u73b0\u5728\u53d7\u4f24\u592a\u91cd\uff0c\u5148\u56de\u53bb\u518d\u8bf4\uff01"},
			{"\u5973\u5b69\uff1a\u6ca1\u60f3\u5230\uff0c\u4f60\u5c45\u7136\u662f..............!\u8fd9\u4e0b\u6709\u8da3\u4e86\u3002"},
			{"\u97e9\u6d6a\uff1a\u6211\u8fd9\u662f\u5728\u90a3\u91cc\uff1f\u6211\u600e\u4e48\u611f\u89c9\u4e00\u80a1\u5f3a\u5927\u7684\u80fd\u91cf\u5728\u6211\u4f53\u5185\u7206\u53d1\uff0c\u7136\u540e\u5c31\u5931\u53bb\u610f\u8bc6\u4e86\uff1f\u4f0a\u4f9d\u3002\u3002\u3002\u4f60\u662f\uff01\u90a3\u4e2a\u5973\u5b69\uff01",
			"\u5973\u5b69\uff1a\u4f60\u9192\u4e86\uff1f\u5bf9\uff0c\u6211\u662f\u90a3\u5973\u5b69\uff0c\u6211\u53eb\u9738\u59ec\uff01\u662f\u4e0d\u662f\u5f88\u5947\u602a\u4f60\u5728\u4ec0\u4e48\u5730\u65b9\uff0c\u8fd9\u91cc\u662f\u517d\u795e\u5927\u9646\uff0c\u4e00\u4e2a\u5f88\u504f\u8fdc\u7684\u5c0f\u6751\u5b50\u3002",
			"\u97e9\u6d6a\uff1a\u6211\u6765\u5230\u4e86\u517d\u795e\u5927\u9646\uff1f\u517d\u795e\u5927\u9646\u662f\u4ec0\u4e48\u9b3c\u5730\u65b9\uff1f\u6211\u670b\u53cb\u5462\uff1f",
			"\u9738\u59ec\uff1a\u517d\u795e\u5927\u9646\u4ee5\u540e\u4f60\u4f1a\u6162\u6162\u4e86\u89e3\u7684\u3002\u81f3\u4e8e\u4f60\u670b\u53cb\uff0c\u5982\u679c\u4f60\u60f3\u627e\u56de\u5979\uff0c\u4ee5\u540e\u7684\u4e00\u5207\u5c31\u9700\u542c\u4ece\u6211\u7684\u5b89\u6392\u3002\u660e\u767d\uff1f",
			"\u9738\u59ec\uff1a\u83dc\u5355\u80cc\u5305\u91cc\u9001\u4e86\u4f60\u5957\u88c5\u5907\uff0c\u4f60\u5148\u6362\u4e0a\uff01\u8fd9\u91cc\u5230\u5904\u90fd\u662f\u5371\u9669\uff0c\u5fc5\u987b\u4fdd\u62a4\u8eab\u4f53\u6bcf\u4e2a\u5730\u65b9\uff01",
			"\u9738\u59ec\uff1a\u6362\u597d\u8863\u670d\u540e\u53bb\u627e\u6751\u957f\uff0c\u6751\u957f\u6709\u4e8b\u60c5\u8981\u6c42\u4f60\u5e2e\u5fd9\uff01"},
			{"\u9738\u59ec\uff1a\u6751\u957f\u6709\u4e8b\u60c5\u8981\u6c42\u4f60\u5e2e\u5fd9\uff01"},
			{"\u6751\u957f\uff1a\u5e74\u8f7b\u4eba\uff0c\u4f60\u597d\u3002",
			"\u97e9\u6d6a\uff1a\u4f60\u597d\uff0c\u6751\u957f\uff01",
			"\u6751\u957f\uff1a\u60f3\u5fc5\u4f60\u662f\u4e00\u4f4d\u52c7\u58eb\u5427\uff0c\u4e0d\u77e5\u9053\u80fd\u5426\u5e2e\u8001\u592b\u4e00\u4e2a\u5fd9\uff0c\u6211\u8fd9\u4f53\u5f31\u591a\u75c5\u7684\uff0c\u5b9e\u5728\u662f\u6ca1\u6709\u591a\u5c11\u65f6\u5019\u4e86\u3002\u54ce\uff01",
			"\u97e9\u6d6a\uff1a\u5927\u7237\uff0c\u4f60\u8bf4\u5427\u3002\u5982\u679c\u53ef\u4ee5\u6211\u4e00\u5b9a\u5c3d\u529b\u3002",
			"\u6751\u957f\uff1a\u662f\u8fd9\u6837\u7684\uff0c\u6211\u4eec\u8fd9\u91cc\u7ecf\u5e38\u6218\u4e71\uff0c\u5f88\u4e45\u4ee5\u524d\u6211\u592b\u4eba\u966a\u6211\u4e00\u540c\u5916\u51fa\uff0c\u8c01\u77e5\u9053\u5c31\u8fd9\u4e48\u5931\u8e2a\u4e86\u3002\u6211\u627e\u4e8620\u5e74\uff0c\u4eba\u90fd\u8001\u4e86\uff0c\u6700\u8fd1\u7ec8\u4e8e\u6253\u542c\u5230\u4e86\u4e00\u70b9\u6d88\u606f\uff0c\u91ce\u732a\u6797\u6df1\u5904\u6709\u4e00\u4e2a\u91ce\u732a\u738b\uff0c\u540d\u79f0\u7352\u8bf8\uff0c\u5341\u5206\u51f6\u715e\uff0c\u4e13\u95e8\u6293\u5987\u5973\u4e3a\u4ed6\u53d6\u4e50\uff0c\u54ce\uff0c\u6211\u53ef\u601c\u7684\u8001\u4f34\uff0c\u4e5f\u4e0d\u77e5\u9053\u662f\u5426\u8fd8\u6d3b\u7740\uff0c\u52c7\u58eb\uff0c\u5982\u679c\u4f60\u80af\u5e2e\u6211\u627e\u5230\u5979\uff0c\u6211\u5fc5\u5c06\u91cd\u8c22\uff01",
			"\u97e9\u6d6a\uff1a\u597d\u7684\uff0c\u7b49\u6211\u53bb\u91ce\u732a\u6797\u770b\u770b\u3002\u5982\u679c\u80fd\u627e\u5230\u5979\uff0c\u4e00\u5b9a\u5e26\u5979\u56de\u6765\u3002",
			"\u6751\u957f\uff1a\u5927\u6069\u4e0d\u8a00\u8c22\uff0c\u8fd9\u662f\u4e00\u70b9\u7597\u4f24\u836f\uff0c\u4f60\u4e14\u5148\u5e26\u7740\uff0c\u4e00\u5207\u5c0f\u5fc3\u3002",
			"\u97e9\u6d6a\uff1a\u597d\uff0c\u4f60\u7b49\u6211\u7684\u6d88\u606f\u5427\u3002"},
			{"\u97e9\u6d6a\uff1a(\u53cc\u773c\u901a\u7ea2\uff01)\u554a\uff0c\u554a\uff01\uff0c\u554a\uff01\uff01\uff01\uff01\u524d\u4e16\u4eca\u751f\u4e3a\u4ec0\u4e48\uff01\u6211\u8981\u4f60\u6b7b\uff01",
			"\u7d2b\u8863\u4eba\uff1a\u54fc\uff01\u547d\u8fd0\u4e4b\u8f6e\u5f00\u542f\u4e86\u5417\uff1f\u4f60\u5230\u662f\u6070\u5230\u65f6\u673a\uff01\u7ec8\u6781\u53d8\u8eab\u5417\uff1f\u8ba9\u6211\u8bd5\u8bd5\u4f60\u6709\u591a\u5f3a\uff01"},
			{"\u7cfb\u7edf\u63d0\u793a\uff1a\u6751\u957f\u627e\u4f60\u6709\u4e8b\uff0c\u4f60\u53bb\u770b\u770b\uff01"},
			{"\u9738\u59ec\uff1a\u83dc\u5355\u80cc\u5305\u91cc\u9001\u4e86\u4f60\u5957\u88c5\u5907\uff0c\u4f60\u5148\u6362\u4e0a\uff01\u8fd9\u91cc\u5230\u5904\u90fd\u662f\u5371\u9669\uff0c\u5fc5\u987b\u4fdd\u62a4\u8eab\u4f53\u6bcf\u4e2a\u5730\u65b9\uff01"},
			{"\u963f\u5a46\uff1a\u5c0f\u4f19\u5b50\uff0c\u8c22\u8c22\u4f60\uff0c\u6211\u4ee5\u4e3a\u8fd9\u8f88\u5b50\u90fd\u8981\u88ab\u5173\u62bc\u5728\u8fd9\u91cc\u4e86\u3002\u6ca1\u60f3\u5230\u8fd8\u53ef\u4ee5\u91cd\u89c1\u5929\u65e5\u3002",
			"\u4e3b\u89d2\uff1a\u4e0d\u7528\u8c22\uff0c\u8d76\u7d27\u56de\u53bb\u5427\uff0c\u6751\u957f\u8fd8\u5728\u7b49\u4f60\u5462\u3002",
			"\u963f\u5a46\uff1a\u597d\u7684\uff0c\u56de\u5934\u89c1\u3002"},
			{"\u6751\u957f\uff1a\u5c0f\u4f19\u5b50\uff0c\u62dc\u6258\u4e86\uff01\u9738\u865e\u8fd8\u627e\u4f60\u6709\u70b9\u4e8b\u60c5\uff01"},
			{"\u9738\u59ec\uff1a\u597d\u4e86\uff0c\u63a5\u4e0b\u6765\u8be5\u8bf4\u8bf4\u6b63\u4e8b\u4e86\u3002\u6839\u636e\u6211\u7684\u8c03\u67e5\uff0c\u4f60\u7684\u5c0f\u5973\u53cb\u88ab\u5e26\u5230\u4e86\u51a5\u72fc\u795e\u6bbf\uff0c\u5f88\u53ef\u60dc\uff0c\u795e\u6bbf\u88ab\u65bd\u5c55\u4e86\u5c01\u5370\uff0c\u5916\u4eba\u662f\u65e0\u6cd5\u8fdb\u5165\u7684\uff0c\u552f\u4e00\u7684\u529e\u6cd5\u5c31\u662f\u641c\u96c6 7\u9897\u5c01\u5370\u77f3\uff0c\u5f537\u9897\u5c01\u5370\u77f3\u51dd\u805a\u5728\u4e00\u8d77\u540e\uff0c\u4f1a\u7206\u53d1\u51fa\u5f3a\u5927\u7684\u9b54\u6cd5\u80fd\u91cf\uff0c\u795e\u6bbf\u7684\u5c01\u5370\u624d\u80fd\u7834\u5f00\u3002",
			"\u97e9\u6d6a\uff1a\u5c01\u5370\u77f3........7\u9897..............\u6709\u70b9\u591a\u4e86\u5427\uff0c\u9700\u8981\u8fd9\u4e48\u591a\uff1f",
			"\u9738\u59ec\uff1a\u7b28\u86cb\uff0c\u662f\u4f60\u61c2\u8fd8\u662f\u6211\u61c2\uff1f\u4f60\u6309\u7167\u6211\u8bf4\u7684\u505a\u5c31\u53ef\u4ee5\u4e86\uff0c7\u9897\u5c01\u5370\u77f3\u88ab\u5206\u6563\u5728\u517d\u795e\u5927\u9646\u7684\u5404\u4e2a\u533a\u57df\uff0c\u5e76\u4e14\uff0c\u5f88\u90d1\u91cd\u7684\u544a\u8bc9\u4f60\uff0c\u5c01\u5370\u77f3\u7531\u51a5\u72fc\u7684\u90e8\u4e0b\uff0c\u4e03\u795e\u5c06\u5b88\u62a4\u3002\u4e03\u795e\u5c06\u662f7\u4e2a\u4e0d\u540c\u7684\u4eba\uff0c\u4f60\u9700\u8981\u9010\u4e00\u5c06\u4ed6\u4eec\u6218\u80dc\u624d\u53ef\u4ee5\u51d1\u9f507\u9897\u5c01\u5370\u77f3\u3002\u660e\u767d\u4e86\u5417\uff1f",
			"\u97e9\u6d6a\uff1a\u8fd9\u4e2a\uff0c\u4f60\u89c9\u5f97\u6211\u884c\u5417\uff1f\u4f60\u5c31\u7ed9\u4e86\u6211\u8fd9\u4e48\u4e00\u5957\u70c2\u8863\u670d\uff0c\u600e\u4e48\u53bb\u6253?",
			"\u9738\u59ec\uff1a\u53bb\u4e03\u795e\u5c06\u8eab\u4e0a\u641c\u522e\u5427\uff0c\u5982\u4eca\u6218\u4e71\uff0c\u597d\u7684\u4e1c\u897f\u90fd\u88ab\u4ed6\u4eec\u62a2\u593a\u4e86\u3002\u6211\u4e5f\u6ca1\u529e\u6cd5\u3002\u4e0d\u8fc7\u5982\u679c\u4f60\u53ef\u4ee5\u62ff\u5230\u7b2c\u4e00\u9897\u5c01\u5370\u77f3\uff0c\u6211\u4f1a\u7ed9\u4f60\u5956\u52b1\u3002\u542c\u660e\u767d\u4e86\u5c31\u4ece\u4f20\u9001\u70b9\u51fa\u53d1\u5427\u3002\u7b49\u4f60\u7684\u597d\u6d88\u606f\u3002",
			"\u97e9\u6d6a\uff1a\u4e3a\u4e86\u4f0a\u513f\uff0c\u6211\u5fcd\uff01"},
			{"\u9738\u59ec\uff1a\u6bcf\u4e00\u4f4d\u4e03\u795e\u5c06\u90fd\u6709\u4e00\u5957\u5f3a\u5927\u7684\u88c5\u5907\uff01\u53ef\u4ee5\u5927\u5927\u7684\u63d0\u5347\u4f60\u7684\u6218\u6597\u529b\uff01"},
			{"\u963f\u5a46\uff1a\u5c0f\u4f19\u5b50\uff0c\u8c22\u8c22\u4f60\uff0c\u6211\u4ee5\u4e3a\u8fd9\u8f88\u5b50\u90fd\u8981\u88ab\u5173\u62bc\u5728\u8fd9\u91cc\u4e86\u3002\u6ca1\u60f3\u5230\u8fd8\u53ef\u4ee5\u91cd\u89c1\u5929\u65e5\u3002",
			"\u97e9\u6d6a\uff1a\u4e0d\u7528\u8c22\uff0c\u8d76\u7d27\u56de\u53bb\u5427\uff0c\u6751\u957f\u8fd8\u5728\u7b49\u4f60\u5462\u3002",
			"\u963f\u5a46\uff1a\u597d\u7684\uff0c\u56de\u5934\u89c1\u3002"},
			{"\u6751\u957f\uff1a\u592a\u8c22\u8c22\u4f60\u4e86\uff0c\u5c0f\u4f19\u5b50\uff0c\u5662\uff0c\u4e0d\u5bf9\uff0c\u662f\u52c7\u58eb\uff01\u54c8\u54c8\uff0c\u6211\u5f88\u4e45\u90fd\u6ca1\u6709\u8fd9\u4e48\u5f00\u5fc3\u4e86\u3002\u8fd9\u91cc\u662f2100\u91d1\u5e01\u548c3\u4e2a\u5f3a\u5316\u77f3\u3002",
			"\u97e9\u6d6a\uff1a\u5475\u5475\uff0c\u90a3\u6211\u5c31\u6536\u4e0b\u4e86\u3002",
			"\u6751\u957f\uff1a\u5475\u5475\uff0c\u4e0d\u7528\u5ba2\u6c14\uff0c\u5f3a\u5316\u77f3\u53ef\u4ee5\u5f3a\u5316\u4f60\u7684\u88c5\u5907\uff01"},
			{"\u963f\u5a46\uff1a\u5c0f\u4f19\u5b50\uff0c\u8fd9\u6b21\u591a\u4e8f\u4e86\u4f60\uff0c\u6211\u8fd8\u6709\u4e00\u4ef6\u70e6\u5fc3\u4e8b\uff0c\u4e0d\u77e5\u9053\u4f60\u662f\u5426\u613f\u610f\u5e2e\u5fd9\uff1f",
			"\u97e9\u6d6a\uff0c\u53c8\u6709\u597d\u4e8b\u4e86\uff1f\u8bf4\u5427\u3002\u4e00\u5b9a\u5c3d\u529b\u800c\u4e3a\u3002",
			"\u963f\u5a46\uff1a\u5f53\u5e74\u6211\u8ddf\u6211\u8001\u4f34\u51fa\u53bb\u7684\u65f6\u5019\uff0c\u5ffd\u7136\u9047\u5230\u4e00\u80a1\u5947\u602a\u7684\u98ce\uff0c\u7136\u540e\u5c31\u628a\u6211\u5439\u5230\u4e86\u4e00\u4e2a\u964c\u751f\u7684\u5730\u65b9\uff0c\u5728\u54ea\u91cc\u6211\u53d7\u5c3d\u5c48\u8fb1\uff0c\u8fd8\u597d\u6709\u4e00\u4f4d\u5148\u751f\u5bf9\u6211\u7167\u987e\u6709\u52a0\uff0c\u53ea\u662f\u540e\u6765\u90a3\u4f4d\u5148\u751f\u5374\u4e0d\u89c1\u4e86\uff0c\u6211\u60f3\u4ed6\u4e00\u5b9a\u4e0d\u4f1a\u65e0\u6545\u5931\u8e2a\u7684\uff0c\u4e00\u5b9a\u662f\u51fa\u4e86\u4ec0\u4e48\u832c\u5b50\uff0c\u542c\u8bf4\u597d\u50cf\u662f\u88ab\u91ce\u732a\u738b\u7684\u5144\u5f1f\u72fc\u738b\u5e26\u8d70\u4e86\u3002\u5982\u679c\u4f60\u80fd\u5e2e\u6211\u627e\u5230\u4ed6\u5c31\u597d\u4e86\u3002",
			"\u97e9\u6d6a\uff1a\u539f\u6765\u662f\u8fd9\u6837\uff0c\u963f\u5a46\uff0c\u6211\u4f1a\u5e2e\u5fd9\u53bb\u5bfb\u627e\u90a3\u4f4d\u5148\u751f\u7684\uff0c\u4f60\u5728\u6751\u5b50\u597d\u597d\u4f11\u606f\u3002",
			"\u963f\u5a46\uff1a\u8c22\u8c22\u4f60\uff0c\u5c0f\u4f19\u5b50\u3002\u4f60\u771f\u662f\u4e2a\u5927\u597d\u4eba\u3002"},
			{"\u9738\u59ec\uff1a\u5e72\u7684\u4e0d\u9519\uff0c\u8fd8\u6709\u70b9\u80fd\u8010\uff0c\u5f97\u5230\u4e86\u7b2c\u4e00\u4e2a\u5c01\u5370\u77f3!\u3002\u8fd9\u91cc\u662f10000\u91d1\u5e01\u4ee5\u53ca\u4e24\u6839\u91d1\u94a5\u5319\u548c\u4e24\u4e2a\u94f6\u94a5\u5319\uff0c\u662f\u7ed9\u4f60\u7684\u5956\u52b1\uff01\u94a5\u5319\u53ef\u4ee5\u6253\u5f00\u5b9d\u7bb1\u54e6!"},
			{"\u9738\u59ec\uff1a\u5c01\u5370\u77f3\u4e86\u5168\u90e8\u5f97\u5230\u4e86\u5417\uff1f\u6ca1\u6709\u7684\u8bdd\u5c31\u8d76\u7d27\u53bb\u5427\u3002\u662f7\u9897\uff0c\u8bb0\u4f4f\u4e86\u3002"},
			{"\u7cfb\u7edf\u63d0\u793a\uff1a\u597d\u50cf\u6709\u4e8b\u60c5\u9700\u8981\u4f60\u5e2e\u5fd9"},
			{"\u836f\u8001\uff1a\u5c0f\u5144\u5f1f\uff0c\u4f60\u600e\u4e48\u4f1a\u5728\u8fd9\u91cc\uff1f\u54a6\uff0c\u597d\u50cf\u5c01\u5370\u7834\u89e3\u4e86\uff0c\u96be\u9053\u662f\u4f60\u505a\u7684\uff1f",
			"\u97e9\u6d6a\uff1a\u6211\u6ca1\u505a\u4ec0\u4e48\u554a\uff0c\u5c31\u662f\u628a\u72fc\u738b\u5e72\u6389\u4e86\u800c\u5df2\u3002",
			"\u836f\u8001\uff1a\u5662\uff0c\u539f\u6765\u662f\u8fd9\u6837\uff0c\u4ec0\u4e48\uff1f\u4f60\u628a\u72fc\u738b\u5e72\u6389\u4e86\uff0c\u600e\u4e48\u53ef\u80fd\uff1f",
			"\u97e9\u6d6a\uff1a\u600e\u4e48\u4e0d\u53ef\u80fd\uff0c\u5bf9\u4e86\uff0c\u4f60\u4e0d\u4f1a\u662f\u963f\u5a46\u8ba9\u6211\u627e\u7684\u4eba\u5427\uff1f",
			"\u97e9\u6d6a\uff1a\u5c31\u662f\u6751\u5b50\u91cc\u7684\u90a3\u4e2a\u963f\u5a46\uff0c\u4e0d\u7ba1\u4f60\u662f\u4e0d\u662f\uff0c\u5148\u8ddf\u6211\u8d70\u4e00\u8d9f\u5427\u3002",
			"\u836f\u8001: \u9760\uff0c\u4f60\u8fd9\u5c0f\u5bb6\u4f19\uff0c\u8fd9\u4e48\u86ee\u6a2a\u3002"},
			{"\u836f\u8001\uff1a\u6162\u7740\uff0c\u81ed\u5c0f\u5b50\uff0c\u4f60\u8fd9\u5c31\u60f3\u8d70\u3002\u628a\u6211\u5e26\u5230\u8fd9\u91cc\u5c31\u60f3\u629b\u5f03\u6211\u8fd9\u4e2a\u5305\u88b1\u3002\u6211\u5b64\u82e6\u4f36\u4ec3\u7684\uff0c\u65e0\u4f9d\u65e0\u9760\u3002\u4e0d\u884c\uff0c\u4f60\u5f97\u7ed9\u6211\u60f3\u529e\u6cd5\uff0c\u8981\u4e0d\u4ee5\u540e\u6211\u5c31\u4e00\u76f4\u8ddf\u7740\u4f60\u3002",
			"\u97e9\u6d6a\uff1a\u6211\u9760\uff0c\u4f60\u8fd9\u8001\uff0c\uff0c\uff0c\u8001\uff0c\uff0c\uff0c\u8001\u3002\u3002\u3002\u3002\uff01",
			"\u836f\u8001\uff1a\u6211\u8fd8\u9760\uff0c\u5916\u9762\u5175\u8352\u9a6c\u4e71\uff0c\u4f60\u8ba9\u6211\u4e00\u4e2a\u8001\u4eba\u5bb6\u51fa\u53bb\u9001\u6b7b\u554a\u3002\u8fd8\u662f\u8bf4\u4f60\u8ba9\u6211\u9760\u5728\u963f\u5a46\u7684\u8eab\u8fb9\u8e6d\u8f6f\u996d\uff1f\u4ed6\u65c1\u8fb9\u90a3\u4e2a\u8001\u5934\u4f1a\u5288\u4e86\u6211\u7684\u3002",
			"\u97e9\u6d6a\uff1a\u8001\u4e0d\u6b7b\u3002\u3002\u3002",
			"\u836f\u8001\uff1a\u81ed\u5c0f\u5b50\uff0c\u8fd9\u6837\u5427\uff0c\u8981\u4e0d\u4f60\u7b54\u5e94\u6211\u4e00\u4ef6\u4e8b\u3002\u8fd9\u4ef6\u4e8b\u7edd\u5bf9\u5bf9\u4f60\u6709\u597d\u5904\u3002\u767e\u5229\u65e0\u4e00\u5bb3\u3002",
			"\u97e9\u6d6a\uff1a\u8bf4\u5427\uff0c\u4ec0\u4e48\u4e8b\uff01",
			"\u836f\u8001\uff1a\u6211\u5462\uff0c\u5176\u5b9e\u6709\u4e00\u4e2a\u513f\u5b50\uff0c\u54ce\uff0c\u6211\u7684\u5fc3\u75c5\u554a\uff0c\u5f53\u5e74\u6211\u4f8d\u5949\u91ce\u732a\u738b\u7684\u65f6\u5019\u88ab\u72fc\u738b\u770b\u4e2d\uff0c\u7ed3\u679c\u72fc\u738b\u5c31\u628a\u6211\u5e26\u8d70\u4e86\uff0c\u6211\u53ef\u601c\u7684\u513f\u5b50\u5374\u8fd8\u5728\u91ce\u732a\u738b\u54ea\u91cc\u3002\u4f46\u6211\u4f3c\u4e4e\u542c\u8bf4\u91ce\u732a\u738b\u6218\u6b7b\u4e86\uff0c\u6211\u90a3\u53ef\u601c\u7684\u513f\u5374\u6ca1\u6765\u627e\u6211\u3002\u4e5f\u4e0d\u77e5\u9053\u53bb\u4e86\u4ec0\u4e48\u5730\u65b9\u3002\u4f60\u8bf4\u8ba9\u6211\u600e\u4e48\u6d3b\u3002",
			"\u97e9\u6d6a\uff1a\u660e\u767d\u4e86\uff0c\u53c8\u662f\u627e\u4eba\uff0c\u627e\u4f60\u513f\uff0c\u5bf9\u5427?",
			"\u836f\u8001\uff1a\u6211\u559c\u6b22\u8ddf\u806a\u660e\u4eba\u8bf4\u8bdd\uff0c\u6211\u4e0d\u4f1a\u4e8f\u5f85\u4f60\u7684\u3002",
			"\u97e9\u6d6a\uff1a\u884c\uff0c\u7b49\u6211\u53bb\u770b\u770b\uff0c\u4f60\u53ef\u4e0d\u8981\u8ddf\u7740\u6211\uff0c\u5916\u9762\u6211\u4e0d\u4e00\u5b9a\u4fdd\u7684\u4e86\u4f60\u3002",
			"\u836f\u8001\uff1a\u5475\u5475\uff0c\u4e0d\u4f1a\u4e0d\u4f1a\u3002\u6211\u5c31\u5728\u6751\u5b50\u7b49\u4f60\u6d88\u606f\u3002",
			"\u97e9\u6d6a\uff1a\u55ef\u3002"},
			{"\u94c1\u5320\uff1a\u6211\u600e\u4e48\u5728\u8fd9\u91cc\uff1f",
			"\u97e9\u6d6a\uff1a\u4f60\u662f\u90a3\u4e2a\u8001\u5934\u7684\u513f\u5b50\u5427\u3002\u4e0d\u8981\u81ea\u8a00\u81ea\u8bed\u4e86\u3002\u8ddf\u6211\u56de\u53bb\u5427\uff0c\uff08\u8fd9\u7537\u7684\u5e74\u7eaa\u4e5f\u4e0d\u5c0f\u4e86\uff0c\u90a3\u8001\u5934\u5f97\u591a\u5927\u5e74\u7eaa\uff1f)",
			"\u94c1\u5320\uff1a\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f"},
			{"\u97e9\u6d6a\uff1a\u8001\u5934\uff0c\u4f60\u770b\u4ed6\u662f\u4e0d\u662f\u513f\u5b50?",
			"\u836f\u8001\uff1a\u5c0f\u5b50\uff0c\u771f\u6709\u4f60\u7684\uff0c\u4ed6\u5c31\u662f\u6211\u7684\u513f\uff0c\u53ea\u662f\u600e\u4e48\u53d8\u6210\u8fd9\u5e45\u6a21\u6837\u4e86\uff1f",
			"\u94c1\u5320\uff1a\u4f60\u662f\u8c01\uff1f",
			"\u97e9\u6d6a\uff1a\u4f60\u4eec\u6162\u6162\u53d9\u65e7\uff0c\u6211\u53ef\u6ca1\u8fd9\u95f2\u529f\u592b\u966a\u4f60\u4eec\u8ba4\u4eb2\u3002",
			"\u836f\u8001\uff1a\u81ed\u5c0f\u5b50\uff0c\u813e\u6c14\u4e00\u6837\u4e00\u6837\u7684\uff0c\u597d\uff0c\u8fd9\u662f\u51b0\u84dd\u77f3,\u51b0\u6676\u77f3,\u51b0\u7389\u77f3,\u8d64\u708e\u77f3,\u91d1\u521a\u77f3,\u54045\u4e2a\uff0c\u662f\u7ed9\u4f60\u7684\u62a5\u916c\u3002\u8fdb\u5316\u77f3\u53ef\u4ee5\u8ba9\u4f60\u7684\u88c5\u5907\u6b66\u5668\u8fdb\u5316\u5230\u795e\u5668\u7ea7\u522b\uff01\uff01",
			"\u97e9\u6d6a\uff1a\u5475\u5475\uff0c\u8fd9\u624d\u50cf\u6837\u3002",
			"\u97e9\u6d6a\uff1a\u54a6\uff0c\u7ec8\u4e8e\u4e0d\u8981\u6211\u518d\u6551\u4eba\u4e86\uff01\u8212\u670d\u3002\u6211\u8be5\u4e13\u5fc3\u53bb\u5bfb\u627e\u6211\u7684\u4f0a\u513f\u4e86\u3002"},
			{"\u9738\u59ec\uff1a\u597d\u5c0f\u5b50\uff0c\u6211\u603b\u7b97\u6ca1\u770b\u9519\u4f60\uff0c\u8fd9\u4e00\u5929\u6211\u671f\u5f85\u8bb8\u4e45\u4e86\u3002\u51a5\u72fc\uff0c\u4f60\u7684\u672b\u65e5\u5c31\u8981\u6765\u4e86\u3002\u7236\u4eb2\uff01\u7b49\u6211\uff01",
			"\u97e9\u6d6a\uff1a\u6211\u600e\u4e48\u611f\u89c9\u6709\u70b9\u4e0d\u5bf9\u3002",
			"\u9738\u59ec\uff1a\u8d70\u5427\uff0c\u53bb\u795e\u6bbf\u3002"},
			{"\u9738\u59ec\uff1a\u6211\u5148\u63d0\u9192\u4f60\u4e00\u4e0b\uff0c\u795e\u6bbf\u6709\u4e09\u5c42\uff0c\u51a5\u72fc\u5728\u6700\u9876\u5c42\uff0c\u4e0b\u9762\u4e24\u5c42\u88ab\u5de6\u53f3\u62a4\u6cd5\u770b\u7ba1\u3002\u4f60\u5fc5\u987b\u5c0f\u5fc3\uff0c\u4ed6\u4eec\u975e\u5e38\u5f3a\u5927\u3002\u73b0\u5728\u6211\u5148\u53bb\u4f1a\u4f1a\u4ed6\u4eec\uff0c\u4f60\u8d76\u7d27\u8ddf\u4e0a\u6765\u3002",
			"\u97e9\u6d6a\uff1a\u4f60\u4e00\u4e2a\u4eba\u884c\u5417\uff1f\u901e\u80fd\u3002"},
			{"\u9738\u59ec\uff1a\u5c0f\u5b50\uff0c\u4f60\u901f\u5ea6\u600e\u4e48\u8fd9\u4e48\u6162\uff0c\u6211\u6709\u70b9\u6297\u4e0d\u4f4f\u4e86\uff0c\u4ed6\u592a\u5f3a\u5927\u4e86\uff0c\u73b0\u5728\u6211\u624d\u660e\u767d\uff0c\u539f\u6765\u4f60\u7684\u5c0f\u5973\u53cb\uff0c\u4e3a\u4ec0\u4e48\u4f1a\u88ab\u6293\u5230\u8fd9\u91cc\u4e86\u3002",
			"\u97e9\u6d6a\uff1a\u4e3a\u4ec0\u4e48\uff1f",
			"\u9738\u59ec\uff1a\u5979\uff0c\u5979\u5c45\u7136\u53ef\u4ee5\u5c06\u5f02\u754c\u80fd\u91cf\u4f20\u9001\u5230\u6211\u4eec\u8fd9\u4e2a\u661f\u7403\uff0c\u5982\u6b64\u5f3a\u5927\u7684\u80fd\u529b\u5374\u88ab\u51a5\u72fc\u6240\u63a7\u5236\uff0c\u73b0\u5728\u552f\u4e00\u7684\u529e\u6cd5\u5c31\u662f\u5148\u5c06\u4f60\u7684\u5c0f\u5973\u53cb\u5524\u9192\u3002\u5426\u5219\u540e\u60a3\u65e0\u7a77\u3002",
			"\u97e9\u6d6a\uff1a\u4ec0\u4e48\uff1f\u5feb\u70b9\u544a\u8bc9\u6211\u8be5\u600e\u4e48\u529e\uff0c\u600e\u4e48\u505a\u624d\u80fd\u5524\u9192\u4f0a\u513f\uff1f",
			"\u9738\u59ec\uff1a\u8fd9\uff0c\uff0c\uff0c\uff0c\u5fc5\u987b\u7528\u7231\u7684\u529b\u91cf\u3002",
			"\u97e9\u6d6a\uff1a\u8fd9\u79cd\u65f6\u5019\u4f60\u8fd8\u5f00\u4ec0\u4e48\u73a9\u7b11\u3002",
			"\u9738\u59ec\uff1a\u6211\u6ca1\u5f00\u73a9\u7b11\uff0c\u8fd9\u4e2a\uff0c\u4f60\u81ea\u5df1\u770b\u7740\u529e\uff0c\u4e00\u65e6\u6211\u4eec\u8ddf\u51a5\u72fc\u5f00\u6218\uff0c\u4f60\u7684\u5c0f\u5973\u53cb\u80af\u6709\u53ef\u80fd\u88ab\u80fd\u91cf\u53cd\u566c\uff0c\u5fc5\u5c06\u7206\u4f53\u800c\u4ea1\u3002\u5982\u679c\u4e0d\u5524\u9192\u4ed6\uff0c\u6211\u4eec\u5374\u4f1a\u6218\u6b7b\u3002\u4f60\u9009\u62e9\u5427\u3002\t",
			"\u97e9\u6d6a\uff1a\u6df7\u86cb\uff01\u4ec0\u4e48\u7231\u7684\u529b\u91cf\u554a\u3002\u4f60\u8ba9\u6211\u600e\u4e48\u505a\u554a\uff01\uff01\u4f0a\u513f\uff01\u6c42\u6c42\u4f60\u5feb\u9192\u8fc7\u6765\u5427\u3002",
			"\u4f0a\u4f9d\uff1a\u55ef\uff1f\u8c01\u5728\u53eb\u6211\uff1f\u6211\u7684\u5934\u597d\u660f\u3002",
			"\u97e9\u6d6a\uff1a\u9760\uff0c\u4e0d\u662f\u5427\uff0c\u8fd9\u5c31\u662f\u7231\u7684\u529b\u91cf\uff1f",
			"\u9738\u59ec\uff1a\u5c0f\u5b50\uff0c\u8981\u4e0d\u662f\u4f60\u5c0f\u5973\u53cb\u5bf9\u4f60\u4e5f\u6709\u60c5\u4e49\uff0c\u5c31\u4f60\u4e00\u53e5\u8bdd\u80fd\u53eb\u9192\uff0c\u505a\u68a6\u3002",
			"\u97e9\u6d6a\uff1a\u90fd\u662f\u4f60\u8fd9\u6df7\u86cb\uff0c\u51a5\u72fc\uff0c\u53d7\u6b7b\u5427\u3002",
			"\u51a5\u72fc:\u54fc\uff0c\u7834\u574f\u6211\u7684\u597d\u4e8b\uff0c\u7ed9\u6211\u5168\u90e8\u706d\u4ea1\u5427\u3002"},
			{"\u9738\u59ec\uff1a\u54c8\u54c8\uff0c\u8fd9\u4e00\u5929\u7ec8\u4e8e\u5b9e\u73b0\u4e86\uff0c\u5b9e\u73b0\u4e86\uff0c\u7236\u4eb2\uff0c\u4f60\u5728\u54ea\u91cc\uff1f",
			"\u4e3b\u89d2\uff1a\u7d2f\u6b7b\u6211\u4e86\uff0c\u4f0a\u513f\uff0c\u4f60\u597d\u5417\uff1f",
			"\u4f0a\u4f9d\uff1a...........",
			"\u9738\u59ec\uff1a\u5c0f\u5b50\uff0c\u4e8b\u60c5\u8fd8\u6ca1\u5b8c\uff0c\u4f60\u7684\u5c0f\u5973\u53cb\u6211\u8981\u4e86\uff0c\u54fc\uff0c\u5728\u6ca1\u627e\u5230\u6211\u7236\u4eb2\u4e4b\u524d\uff0c\u6700\u597d\u522b\u6765\u70e6\u6211\u3002\u54c8\u54c8\u54c8\u54c8\uff0c\u5927\u9646\u4ece\u6b64\u6211\u4e3a\u7687\u3002",
			"\u7cfb\u7edf\u63d0\u793a:\u8fd9\u4e2a\u65f6\u5019\uff0c\u5f02\u754c\u5927\u95e8\u7a81\u7136\u5f00\u4e86\uff0c\u9738\u59ec\u631f\u6301\u4f0a\u4f9d\u8fdb\u5165\u5230\u5f02\u754c\u5927\u95e8\u3002\u97e9\u6d6a\u7684\u80fd\u91cf\u6d88\u8017\u592a\u591a\uff0c\u52c9\u5f3a\u6491\u8d77\u8eab\u4f53\uff0c\u773c\u7741\u7741\u770b\u7740\u4f0a\u4f9d\u88ab\u631f\u6301\u8fdb\u5165\u4e86\u5f02\u754c\uff0c\u5f02\u754c\u7684\u5927\u95e8\u5c31\u8fd9\u4e48\u5173\u95ed\u4e86\u97e9\u6d6a\u4f24\u5fc3\u7684\u54ac\u7740\u7259\uff0c\u722c\u8d77\u8eab\u6765\uff0c\u9eef\u7136\u7684\u79bb\u5f00\u4e86\u795e\u6bbf\uff0c\u53cc\u624b\u7d27\u7d27\u7684\u63e1\u7740\u62f3\u5934\uff0c\u6709\u751f\u4e4b\u6765\u7b2c\u4e00\u6b21\u8fd9\u4e48\u6124\u6012\uff0c\u4ed6\u771f\u7684\u6012\u4e86\u3002\u5c31\u8fd9\u6837\uff0c\u4e24\u4e2a\u5fc3\u7231\u7684\u4eba\u547d\u8fd0\u5728\u8fd9\u4e00\u77ac\u95f4\uff0c\u5206\u8def\u800c\u884c\uff0c\u7a76\u7adf\u8fd9\u662f\u547d\u8fd0\u7684\u6349\u5f04\u8fd8\u662f\u4e0a\u5929\u7684\u5b89\u6392\uff0c\u656c\u8bf7\u671f\u5f85\uff0c\u72fc\u9b42\u78342\u9707\u64bc\u964d\u4e34\uff01"},
			{"\u9738\u59ec\uff1a\u72fc\u795e\u6bbf\u5df2\u5f00\u542f\uff0c\u8d76\u7d27\u53bb\u627e\u4f60\u7684\u5c0f\u5973\u670b\u53cb\u3002"},
			{"\u7cfb\u7edf\u63d0\u793a:\u8fd9\u4e2a\u65f6\u5019\uff0c\u5f02\u754c\u5927\u95e8\u7a81\u7136\u5f00\u4e86\uff0c\u9738\u59ec\u631f\u6301\u4f0a\u4f9d\u8fdb\u5165\u5230\u5f02\u754c\u5927\u95e8\u3002\u97e9\u6d6a\u7684\u80fd\u91cf\u6d88\u8017\u592a\u591a\uff0c\u52c9\u5f3a\u6491\u8d77\u8eab\u4f53\uff0c\u773c\u7741\u7741\u770b\u7740\u4f0a\u4f9d\u88ab\u631f\u6301\u8fdb\u5165\u4e86\u5f02\u754c\uff0c\u5f02\u754c\u7684\u5927\u95e8\u5c31\u8fd9\u4e48\u5173\u95ed\u4e86\u97e9\u6d6a\u4f24\u5fc3\u7684\u54ac\u7740\u7259\uff0c\u722c\u8d77\u8eab\u6765\uff0c\u9eef\u7136\u7684\u79bb\u5f00\u4e86\u795e\u6bbf\uff0c\u53cc\u624b\u7d27\u7d27\u7684\u63e1\u7740\u62f3\u5934\uff0c\u6709\u751f\u4e4b\u6765\u7b2c\u4e00\u6b21\u8fd9\u4e48\u6124\u6012\uff0c\u4ed6\u771f\u7684\u6012\u4e86\u3002\u5c31\u8fd9\u6837\uff0c\u4e24\u4e2a\u5fc3\u7231\u7684\u4eba\u547d\u8fd0\u5728\u8fd9\u4e00\u77ac\u95f4\uff0c\u5206\u8def\u800c\u884c\uff0c\u7a76\u7adf\u8fd9\u662f\u547d\u8fd0\u7684\u6349\u5f04\u8fd8\u662f\u4e0a\u5929\u7684\u5b89\u6392\uff0c\u656c\u8bf7\u671f\u5f85\uff0c\u72fc\u9b42\u78342\u9707\u64bc\u964d\u4e34\uff01"},
			{"\u7cfb\u7edf\u63d0\u793a\uff1a\u836f\u8001\u627e\u4f60\u6709\u4e8b\u5e2e\u5fd9\u3002"},
			{"\u9738\u59ec\uff1a\u54c8\u54c8\uff01\uff01\u5230\u72fc\u795e2\u53bb\u6551\u4f60\u7684\u5973\u670b\u53cb\uff01\uff01"},
			{"\u9738\u59ec\uff1a\u4f9d\u4f9d\u88ab\u9b54\u738b\u6349\u8d70\u4e86\uff0c\u5feb\u901a\u8fc7\u524d\u65b9\u7684\u4f20\u9001\u95e8\uff0c\u524d\u53bb\u8425\u6551!!"},
			{"\u9738\u59ec\uff1a\u4f60\u73b0\u5728\u80fd\u529b\u8fd8\u592a\u5f31\uff0c\u6211\u5148\u77ed\u65f6\u95f4\u6fc0\u6d3b\u4f60\u7684\u7279\u6b8a\u6280\u80fd\u4f7f\u7528\u80fd\u529b\uff0c\u6765\u6218\u80dc\u524d\u9762\u7684\u602a\u7269\u5427!!"},
			{"\u97e9\u6d6a\uff1a\u6211\u611f\u89c9\u8eab\u4f53\u5145\u6ee1\u4e86\u529b\u91cf\uff01\uff01\uff01\uff01"},
			{"\u9738\u59ec\uff1a\u5f88\u4e0d\u9519!!\u6211\u60f3\u4f60\u5df2\u7ecf\u9002\u5e94\u4e86\u8fd9\u4e2a\u4e16\u754c\u4e86\uff01\u5c11\u5e74\uff01\u53bb\u6551\u4f60\u5973\u670b\u53cb\u5427\uff01\uff01"},
			{"\u9738\u59ec\uff1a\u97e9\u72fc\uff01\uff01\u5c0f\u5fc3\uff0c\u9ed1\u7687\u7684\u6b8b\u5f71\u8981\u9003\u8d70\uff01\uff01\u5982\u679c\u628a\u4ed6\u6740\u6b7b\u4f1a\u5927\u5927\u51cf\u5f31\u9ed1\u7687\u7684\u529f\u529b\uff01"},
			{"\u9ed1\u8863\u4eba\uff1a\u97e9\u72fc\uff01\uff01\u6740\u6211\u6b8b\u5f71\uff0c\u6211\u5728\u72fc\u9b42\u6bbf\u7b49\u4f60\u6765\uff01\uff01\u54c8\u54c8\u54c8\u54c8\uff01\uff01"},
			{"\u9738\u59ec\uff1a\u97e9\u72fc\uff01\uff01\u5c0f\u5fc3\uff0c\u9ed1\u7687\u7684\u6b8b\u5f71\u8981\u9003\u8d70\uff01\uff01\u5982\u679c\u628a\u4ed6\u6740\u6b7b\u4f1a\u5927\u5927\u9ed1\u7687\u7684\u529f\u529b\uff01"},
			};

	/* 技能说明 */
	public static final String[] skillDescriptions = {
			"\u8fc5\u51b2\uff0c\u50cf\u524d\u51b2\u950b\uff0c\u6495\u88c2\u654c\u4eba\uff0c\u7fa4\u653b",
			"\u821e\u523a\uff0c\u7528\u5251\u8fde\u7eed\u523a\u51fa\uff0c\u5355\u653b",
			"\u9738\u6740\uff0c\u7528\u5251\u64a9\u8d77\u654c\u4eba\u518d\u91cd\u91cd\u7684\u7838\u51fb\uff01\u8303\u56f4\u653b\u51fb",
			"\u8ffd\u65e5\uff0c\u6325\u51fa\u4e00\u628a\u65cb\u8f6c\u7684\u5251\uff0c\u628a\u654c\u4eba\u64a9\u5411\u534a\u7a7a\uff01\u76f4\u7ebf\u653b\u51fb",
			"\u7384\u51b0\uff0c\u8df3\u8dc3\u780d\u6740\u51fa\u4e00\u9053\u6df1\u84dd\u8272\u7684\u5251\u6c14\uff0c\u76f4\u7ebf\u653b\u51fb",
			"\u5251\u6094\uff0c\u5e7b\u5316\u51fa\u4e00\u9053\u9053\u5206\u8eab\u653b\u51fb\u6bcf\u4e00\u4e2a\u4eba\u654c\u4eba\uff0c\u5168\u5c4f\u653b\u51fb" };

	/* 技能名称 */
	public static final String[] skillNames = { "\u8fc5\u51b2:", "\u821e\u523a:", "\u9738\u6740:", "\u8ffd\u65e5:",
			"\u7384\u51b0:", "\u5251\u6094:" };

	/**
	 * Starts at -1, outside the 0 to 5 range that the six-entry skill arrays accept, so it cannot
	 * be used as an index into them until code assigns a real skill.
	 */
	public static int selectedSkill = -1;

	/* 统计钥匙数量 */
	public static int countKeys(int keyIndex) {
		// itemDescriptions row 7 has two entries, so key indexes 0 and 1 have text to show.
		int count = 0;
		// Only bag 2 is searched, so a category-7 entry stored in any other bag is never counted.
		for (int i = 0; i < bags[2].size(); i++) {
			int[] item = (int[]) bags[2].get(i);
			// Each matching entry adds exactly one, whatever its field 2 holds. Two keys are
			// therefore two separate list entries, not one entry with a count of 2.
			if (item[0] == 7 && item[1] == keyIndex) {
				count++;
			}
		}
		return count;
	}

	/* 毫秒转换为 mm:ss */
	public static String formatTime(long millis) {
		// Integer division drops the milliseconds: 125000 ms is 125 s, which is 2 minutes and 5
		// seconds. Minutes are never folded into hours, so 6000000 ms comes out as 100:00.
		int minutes = (int) (millis / 1000L) / 60;
		// The seconds are the whole seconds modulo 60. For example, 59999 ms gives 59 and prints
		// as 00:59, not 01:00.
		int seconds = (int) (millis / 1000L % 60L);
		// A leading zero is added only below 10, so 9 prints as 09 and 10 prints unchanged. The
		// result is at least five characters, and longer once minutes reach 100.
		return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
				+ (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
	}

	/* 套装加成说明文字 */
	public static String getSetBonusText(int[] item, int tier) {
		// tier 0, 1 or 2 picks the bonus for 2, 4 or 6 pieces, at columns tier*2 (the type) and
		// tier*2+1 (the value). Example: item[1] = 3 and tier 2 read columns 4 and 5 of row 3,
		// giving type 5 and value 150. setBonusTable has 11 rows, so an item whose set index is 11
		// throws here.
		int type = setBonusTable[item[1]][tier * 2 + 0];
		int value = setBonusTable[item[1]][tier * 2 + 1];
		String text = "";
		// The type codes are the same 0 to 7 indexes that calcSetBonuses adds into setBonusTotals.
		// A type outside that range leaves the text empty rather than throwing.
		switch (type) {
			case 0:
				text = "\u751f\u547d\u503c+" + value;
				break;
			case 1:
				text = "\u653b\u51fb\u529b+" + value;
				break;
			case 2:
				text = "\u66b4\u51fb\u7387+" + value;
				break;
			case 3:
				text = "\u9632\u5fa1\u529b+" + value;
				break;
			case 4:
				text = "\u66b4\u51fb\u4f24\u5bb3+" + value;
				break;
			case 5:
				text = "\u6280\u80fd\u653b\u51fb\u529b+" + value;
				break;
			case 6:
				text = "\u6280\u80fd\u9632\u5fa1+" + value;
				break;
			case 7:
				text = "\u79fb\u52a8\u901f\u5ea6+" + value;
				break;
			default:
				break;
		}
		return text;
	}

	/* 统计背包中的生命/怒气药水数量并刷新药水按钮 */
	public static void updatePotionCounts() {
		// A fresh local array is filled first and copied into potionCounts at the end. The counts
		// are therefore rebuilt from zero on every call, not added to the previous totals, and the
		// shared array changes only after the scan is done.
		int[][] counts = new int[2][3];
		for (int i = 0; i < bags[0].size(); i++) {
			int[] item = (int[]) bags[0].get(i);
			// Only category-6 entries count. Field 1 is the potion index from 0 to 5: even indexes
			// go to row 0 and odd ones to row 1, with index / 2 as the tier. Field 2, the stack
			// size, is what gets added. Example: two stacks of index 2 holding 3 and 4 give
			// potionCounts[0][1] = 7.
			if (item[0] == 6) {
				if (item[1] == 0) {
					counts[0][0] += item[2];
				} else if (item[1] == 2) {
					counts[0][1] += item[2];
				} else if (item[1] == 4) {
					counts[0][2] += item[2];
				} else if (item[1] == 1) {
					counts[1][0] += item[2];
				} else if (item[1] == 3) {
					counts[1][1] += item[2];
				} else if (item[1] == 5) {
					counts[1][2] += item[2];
				}
			}
		}
		// The six copies replace every cell, so a tier whose potions have all been used reads 0
		// again.
		potionCounts[0][0] = counts[0][0];
		potionCounts[0][1] = counts[0][1];
		potionCounts[0][2] = counts[0][2];
		potionCounts[1][0] = counts[1][0];
		potionCounts[1][1] = counts[1][1];
		potionCounts[1][2] = counts[1][2];
		// Picks the first tier that has stock, lowest first. Example: health counts {0, 3, 5} give
		// hpPotionCount = 3. When all three tiers are 0, the else branch stores tier 2's value,
		// which is 0.
		if (potionCounts[0][0] > 0) {
			hpPotionCount = potionCounts[0][0];
		} else if (potionCounts[0][1] > 0) {
			hpPotionCount = potionCounts[0][1];
		} else {
			hpPotionCount = potionCounts[0][2];
		}
		// Same lowest-tier-first rule for the rage row. Counts {2, 0, 9} give ragePotionCount = 2.
		if (potionCounts[1][0] > 0) {
			ragePotionCount = potionCounts[1][0];
		} else if (potionCounts[1][1] > 0) {
			ragePotionCount = potionCounts[1][1];
		} else {
			ragePotionCount = potionCounts[1][2];
		}
		// Both labels may be null, and then only the static counts change. When a label exists, it
		// receives the same value that was just stored in the matching field.
		if (GameScene.ragePotionLabel != null) {
			GameScene.ragePotionLabel.setValueAligned(ragePotionCount, 1);
		}
		if (GameScene.hpPotionLabel != null) {
			GameScene.hpPotionLabel.setValueAligned(hpPotionCount, 1);
		}
	}

	/** 显示 Toast */
	public static void showToast(String msg, int duration) {
		// runOnUiThread hands the ToastTask to the Android UI thread, so a toast can be requested
		// from code running on any other thread, such as the game loop.
		GameEngine.getInstance().getActivity().runOnUiThread(new ToastTask(msg, duration));
	}

	/* 根据说话人返回 {头像序号, 横坐标} */
	public static float[] getSpeakerInfo(String name) {
		// Index 0 is the portrait number, left at -1 when the name matches none of the cases.
		// Index 1 is an x position, either 0 or GameConfig.screenWidth, and stays 0 for an unknown
		// name.
		float[] info = new float[2];
		info[0] = -1.0F;
		// Each test compares the whole string with equals, so the name must match exactly, with no
		// extra characters around it. A null name throws NullPointerException here. The ifs are
		// independent, but every literal is different, so at most one of them matches.
		if (name.equals("\u97e9\u6d6a")) {
			info[0] = 0.0F;
			info[1] = 0.0F;
		}
		if (name.equals("\u5c39\u4f9d")) {
			info[0] = 1.0F;
			info[1] = GameConfig.screenWidth;
		}
		// Two different names share portrait 2 and the right-hand x.
		if (name.equals("\u5973\u5b69") || name.equals("\u9738\u59ec")) {
			info[0] = 2.0F;
			info[1] = GameConfig.screenWidth;
		}
		if (name.equals("\u7d2b\u8863")) {
			info[0] = 3.0F;
			info[1] = 0.0F;
		}
		return info;
	}

	/* 统计复活丹数量 */
	public static int countRevivePills() {
		// Only bag 0 is searched, and only field 0 is read.
		int count = 0;
		for (int i = 0; i < bags[0].size(); i++) {
			// Each category-8 entry counts once, whatever its field 2 holds. itemDescriptions row
			// 8 has a single entry, so there is one kind of this item.
			if (((int[]) bags[0].get(i))[0] == 8) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Removes at most one key: the first entry in bag 2 with category 7 and the given index,
	 * whatever its field 2 holds. If nothing matches, the bag is left as it was. The method makes
	 * no BagPanel or potion refresh call.
	 */
	public static void removeKey(int keyIndex) {
		for (int i = 0; i < bags[2].size(); i++) {
			int[] item = (int[]) bags[2].get(i);
			if (item[0] == 7 && item[1] == keyIndex) {
				// remove(Object) matches by equals, which for an int[] means the same array
				// object, so exactly this entry is dropped. The break then ends the loop before it
				// reads the shifted list.
				bags[2].remove(item);
				break;
			}
		}
	}

	public static void showTip(String message) {
		TipDialog.getInstance().show("tishimap", message, 2, new NoopActionListener());
	}

	/**
	 * Entries are int arrays whose field 0 is the category. Other methods here read field 1 as the
	 * index within the category and field 2 as a stack size in bag 0 or a worn flag in bag 1.
	 */
	public static void addItem(int[] item, int bag) {
		// Adds the caller's array itself, not a copy, so later changes to that array show up in
		// the bag. bag must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		bags[bag].add(item);
		// The bag panel is updated and redrawn on every add, before any potion recount.
		BagPanel.update();
		BagPanel.redraw();
		// These prints go to standard output on every add.
		System.out.println("index_type==" + bag);
		System.out.println("Const.bagArrays[index_type]==" + bags[bag].size());
		// Only bag 0 triggers a recount, because updatePotionCounts reads bags[0] alone. Potion
		// entries added to another bag are never counted.
		if (bag == 0) {
			System.out.println("SLLSLS");
			updatePotionCounts();
		}
	}

	/* 把数字按十进制位拆成字节数组 */
	public static final byte[] toDigits(long value) {
		// Example: 407 becomes the string "407" and then {4, 0, 7}; 0 gives {0}. A negative value
		// puts '-' first, and Integer.parseInt("-") throws NumberFormatException, so value must be
		// 0 or more.
		String text = String.valueOf(value);
		int length = text.length();
		byte[] digits = new byte[length];
		for (int i = 0; i < length; i++) {
			// Each character is parsed on its own, so every byte is a single digit from 0 to 9,
			// and the array length equals the number of decimal digits.
			digits[i] = (byte) Integer.parseInt(text.substring(i, i + 1));
		}
		return digits;
	}

	/**
	 * Drops the whole first category-8 entry in bag 0 instead of decrementing field 2 as
	 * consumeItem does. Unlike consumeItem, it calls neither BagPanel nor updatePotionCounts, so
	 * the caller refreshes the display when needed.
	 */
	public static void removeRevivePill() {
		for (int i = 0; i < bags[0].size(); i++) {
			int[] item = (int[]) bags[0].get(i);
			if (item[0] == 8) {
				// remove(Object) removes this exact array, and the break stops the loop before it
				// reads the shifted list.
				bags[0].remove(item);
				break;
			}
		}
	}

	public static void addEquipment(int equipmentId) {
		// The set row is equipmentId / 10, so id 37 uses row 3. The sprite is the column of that
		// row for the random slot, and an id of 120 or more is past the twelve rows and throws.
		int slot = MathUtil.randomInt(0, 5);
		int spriteId = equipmentSpriteIds[equipmentId / 10][slot];
		// A new entry is laid out as category 4, set index, worn flag 0 (so it starts unworn),
		// sprite id, its slot, then 9. It goes into bag 1, which gets no potion recount in addItem.
		addItem(new int[]{4, equipmentId / 10, 0, spriteId, slot, 9}, 1);
		BagPanel.update();
		BagPanel.redraw();
	}

	/* 按已穿套装件数（2/4/6件）累计套装加成 */
	public static void calcSetBonuses() {
		// Totals are zeroed first, so each call rebuilds them from what is worn now. Taking a
		// piece off and calling this again drops that piece's bonus.
		for (int i = 0; i < setBonusTotals.length; i++) {
			setBonusTotals[i] = 0;
		}
		// Each set below gets its own pass over the six slot rows from getEquippedItems. Field 0
		// of a row is the category and field 1 the set index.
		int[][] equipped = getEquippedItems();
		int count = 0;
		for (int i = 0; i < equipped.length; i++) {
			// field 0 > 0 skips empty slots, whose field 0 is -1. A piece added by addEquipment
			// has category 4, so it passes when worn.
			if (equipped[i][0] > 0 && equipped[i][1] == 0) {
				count++;
			}
		}
		// The three thresholds add up: six worn pieces of one set pass all three tests and collect
		// every bonus. Example for set 0: four pieces add setBonusTable[0][1] = 200 to total 0 and
		// setBonusTable[0][3] = 100 to total 1.
		if (count >= 2) {
			setBonusTotals[0] += setBonusTable[0][1];
		}
		if (count >= 4) {
			setBonusTotals[1] += setBonusTable[0][3];
		}
		if (count >= 6) {
			// The total index in each block is written by hand and equals the type code in the
			// column just before the value (here column 4 of row 0, which is 3). If a type in
			// setBonusTable changes, the matching index here has to change too, or the bonus lands
			// in the wrong total.
			setBonusTotals[3] += setBonusTable[0][5];
		}
		// count has to be reset here, or set 1's tally would include set 0's pieces.
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 1) {
				count++;
			}
		}
		if (count >= 2) {
			// Set 1 adds to totals 3, 0 and 4, the types in columns 0, 2 and 4 of its row.
			setBonusTotals[3] += setBonusTable[1][1];
		}
		if (count >= 4) {
			setBonusTotals[0] += setBonusTable[1][3];
		}
		if (count >= 6) {
			setBonusTotals[4] += setBonusTable[1][5];
		}
		// Sets are counted separately, so three pieces of set 1 and three of set 2 earn both
		// two-piece bonuses and neither four-piece bonus.
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 2) {
				count++;
			}
		}
		if (count >= 2) {
			// Example: two pieces of set 2 add 400 to total 0. All six pieces also add 150 to
			// total 1 and 5 to total 2.
			setBonusTotals[0] += setBonusTable[2][1];
		}
		if (count >= 4) {
			setBonusTotals[1] += setBonusTable[2][3];
		}
		if (count >= 6) {
			setBonusTotals[2] += setBonusTable[2][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 3) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[0] += setBonusTable[3][1];
		}
		if (count >= 4) {
			setBonusTotals[1] += setBonusTable[3][3];
		}
		if (count >= 6) {
			// Set 3's six-piece bonus adds 150 to total 5, the type in column 4 of row 3.
			setBonusTotals[5] += setBonusTable[3][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 4) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[3] += setBonusTable[4][1];
		}
		if (count >= 4) {
			setBonusTotals[0] += setBonusTable[4][3];
		}
		if (count >= 6) {
			setBonusTotals[1] += setBonusTable[4][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 5) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[1] += setBonusTable[5][1];
		}
		if (count >= 4) {
			setBonusTotals[2] += setBonusTable[5][3];
		}
		if (count >= 6) {
			setBonusTotals[4] += setBonusTable[5][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 6) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[1] += setBonusTable[6][1];
		}
		if (count >= 4) {
			// Set 6's four-piece bonus goes to total 5 and its six-piece bonus to total 2, the
			// reverse of the column order in set 5's block.
			setBonusTotals[5] += setBonusTable[6][3];
		}
		if (count >= 6) {
			setBonusTotals[2] += setBonusTable[6][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 7) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[1] += setBonusTable[7][1];
		}
		if (count >= 4) {
			// Set 7's four-piece bonus is the only place where total 6 is written.
			setBonusTotals[6] += setBonusTable[7][3];
		}
		if (count >= 6) {
			setBonusTotals[0] += setBonusTable[7][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 8) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[1] += setBonusTable[8][1];
		}
		if (count >= 4) {
			setBonusTotals[5] += setBonusTable[8][3];
		}
		if (count >= 6) {
			// Set 8's six-piece bonus is the only place where total 7 is written.
			setBonusTotals[7] += setBonusTable[8][5];
		}
		count = 0;
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 9) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[0] += setBonusTable[9][1];
		}
		if (count >= 4) {
			setBonusTotals[1] += setBonusTable[9][3];
		}
		if (count >= 6) {
			setBonusTotals[5] += setBonusTable[9][5];
		}
		count = 0;
		// Set 10 is the last set counted. setBonusTable has no row 11, so pieces with set index
		// 11, the twelfth row of equipmentStats and equipmentSpriteIds, never add to any total.
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i][0] > 0 && equipped[i][1] == 10) {
				count++;
			}
		}
		if (count >= 2) {
			setBonusTotals[0] += setBonusTable[10][1];
		}
		if (count >= 4) {
			setBonusTotals[1] += setBonusTable[10][3];
		}
		if (count >= 6) {
			setBonusTotals[4] += setBonusTable[10][5];
		}
	}

	public static void consumeItem(int itemIndex) {
		// The loop walks bag 0 from the end. When several stacks share the index, the one nearest
		// the end of the list is the one decremented.
		for (int i = bags[0].size() - 1; i >= 0; i--) {
			int[] item = (int[]) bags[0].get(i);
			// Entries are matched on field 1 alone, for any category except 4. An index that two
			// categories share in bag 0 takes from whichever matching entry comes last in the
			// list.
			if (item[0] != 4 && itemIndex == item[1]) {
				// Field 2 is the stack size. One unit is used from the first matching stack, and a
				// stack that reaches 0 is removed.
				item[2]--;
				// The break right after the removal means the loop never reads an index that
				// remove has shifted.
				if (item[2] == 0) {
					bags[0].remove(item);
				}
				break;
			}
		}
		// These refresh calls run even when nothing matched, so the panel and the potion counts
		// are refreshed on every call.
		BagPanel.update();
		BagPanel.redraw();
		updatePotionCounts();
	}

	/* 已穿装备，按部位索引，未穿的部位为 {-1, -1, ...} */
	public static int[][] getEquippedItems() {
		int i = 0;
		// Each row is 6 ints wide. A slot with nothing worn keeps -1 in fields 0 and 1 and zeros
		// after them, which is how calcSetBonuses tells it apart.
		int[][] equipped = new int[6][6];
		for (int slot = 0; slot < equipped.length; slot++) {
			equipped[slot][0] = -1;
			equipped[slot][1] = -1;
		}
		for (; i < bags[1].size(); i++) {
			int[] item = (int[]) bags[1].get(i);
			// Field 2 equal to 1 marks a worn piece; addEquipment stores 0, so new pieces start
			// unworn. Field 4 is the slot and picks the row. If two worn entries share a slot, the
			// one later in bag 1 overwrites the earlier.
			if (item[2] == 1) {
				// The row becomes the bag's own array, not a copy, so writing into the result
				// changes the bag entry. A field 4 outside 0 to 5 throws
				// ArrayIndexOutOfBoundsException.
				equipped[item[4]] = item;
			}
		}
		return equipped;
	}

	/* 战斗评级：0 最好，4 最差 */
	public static int calcRating() {
		// 3 is the result when no band matches, which happens for a score of 0 or below and for
		// scores from 251 to 500.
		int rating = 3;
		// These prints go to standard output on every rating.
		System.out.println("lianjiNum==" + maxCombo);
		System.out.println("xueRate==" + bloodRate);
		System.out.println("injureNum==" + damageTaken);
		// Score is the combo count times 10, plus bloodRate times 1000, minus the damage taken,
		// cut to an int. Example: 20 combos, bloodRate 0.5 and 30 damage give 200 + 500 - 30 =
		// 670, which falls in 501..750 and rates 2.
		int score = (int) (maxCombo * 10 + bloodRate * 1000.0F - damageTaken);
		System.out.println("score==" + score);
		// Example: 100 combos alone score 1000, which rates 1; 101 combos score 1010, which rates
		// 0. A score of exactly 250 still rates 4.
		if (score > 0 && score <= 250) {
			rating = 4;
		} else if (score <= 251 || score > 500) {
			if (score > 500 && score <= 750) {
				rating = 2;
			} else if (score > 750 && score <= 1000) {
				rating = 1;
			} else if (score > 1000) {
				rating = 0;
			}
		}
		return rating;
	}
}
