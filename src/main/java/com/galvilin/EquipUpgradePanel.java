/*
 * Shows an inventory item in a sliding panel with tabs for its description, strengthening,
 * evolution and an equip comparison, and carries out those actions. The constructor loads the
 * "gooduselayer" layout, which calls back bindMapLayer and bindSprite to build the backdrop,
 * buttons and tab buttons. open stores the item's int array, builds the first view and shows only
 * the tabs allowed for the given mode. Each build method clears mainLayer and iconLayer and
 * refills them, so exactly one view is on screen at a time. Button clicks change the shared
 * InventoryManager bags and gold, rebuild the view, refresh the role's stats and save through
 * GameStorage.
 */
package com.galvilin;

import java.util.ArrayList;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.GroupScene;
import app.game2d.TextNode;
import app.game2d.Texture;
import com.torvatra.game.act.gameplay.GameStorage;
import com.torvatra.game.act.gameplay.InventoryManager;
import com.torvatra.game.act.gameplay.SceneLayers;
import com.torvatra.game.act.gameplay.SoundManager;
import com.torvatra.game.act.gameplay.TipDialog;
import jjx.game.button.CycleButton;
import jjx.game.button.ToggleButton;
import jjx.game.commn.FontHelper;
import jjx.game.commn.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextLabel;
import jjx.game.input.ClickListener;
import jjx.game.input.SceneCallback;
import jjx.game.map.AssetLoader;
import jjx.game.map.MapBase;
import jjx.game.map.MapLayerSpec;
import jjx.game.map.SpriteSpec;

/**
 * Acts as the layout loader's callback target, the listener for its own moves, and the click
 * listener for every button it creates.
 */
public final class EquipUpgradePanel extends MapBase implements SceneCallback, ClickListener {
	/**
	 * Holds every ToggleButton tab created by bindSprite, in layout order; open, buildCompareView
	 * and onButtonClick walk it to show, hide and toggle tabs.
	 */
	private ArrayList choiceButtons;
	public EquipUpgradePanel(GameMenuScreen host) {
		// The list must exist before loadMap runs, because bindSprite adds each tab to it while
		// the layout is being loaded.
		choiceButtons=new ArrayList();
		this.host = host;
		mainLayer=new GroupScene();
		iconLayer=new GroupScene();
		// 加载布局
		AssetLoader.loadMap("gooduselayer", this);
		// The content layers are added after the layout's sprites, so the text and icons built
		// later sit after the backdrop in the child order.
		addChild(mainLayer);
		addChild(iconLayer);
		// If an image fails to load, loadBitmap prints the error and that texture has no image.
		try {
			coinIcon = new Texture(AssetLoader.loadBitmap("cailxtx17.png"));
			emptyStarImage = new Texture(AssetLoader.loadBitmap("xinxinaz002.png"));
			filledStarImage = new Texture(AssetLoader.loadBitmap("xinxinaz001.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private GroupScene mainLayer;
	private GroupScene iconLayer;
	/**
	 * Gives access to the menu's level labels, equipped marks, title bar and the activity's role
	 * and tutorial guide.
	 */
	GameMenuScreen host;
	// 物品bits
	int[] itemState;
	/**
	 * Counts entries in bags[2] whose category is 2 and whose id is type2; with entries
	 * {2,5},{2,5},{3,0} and type2 5 the result is 2.
	 */
	private static int countMaterialType2(int type2) {
		int cnt = 0;
		for (int i = 0; i < InventoryManager.bags[2].size(); i++) {
			int[] tdata = (int[]) InventoryManager.bags[2].get(i);
			if (tdata[0] == 2) {
				if (tdata[1] == type2) {
					cnt++;
				}
			}
		}
		return cnt;
	}
	/**
	 * Same count as countMaterialType2 but over bags[3], matching category 1 and id type1.
	 */
	private static int countMaterialType1(int type1) {
		int cnt = 0;
		for (int i = 0; i < InventoryManager.bags[3].size(); i++) {
			int[] tdata = (int[]) InventoryManager.bags[3].get(i);
			if (tdata[0] == 1) {
				if (tdata[1] == type1) {
					cnt++;
				}
			}
		}
		return cnt;
	}
	/**
	 * Builds the description tab, with an equipment layout for category 4 and a plain four-line
	 * text layout for every other category.
	 */
	private void buildItemPanel() {
		mainLayer.removeAll(true);
		iconLayer.removeAll(true);
		TextNode name = new TextNode(new FontHelper(20));
		FontHelper fh = new FontHelper(16);
		// Equipment shows limit, slot, quality, a star grid for the strengthen level, the slot
		// stat, the set's pieces and its 2, 4 and 6 piece bonuses.
		if(itemState[0]==4){
			// The name is indexed by slot within the tier's description row and colored with the
			// tier's color from effectTable.
			name.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][itemState[4]], InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			TextNode limtitle=new TextNode(fh);
			limtitle.render("限制等级:", 0xFFF39F5F);
			limtitle.setX(getX()+25);
			limtitle.setY(140);
			mainLayer.addChild(limtitle);
			TextNode limit=new TextNode(fh);
			limit.render("无限制", 0xFFFFFFFF);
			// Each value label is placed 20 px right of its title's rendered width, so the title
			// must be rendered before the value is positioned.
			limit.setX(getX()+25+limtitle.getSize().width+20);
			limit.setY(140);
			mainLayer.addChild(limit);
			TextNode typetitle=new TextNode(fh);
			typetitle.render("物品类型:", 0xFFF39F5F);
			typetitle.setX(getX()+25);
			typetitle.setY(167);
			mainLayer.addChild(typetitle);
			TextNode type=new TextNode(fh);
			type.render(InventoryManager.equipmentSlotNames[itemState[4]][0], 0xFFFFFFFF);
			type.setX(getX()+25+typetitle.getSize().width+20);
			type.setY(167);
			mainLayer.addChild(type);
			TextNode qualtitle=new TextNode(fh);
			qualtitle.render("物品等级:", 0xFFF39F5F);
			qualtitle.setX(getX()+25);
			qualtitle.setY(194);
			mainLayer.addChild(qualtitle);
			TextNode qual=new TextNode(fh);
			qual.render(InventoryManager.qualityTiers[itemState[1]][0], 0xFFFFFFFF);
			qual.setX(getX()+25+qualtitle.getSize().width+20);
			qual.setY(194);
			mainLayer.addChild(qual);
			TextNode intentitle=new TextNode(fh);
			intentitle.render("强化等级:", 0xFFF39F5F);
			intentitle.setX(getX()+25);
			intentitle.setY(221);
			mainLayer.addChild(intentitle);
			int i=0;
			for (i = 0; i < 9; i++) {
				// Nine emptyStarImage sprites fill the grid first, then filledStarImage sprites
				// are added over the first itemState[5] cells. The grid is five per row, 25 px
				// apart, with rows 20 px apart, so level 7 covers row 0 fully and two cells of row
				// 1.
				ImageSprite s = new ImageSprite("", emptyStarImage);
				s.setX(getX()+25+75+ (i % 5) * 25);
				s.setY(221-10+ (i / 5) * 20);
				iconLayer.addChild(s);
			}
			for(i=0;i<itemState[5];i++){
				ImageSprite s = new ImageSprite("", filledStarImage);
				s.setX(getX()+25+75+ (i % 5) * 25);
				s.setY(221-10+ (i / 5) * 20);
				iconLayer.addChild(s);
			}
			TextNode effect2attr=new TextNode(new FontHelper(18));
			effect2attr.render(InventoryManager.equipmentSlotNames[itemState[4]][1], 0xffffffff);
			effect2attr.setX(getX()+25);
			effect2attr.setY(221+44);
			mainLayer.addChild(effect2attr);
			TextNode effect2val=new TextNode(fh);
			// The stat comes from slot, tier and strengthen level together; a higher level passed
			// here gives the value shown as the next level on the strengthen tab.
			effect2val.render("+"+InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]), 0xFF1AE555);
			effect2val.setX(getX()+25+effect2attr.getSize().width+5);
			effect2val.setY(221+44);
			mainLayer.addChild(effect2val);
			TextNode chain=new TextNode(fh);
			chain.render("套装物件:", 0xFFFFFFFF);
			chain.setX(getX()+25-5);
			chain.setY(221+44+27);
			mainLayer.addChild(chain);
			int i2=0;
			// Lists every name in this tier's row as the set's pieces, in two columns 72 px apart
			// and rows 22 px apart; i2 = 3 lands in column 1 of row 1.
			for(i2=0;i2<InventoryManager.itemDescriptions[itemState[0]][itemState[1]].length;i2++){
				int color=0xffffffff;
				// The piece in the item's own slot is drawn green and the rest grey.
				if(i2==itemState[4]){
					color=0xFF1AE555;
				}else{
					color=0xFFB6B3AC;
				}
				TextNode nodei2=new TextNode(fh);
				nodei2.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][i2] ,color);
				// The x offset starts from the rendered width of the "套装物件" title, so the list
				// lines up just right of it.
				nodei2.setX(getX()+25+chain.getSize().width-2+(i2%2)*72);
				nodei2.setY(221+44+27+1+(i2/2)*22);
				mainLayer.addChild(nodei2);
			}
			// The second argument picks the bonus tier: 0, 1 and 2 give the texts for the 2, 4 and
			// 6 piece lines below.
			String str2=InventoryManager.getSetBonusText(itemState, 0);
			TextNode chain2=new TextNode(fh);
			chain2.render("2件 套装效果", 0xFFB6B3AC);
			chain2.setX(getX()+25-10);
			chain2.setY(221+44+27+77);
			mainLayer.addChild(chain2);
			TextNode chain2msg=new TextNode(fh);
			chain2msg.render(str2 ,0xFFB6B3AC);
			chain2msg.setX(getX()+25-10+chain2.getSize().width+20);
			chain2msg.setY(221+44+27+77);
			mainLayer.addChild(chain2msg);
			String str4=InventoryManager.getSetBonusText(itemState, 1);
			TextNode chain4=new TextNode(fh);
			chain4.render("4件 套装效果", 0xFFB6B3AC);
			chain4.setX(getX()+25-10);
			chain4.setY(221+44+27+99);
			mainLayer.addChild(chain4);
			TextNode chain4msg=new TextNode(fh);
			chain4msg.render(str4 ,0xFFB6B3AC);
			chain4msg.setX(getX()+25-10+chain4.getSize().width+20);
			chain4msg.setY(221+44+27+99);
			mainLayer.addChild(chain4msg);
			String str6=InventoryManager.getSetBonusText(itemState, 2);
			TextNode chain6=new TextNode(fh);
			chain6.render("6件 套装效果", 0xFFB6B3AC);
			chain6.setX(getX()+25-10);
			chain6.setY(221+44+27+121);
			mainLayer.addChild(chain6);
			TextNode chain6msg=new TextNode(fh);
			chain6msg.render(str6 ,0xFFB6B3AC);
			chain6msg.setX(getX()+25-10+chain6.getSize().width+20);
			chain6msg.setY(221+44+27+121);
			mainLayer.addChild(chain6msg);
		}else{
			// For non-equipment, index 0 of the description row is the name and indexes 1 to 4
			// fill the four text boxes below.
			name.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][0], 0xFF1AE555);
			// Each box is 208 by 50 px and they start 50 px apart, so text longer than a box runs
			// into the next one's area.
			TextLabel tip1 = new TextLabel(getX()+25, 140, 208f, 50f,false);
			tip1.setFont(fh);
			tip1.setText(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][1]);
			mainLayer.addChild(tip1);
			TextLabel tip2 = new TextLabel(getX()+25, 190, 208f, 50f,false);
			tip2.setFont(fh);
			tip2.setText(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][2]);
			mainLayer.addChild(tip2);
			TextLabel tip3 = new TextLabel(getX()+25, 240, 208f, 50f,false);
			tip3.setFont(fh);
			tip3.setText(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][3]);
			mainLayer.addChild(tip3);
			TextLabel tip4 = new TextLabel(getX()+25, 290, 208f, 50f,false);
			tip4.setFont(fh);
			tip4.setText(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][4]);
			mainLayer.addChild(tip4);
		}
		
		// Centers the name in a 230 px wide panel after rendering, when its width is known; a 90
		// px name gives getX()+70.
		name.setX(getX()+(230 - name.getSize().width) / 2);
		name.setY(110);
		mainLayer.addChild(name);
	}
	/**
	 * Builds the equip tab: the item already worn in the same slot (if any), an arrow, the shown
	 * item, the stat change, and an equip or unequip button.
	 */
	private void buildCompareView(){
		mainLayer.removeAll(true);
		iconLayer.removeAll(true);
		// wornItem ends as the first equipped entry whose category is not negative and whose slot
		// equals this item's slot.
		int[][] equippedItems=InventoryManager.getEquippedItems();
		int[] wornItem=null;
		for(int i=0;i<equippedItems.length;i++){
			if(equippedItems[i][0]>=0&&equippedItems[i][4]==itemState[4]){
				wornItem=equippedItems[i];
				break;
			}
		}
		int[][] equipped=InventoryManager.getEquippedItems();
		boolean unequip = false;
		for(int i=0;i<equipped.length;i++){
			// equals on int arrays compares references, so unequip is set only when itemState is
			// the very array held among the equipped items; it then clears wornItem so no
			// comparison is drawn.
			if(equipped[i].equals(itemState)){
				wornItem=null;
				unequip=true;
				break;
			}
		}
		try{
			boolean hasWornItem=false;
			// With a worn item, its icon, name, Lv tag and stat go at the top, and the shown item
			// moves down 70 px below the arrow.
			if(wornItem!=null){
				hasWornItem=true;
				Texture equipment1 = new Texture(AssetLoader.loadBitmap("icon/"+wornItem[3]+".png"));
				ImageSprite old=new ImageSprite("", equipment1);
				old.setX(getX()+25);
				old.setY(120);
				iconLayer.addChild(old);
				TextNode oldname = new TextNode(new FontHelper(20));
				oldname.render(InventoryManager.itemDescriptions[wornItem[0]][wornItem[1]][wornItem[4]], InventoryManager.effectTable[wornItem[0]][wornItem[1]][2]);
				oldname.setX(getX()+25+90);
				oldname.setY(130);
				mainLayer.addChild(oldname);
				// The Lv tag is placed at the icon's bottom-right corner and added as a child of
				// the icon sprite rather than to a layer.
				if(wornItem[5]>=0){
					TextNode oldtag = new TextNode(new FontHelper(12));
					oldtag.render("Lv"+wornItem[5], 0xFFFFFFFF);
					oldtag.setX(getX()+25+old.getSize().width - oldtag.getSize().width);
					oldtag.setY(120+ old.getSize().height - oldtag.getSize().height);
					old.addChild(oldtag);
				}
				TextNode oldeffect = new TextNode(new FontHelper(20));
				oldeffect.render(InventoryManager.equipmentSlotNames[wornItem[4]][1]+InventoryManager.calcEquipmentStat(wornItem[4], wornItem[1], wornItem[5]), InventoryManager.effectTable[wornItem[0]][wornItem[1]][2]);
				oldeffect.setX(getX()+25+90);
				oldeffect.setY(155);
				mainLayer.addChild(oldeffect);
				Texture arrow = new Texture(AssetLoader.loadBitmap("xiangxiadjt001.png"));
				ImageSprite arrwspr=new ImageSprite("", arrow);
				arrwspr.setX(getX()+25+100);
				arrwspr.setY(200);
				iconLayer.addChild(arrwspr);
			}
			int iconY=hasWornItem?140:70;//计算当前要显示的图标标题Y坐标位置
			Texture equipment2 = new Texture(AssetLoader.loadBitmap("icon/"+itemState[3]+".png"));
			ImageSprite wear=new ImageSprite("", equipment2);
			wear.setX(getX()+25);
			wear.setY(iconY+120);
			iconLayer.addChild(wear);
			TextNode wearname = new TextNode(new FontHelper(20));
			wearname.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][itemState[4]], InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			wearname.setX(getX()+25+90);
			wearname.setY(iconY+120+10);
			mainLayer.addChild(wearname);
			if(itemState[5]>=0){
				TextNode wearselect = new TextNode(new FontHelper(12));
				wearselect.render("Lv"+itemState[5], 0xFFFFFFFF);
				wearselect.setX(getX()+25+wear.getSize().width - wearselect.getSize().width);
				wearselect.setY(iconY+120+ wear.getSize().height - wearselect.getSize().height);
				wear.addChild(wearselect);
			}
			TextNode wearname2 = new TextNode(new FontHelper(20));
			wearname2.render(InventoryManager.equipmentSlotNames[itemState[4]][1]+InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]), InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			wearname2.setX(getX()+25+90);
			wearname2.setY(iconY+120+35);
			mainLayer.addChild(wearname2);
			TextNode wearstate = new TextNode(new FontHelper(20));
			int	newStat=InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]);
			// Without a worn item the baseline is 0, so equipping a 30 stat item reads "+30".
			int wornStat=hasWornItem?InventoryManager.calcEquipmentStat(wornItem[4], wornItem[1], wornItem[5]):0;
			int change=newStat-wornStat;
			// Shows newStat minus wornStat. Replacing a 45 with a 30 gives change=-15, shown as
			// " -15". When unequipping, wornItem is null, so wornStat is 0 and a stat of 30 shows
			// "-30".
			wearstate.render((unequip?"卸下后":(hasWornItem?"替换后":"装备后"))+InventoryManager.equipmentSlotNames[itemState[4]][1]+(unequip?"-":(change<0?" -":" +"))+Math.abs(change), InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			wearstate.setX(getX()+25);
			wearstate.setY(iconY+120+90);
			mainLayer.addChild(wearstate);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The button's name decides which onButtonClick branch runs: button_zbxiaz unequips,
		// button_wupzhuangb equips.
		CycleButton equipAction=new CycleButton( unequip?"button_zbxiaz":"button_wupzhuangb",host);
		equipAction.setBounds(156,62);
		equipAction.setX(getX()+115);
		equipAction.setY(440f);
		equipAction.clickListener = this;
		iconLayer.addChild(equipAction);
		// Marks every tab as not current, then the equip tab as current, so the tab row matches
		// this view however it was reached.
		for(int i=0;i<choiceButtons.size();i++){
			ToggleButton tb=(ToggleButton)choiceButtons.get(i);
			tb.setToggled(true);
		}
		for(int i=0;i<choiceButtons.size();i++){
			ToggleButton tb=(ToggleButton)choiceButtons.get(i);
			if(tb.getName().equals("choicte_zhuangbc")){
				tb.setToggled(false);
				break;
			}
		}
	}
	
	@Override
	public final void onScaleEnd() {}
	/**
	 * Set by open and read only by onMoveEnd.
	 */
	private int mode;//模式
	@Override
	public final void onMoveEnd(int tag) {
		// Reacts only to tag -10, with isTutorialActive set and the panel opened in mode 1. The
		// delayed TutorialAdvanceTask is scheduled only when defaultSpeed is 1.
		if ((tag == -10) && (InventoryManager.isTutorialActive)
				&&mode==1) {
			host.activity.guide.advance(false, false);
			if (InventoryManager.defaultSpeed==1){
				Timer timer = new Timer();
				timer.schedule(new TutorialAdvanceTask(this, timer),200L);
			}
		}
	}
	/**
	 * mode picks the visible tabs; data[0] of 4 opens on the equip tab, anything else on the
	 * description tab.
	 */
	public final void open(int mode,int[] data) {
		this.itemState=data;
		if(this.itemState[0]==4){
			buildCompareView();
		}else{
			buildItemPanel();
		}
		// The move end listener is set just after moveTo is started, before the rest of open
		// returns.
		setVisible(true);
		moveTo(-10, 10, getY(), 3f, 1f);
		setMoveEndListener(this);
		this.mode=mode;
		// Hides every tab first, then shows only those the mode allows; a mode other than 0 to 3
		// leaves every tab hidden.
		for(int i=0;i<choiceButtons.size();i++){
			ToggleButton tb=(ToggleButton)choiceButtons.get(i);
			tb.setVisible(false);
		}
		for(int i=0;i<choiceButtons.size();i++){
			ToggleButton tb=(ToggleButton)choiceButtons.get(i);
			// Mode 1 shows description, strengthen, evolve and equip tabs; modes 0 and 3 show only
			// description; mode 2 shows description and the hechengwa tab.
			if(mode==1){
				if(tb.getName().equals("choicte_jieshao")||
				   tb.getName().equals("choicte_qianghuace")||
				   tb.getName().equals("choicte_jieshaocl")||
				   tb.getName().equals("choicte_zhuangbc")){
					tb.setVisible(true);
				}
			}else if(mode==0||mode==3){
				if(tb.getName().equals("choicte_jieshao")){
					tb.setVisible(true);
				}
			}else if(mode==2){
				if(tb.getName().equals("choicte_jieshao")||
				   tb.getName().equals("choicte_hechengwa")){
					tb.setVisible(true);
				}
			}
		}
	}
	@Override
	public final void release(GL10 gl) {
		mainLayer.removeAll(true);
		iconLayer.removeAll(true);
		// The star and coin textures are freed here too, as the current view may hold none of them.
		if (emptyStarImage != null)
			emptyStarImage.release(gl);
		if (filledStarImage != null)
			filledStarImage.release(gl);
		if (coinIcon != null)
			coinIcon.release(gl);
	}
	private Texture coinIcon;
	private Texture emptyStarImage;
	private Texture filledStarImage;
	@Override
	public final void onButtonClick(jjx.game.input.Node sender) {
		// tab is the view a tab click picks, -1 when no tab was clicked. Tab clicks never change
		// the mode field, which keeps the value from open.
		int tab=-1;
		if (sender.getName().equals("button_tieqianghuaxa")) {
			// While isTutorialActive is set the upgrade runs at once. Otherwise it goes through a confirm
			// dialog that hands off to LevelUpgradeAction.
			if(InventoryManager.isTutorialActive){//强化流程
				// The gold cost and stone count are read from strengthenCosts at the current level, so
				// both steps must run before itemState[5] is raised. chosenSlot holds the gold
				// here.
				InventoryManager.chosenSlot-=InventoryManager.strengthenCosts[itemState[5]][2];//减少金币
				// Removes one category-3 entry from bags[2] per stone needed, scanning from the
				// start each time; with fewer stones than needed, the later passes find none and
				// remove nothing.
				for(int j=0;j<InventoryManager.strengthenCosts[itemState[5]][0];j++){
					for(int i=0;i<InventoryManager.bags[2].size();i++){
						int[] tdata=(int[])InventoryManager.bags[2].get(i);
						if(tdata[0]==3){
							InventoryManager.bags[2].remove(i);
							break;
						}
					}
				}
				itemState[5]++;
				// The menu's level label for the selected cell is created on first use and then
				// re-rendered with the new level.
				if(host.levelLabels[host.selectedIndex]==null){
					host.levelLabels[host.selectedIndex]=new TextNode(new FontHelper(14));
				}
				host.levelLabels[host.selectedIndex].render("lv" + itemState[5], 0xFFFFFFFF);
				// Runs after itemState[5] is raised, so the rebuilt view shows the new level's
				// stars, stats and costs.
				buildStrengthenView();
				host.currentSub.refreshRoleView();
				// Role stats are rebuilt before saving, and the title bar is then set to the
				// reduced gold in chosenSlot.
				refreshStatus();
				GameStorage.getInstance().savePackets();// 保存零件栏位
				GameStorage.getInstance().saveGold();
				host.titleBar.setValueAligned(InventoryManager.chosenSlot,0);
				host.activity.guide.advance( false, false);
				tab=-1;
			}else{
				SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
				TipDialog
						.getInstance()
						.show("tishimap",
								"强化需要"+InventoryManager.strengthenCosts[itemState[5]][2]+"金币和"+this.stoneNeeded+"个强化石,是否强化？",
								3, new LevelUpgradeAction(this));
			}
		}else if(sender.getName().equals("button_quedx")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			// The gold cost is passed to EvolveAction with both material names, so the dialog's
			// callback gets the same values shown in the text.
			int coin=InventoryManager.evolveCosts[itemState[1]][itemState[4]][2][0];
			String matName=InventoryManager.itemDescriptions[2][InventoryManager.evolveCosts[itemState[1]][itemState[4]][1][0]][0];
			String alcName=InventoryManager.itemDescriptions[1][InventoryManager.evolveCosts[itemState[1]][itemState[4]][0][0]][0];
			// material2Need and material1Need are set by buildEvolveView, the view that creates
			// this button. evolveCosts[tier][slot] holds {type-1 material id, count}, {type-2
			// material id, count} and {coin cost} at indexes 0, 1 and 2.
			TipDialog
			.getInstance()
			.show("tishimap",
					"进化需要"+coin+"金币，"+this.material2Need+"个"+matName+","+this.material1Need+"块"+alcName+"是否进化？",
					3, new EvolveAction(this,coin,matName,alcName));
			tab=-1;
		}else if(sender.getName().equals("button_wupzhuangb")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			//取消上个宝石栏的选择心
			for(int i=0;i<InventoryManager.bags[1].size();i++){
				int[] data=(int[])InventoryManager.bags[1].get(i);
				if(data[2]==1&&data[4]==itemState[4]){
					data[2]=0;
					break;
				}
			}
			// Flags the shown item as equipped and rebuilds the equip tab and role view after the
			// flag changes.
			itemState[2]=1;
			host.currentSub.refreshRoleView();
			buildCompareView();
			// Passes the item's tier and slot to the role; unequipping passes -1 as the tier for
			// that slot.
			host.activity.mapLayer.role.setSkillLevel(itemState[1], itemState[4]);
			refreshStatus();
			// The equipped mark for the selected cell is created only if absent, so repeated
			// equips reuse the same sprite.
			if(host.equippedMarks[host.selectedIndex]==null){
				host.equippedMarks[host.selectedIndex]=new ImageSprite("", SceneLayers.equippedMarkTexture);
			}
			GameStorage.getInstance().savePackets();//保存零件栏位
			if(InventoryManager.isTutorialActive){
				host.activity.guide.advance( false, false);
				tab=-1;
			}
		}else if(sender.getName().equals("button_zbxiaz")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			itemState[2]=0;
			host.currentSub.refreshRoleView();
			buildCompareView();
			host.activity.mapLayer.role.setSkillLevel(-1, itemState[4]);
			refreshStatus();
			// Dropping the mark removes it from the menu cell for the selected index.
			if(host.equippedMarks[host.selectedIndex]!=null){
				host.equippedMarks[host.selectedIndex]=null;
			}
			GameStorage.getInstance().savePackets();//保存零件栏位
		}else if(sender.getName().equals("choicte_jieshao")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			tab=0;
		}else if(sender.getName().equals("choicte_qianghuace")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			tab=1;
		}else if(sender.getName().equals("choicte_jieshaocl")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			tab=2;
		}else if(sender.getName().equals("choicte_hechengwa")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			tab=3;
		}else if(sender.getName().equals("choicte_zhuangbc")){
			SoundManager.getInstance().playSound(SoundManager.anjianSound, 1);
			tab=4;
		}
		// A click on a current tab (untoggled) only keeps it untoggled; a click on another tab
		// resets all tabs, makes the clicked one current and builds its view.
		if(tab!=-1){
			ToggleButton clicked=(ToggleButton)sender.getSource();
			// A toggled tab is not the current one, following the convention set in bindSprite.
			if(clicked.isToggled()){
				for(Object obj:choiceButtons){
					((ToggleButton)obj).setToggled(true);
				}
				clicked.setToggled(false);
				// During the tutorial, opening the strengthen or evolve tab also advances the
				// guide one step.
				switch(tab){
					case 0: //介绍
						buildItemPanel();
						break;
					case 1: //强化
						buildStrengthenView();
						if(InventoryManager.isTutorialActive){
							host.activity.guide.advance( false, false);
						}
						break;
					case 2: //进化
						buildEvolveView();
						if(InventoryManager.isTutorialActive){
							host.activity.guide.advance( false, false);
						}
						break;
					case 4: //装备
						buildCompareView();
						break;
				}
			}else{
				clicked.setToggled(false);
			}
		}
	}
	@Override
	public final void bindMapLayer(MapLayerSpec mapLayer) {
		// Looks up the layer's bitmap by layer name in layerBitmapRes and places a plain sprite
		// with the layer's stored placement.
		Texture bitmap = layerBitmapRes
				.get(mapLayer.layerName);
		ImageSprite spr = new ImageSprite(mapLayer.layerName, bitmap);
		spr.applyPlacement(mapLayer);
		//添加元素到场景
		addChild(spr);
	}
	@Override
	public final void bindSprite(SpriteSpec spriteSpec) {
		// Names are checked in order: any name holding "button_" becomes a click button, any
		// holding "choicte_" a tab, and the rest plain decoration.
		if (spriteSpec.name.contains("button_")) {
			//是按钮
			CycleButton button = new CycleButton(spriteSpec.name,this);
			button.loadFrom(spriteSpec);
			button.clickListener = this;
			addChild(button);
		}else if (spriteSpec.name.contains("choicte_")) {
			ToggleButton button = new ToggleButton(spriteSpec.name,this);
			button.loadFrom(spriteSpec);
			button.clickListener = this;
			addChild(button);
			// Tabs start toggled (not current) and hidden, and open decides which are shown.
			button.setToggled(true);
			button.setVisible(false);
			choiceButtons.add(button);
		}else {//添加装饰
			Sprite aSprite = new Sprite(spriteSpec.name, this);
			aSprite.loadFrom(spriteSpec);
			aSprite.enableScreenSpace();
			addChild(aSprite);
		}
	}
	/**
	 * Stones the current strengthen level needs; set by buildStrengthenView and read by the
	 * strengthen confirm dialog text.
	 */
	public int stoneNeeded;
	/**
	 * Count of category-3 entries in bags[2], recounted on each buildStrengthenView.
	 */
	public int stoneCount;
	/**
	 * Builds the strengthen tab from strengthenCosts at the current level, read as {stones,
	 * success percent, gold}.
	 */
	public final void buildStrengthenView() {
		mainLayer.removeAll(true);
		iconLayer.removeAll(true);
		TextNode name2 = new TextNode(new FontHelper(20));
		FontHelper fh = new FontHelper(16);
		name2.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][itemState[4]], InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
		// Centered in the same 230 px width as the description tab's name.
		name2.setX(getX()+(230 - name2.getSize().width) / 2);
		name2.setY(110);
		mainLayer.addChild(name2);
		
		TextNode maxtitle=new TextNode(fh);
		maxtitle.render("强化上限:", 0xFFF39F5F);
		maxtitle.setX(getX()+25);
		maxtitle.setY(140);
		mainLayer.addChild(maxtitle);
		TextNode max=new TextNode(fh);
		// The cap is fixed text and matches the level at which the strengthen button is hidden
		// below.
		max.render("9", 0xFFFFFFFF);
		max.setX(getX()+25+maxtitle.getSize().width+10);
		max.setY(140);
		mainLayer.addChild(max);
		TextNode qualtitle=new TextNode(fh);
		qualtitle.render("已强化:", 0xFF1AE555);
		qualtitle.setX(getX()+25);
		qualtitle.setY(140+27);
		mainLayer.addChild(qualtitle);
		int i=0;
		// Same star grid as the item panel, placed 50 px in from the title: nine emptyStarImage
		// cells, then filledStarImage over the first itemState[5].
		for (i = 0; i < 9; i++) {
			ImageSprite s = new ImageSprite("", emptyStarImage);
			s.setX(getX()+25+50+ (i % 5) * 25);
			s.setY(140+17+ (i / 5) * 20);
			iconLayer.addChild(s);
		}
		for(i=0;i<itemState[5];i++){
			ImageSprite s = new ImageSprite("", filledStarImage);
			s.setX(getX()+25+50+ (i % 5) * 25);
			s.setY(140+17+ (i / 5) * 20);
			iconLayer.addChild(s);
		}
		TextNode effect2desc=new TextNode(fh);
		effect2desc.render("当前"+InventoryManager.equipmentSlotNames[itemState[4]][1], 0xffffffff);
		effect2desc.setX(getX()+25);
		effect2desc.setY(140+27+44);
		mainLayer.addChild(effect2desc);
		TextNode effect2attr=new TextNode(fh);
		effect2attr.render("+"+InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]), 0xFF1AE555);
		effect2attr.setX(getX()+25+effect2desc.getSize().width+5);
		effect2attr.setY(140+27+44);
		mainLayer.addChild(effect2attr);
		
		TextNode next=new TextNode(fh);
		next.render("下级"+InventoryManager.equipmentSlotNames[itemState[4]][1], 0xFFF39F5F);
		next.setX(getX()+25);
		next.setY(140+27+81);
		mainLayer.addChild(next);
		TextNode nextnum=new TextNode(fh);
		// The next-level stat uses itemState[5]+1. strengthenCosts is read at index itemState[5] even
		// at 9, where the button is hidden.
		nextnum.render("+"+InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]+1), 0xFF1AE555);
		nextnum.setX(getX()+25+next.getSize().width+10);
		nextnum.setY(140+27+81);
		mainLayer.addChild(nextnum);
		TextNode successrate=new TextNode(fh);
		successrate.render("强化成功概率："+InventoryManager.strengthenCosts[itemState[5]][1]+"%", 0xFFB6B3AC);
		successrate.setX(getX()+25);
		successrate.setY(140+27+98);
		mainLayer.addChild(successrate);
		
		TextNode reqtitle=new TextNode(new FontHelper(19));
		reqtitle.render("强化需求:", 0xffffffff);
		reqtitle.setX(getX()+25);
		reqtitle.setY(140+27+135);
		mainLayer.addChild(reqtitle);
		ImageSprite coin = new ImageSprite("", coinIcon);
		coin.setX(getX()+25);
		coin.setY(140+27+135+27);
		iconLayer.addChild(coin);
		TextNode coinnum=new TextNode(new FontHelper(19));
		// The gold line turns grey when chosenSlot, used here as the gold amount, is below the
		// cost.
		coinnum.render("金币  "+InventoryManager.strengthenCosts[itemState[5]][2],InventoryManager.chosenSlot<InventoryManager.strengthenCosts[itemState[5]][2]?0xFFB6B3AC:0xffFFFFFF);
		coinnum.setX(getX()+25+coin.getSize().width+5);
		coinnum.setY(140+27+135+27);
		mainLayer.addChild(coinnum);
		//强化石
		stoneCount = 0;
		for (i = 0; i < InventoryManager.bags[2].size(); i++) {
			int[] tdata = (int[]) InventoryManager.bags[2].get(i);
			if (tdata[0] == 3) {
				stoneCount++;
			}
		}
		// Draws the item frame for category 3, id 0, in that entry's effectTable color.
		Sprite eqpimg2 = new Sprite("diaoltb01",host.activity.mapLayer);// 构建道具框
		eqpimg2.enableScreenSpace();
		eqpimg2.setX(getX()+115 - 47);
		eqpimg2.setY(140+17+83+144);
		eqpimg2.setState(InventoryManager.effectTable[3][0][2]);
		iconLayer.addChild(eqpimg2);
		TextNode eqpstate2 = new TextNode(new FontHelper(19));
		// Caps the shown count at the need: 5 stones against a need of 3 shows "3/3" in white, 1
		// stone shows "1/3" in grey.
		int have=(stoneCount>=InventoryManager.strengthenCosts[itemState[5]][0]? InventoryManager.strengthenCosts[itemState[5]][0]:stoneCount);
		eqpstate2.render(have+"", (have>=InventoryManager.strengthenCosts[itemState[5]][0])?0xFFFFFFFF:0xFFB6B3AC);
		eqpstate2.setX(getX()+115 + 20);
		eqpstate2.setY(358f);
		mainLayer.addChild(eqpstate2);
		TextNode eqpstate2need = new TextNode(new FontHelper(19));
		eqpstate2need.render("/"+InventoryManager.strengthenCosts[itemState[5]][0], 0xFFFFFFFF);
		eqpstate2need.setX(getX()+115 + 20+eqpstate2.getSize().width);
		eqpstate2need.setY(358f);
		mainLayer.addChild(eqpstate2need);
		CycleButton equipAction=new CycleButton( "button_tieqianghuaxa",host);
		equipAction.setBounds(156,62);
		equipAction.setX(getX()+115);
		equipAction.setY(447f);
		equipAction.clickListener = this;
		iconLayer.addChild(equipAction);
		// Stored here for the confirm dialog in onButtonClick, which is only reachable through
		// this view's button.
		stoneNeeded=InventoryManager.strengthenCosts[itemState[5]][0];
		System.out.println("data[5]=="+itemState[5]);
		// At level 9 the button is hidden, so the strengthen branch in onButtonClick is not
		// reached from this view.
		if(itemState[5]==9){
			equipAction.setVisible(false);
		}
	}
	@Override
	public final void onFadeEnd(int tag) {}
	@Override
	public final String[] getSpriteNames() {return null;}
	/**
	 * Material counts from the last buildEvolveView; the need values also feed the evolve confirm
	 * dialog text.
	 */
	public int material1Have;
	public int material1Need;
	public int material2Have;
	public int material2Need;
	/**
	 * Builds the evolve tab: the current tier's icon, name and stat on the left, the next tier's
	 * on the right, then the materials and gold evolve needs.
	 */
	public final void buildEvolveView(){
		try{
			mainLayer.removeAll(true);
			iconLayer.removeAll(true);
			// Icons here come from equipmentSpriteIds by tier and slot, not from itemState[3].
			Texture equipment1 = new Texture(AssetLoader.loadBitmap("icon/"+InventoryManager.equipmentSpriteIds[itemState[1]][itemState[4]]+".png"));
			ImageSprite old=new ImageSprite("", equipment1);
			old.setX(25);
			old.setY(140-20);
			iconLayer.addChild(old);
			TextNode oldname = new TextNode(new FontHelper(16));
			oldname.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]][itemState[4]], InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			oldname.setX(25+(old.getSize().width - oldname.getSize().width)/2);
			oldname.setY(140-20+old.getSize().height+2);
			mainLayer.addChild(oldname);
			TextNode oldeffect = new TextNode(new FontHelper(16));
			oldeffect.render(InventoryManager.equipmentSlotNames[itemState[4]][1]+InventoryManager.calcEquipmentStat(itemState[4], itemState[1], itemState[5]), InventoryManager.effectTable[itemState[0]][itemState[1]][2]);
			oldeffect.setX(25+(old.getSize().width - oldeffect.getSize().width)/2);
			oldeffect.setY(140-20+old.getSize().height+2+oldname.getSize().height+5);
			mainLayer.addChild(oldeffect);
			Texture arrow = new Texture(AssetLoader.loadBitmap("xiangxiadjt004.png"));
			ImageSprite arrwspr=new ImageSprite("", arrow);
			arrwspr.setX(25+80);
			arrwspr.setY(140-20+old.getSize().height/2+20);
			iconLayer.addChild(arrwspr);
			TextNode evol = new TextNode(new FontHelper(17));
			evol.render("进化", 0xFFFFFFFF);
			evol.setX(arrwspr.getX()+(arrwspr.getSize().width - evol.getSize().width)/2);
			evol.setY(arrwspr.getY()-30);
			mainLayer.addChild(evol);
			// The next tier is itemState[1]+1 in the same slot, and its stat is shown at
			// strengthen level 0.
			int nextID=InventoryManager.equipmentSpriteIds[itemState[1]+1][itemState[4]];
			Texture equipment2 = new Texture(AssetLoader.loadBitmap("icon/"+nextID+".png"));
			ImageSprite wear=new ImageSprite("", equipment2);
			wear.setX(173);
			wear.setY(140-20);
			iconLayer.addChild(wear);
			TextNode wearname = new TextNode(new FontHelper(16));
			wearname.render(InventoryManager.itemDescriptions[itemState[0]][itemState[1]+1][itemState[4]], InventoryManager.effectTable[itemState[0]][itemState[1]+1][2]);
			wearname.setX(wear.getX()+(wear.getSize().width - wearname.getSize().width)/2);
			wearname.setY(140-20+wear.getSize().height+2);
			mainLayer.addChild(wearname);
			TextNode oldeffect2 = new TextNode(new FontHelper(16));
			// Level 0 is passed for the evolved item, so the right-hand stat is the new tier's
			// base value.
			oldeffect2.render(InventoryManager.equipmentSlotNames[itemState[4]][1]+InventoryManager.calcEquipmentStat(itemState[4], itemState[1]+1, 0), InventoryManager.effectTable[itemState[0]][itemState[1]+1][2]);
			oldeffect2.setX(wear.getX()+(wear.getSize().width - oldeffect2.getSize().width)/2);
			oldeffect2.setY(wear.getSize().height+140-20+2+wearname.getSize().height+5);
			mainLayer.addChild(oldeffect2);
			TextNode need = new TextNode(new FontHelper(20));
			need.render("进化需求", InventoryManager.effectTable[itemState[0]][itemState[1]+1][2]);
			need.setX(25);
			need.setY(wearname.getY()+40+20);
			mainLayer.addChild(need);
			Sprite eqpimg2 = new Sprite("diaoltb01",host.activity.mapLayer);// 构建道具框2
			eqpimg2.enableScreenSpace();
			eqpimg2.setX(25+60);
			eqpimg2.setY(need.getY()+70);
			// evolveCosts[tier][slot][0] is {type-1 material id, count}; the id picks the frame's
			// color from effectTable[1].
			eqpimg2.setState(InventoryManager.effectTable[1][InventoryManager.evolveCosts[itemState[1]][itemState[4]][0][0]][2]);
			iconLayer.addChild(eqpimg2);
			material1Have=countMaterialType1(InventoryManager.evolveCosts[itemState[1]][itemState[4]][0][0]);
			material1Need=InventoryManager.evolveCosts[itemState[1]][itemState[4]][0][1];
			TextNode eqpstate2 = new TextNode(new FontHelper(19));
			// Shows the held count capped at the need, white when enough is held and grey
			// otherwise, as on the strengthen tab.
			eqpstate2.render(""+((material1Have>=material1Need)?material1Need:material1Have), (material1Have>=material1Need)?0xFFFFFFFF:0xFFB6B3AC);
			eqpstate2.setX(115 + 50);
			eqpstate2.setY(need.getY()+40);
			mainLayer.addChild(eqpstate2);
			TextNode eqpstate2need = new TextNode(new FontHelper(19));
			eqpstate2need.render("/"+material1Need, 0xFFFFFFFF);
			eqpstate2need.setX(eqpstate2.getX()+eqpstate2.getSize().width);
			eqpstate2need.setY(eqpstate2.getY());
			mainLayer.addChild(eqpstate2need);
			Sprite eqpimg3 = new Sprite("diaoltb01",host.activity.mapLayer);// 构建道具框2
			eqpimg3.enableScreenSpace();
			eqpimg3.setX(25+70);
			eqpimg3.setY(need.getY()+100);
			eqpimg3.setState(InventoryManager.effectTable[2][InventoryManager.evolveCosts[itemState[1]][itemState[4]][1][0]][2]);
			iconLayer.addChild(eqpimg3);
			material2Have=countMaterialType2(InventoryManager.evolveCosts[itemState[1]][itemState[4]][1][0]);
			material2Need=InventoryManager.evolveCosts[itemState[1]][itemState[4]][1][1];
			TextNode eqpstate3 = new TextNode(new FontHelper(19));
			eqpstate3.render(""+((material2Have>=material2Need)?material2Need:material2Have), (material2Have>=material2Need)?0xFFFFFFFF:0xFFB6B3AC);
			eqpstate3.setX(115 + 70);
			eqpstate3.setY(need.getY()+75);
			mainLayer.addChild(eqpstate3);
			TextNode eqpstate3need = new TextNode(new FontHelper(19));
			eqpstate3need.render("/"+material2Need, 0xFFFFFFFF);
			eqpstate3need.setX(eqpstate3.getX()+eqpstate3.getSize().width);
			eqpstate3need.setY(eqpstate3.getY());
			mainLayer.addChild(eqpstate3need);
			ImageSprite coin = new ImageSprite("", coinIcon);//金币
			coin.setX(25+40);
			coin.setY(need.getY()+140-coin.getSize().height);
			iconLayer.addChild(coin);
			TextNode coinnum=new TextNode(new FontHelper(19));
			int neednum=InventoryManager.evolveCosts[itemState[1]][itemState[4]][2][0];
			// Grey when the cost exceeds chosenSlot, matching the strengthen tab's gold check.
			coinnum.render("金币  "+neednum,neednum>InventoryManager.chosenSlot?0xFFB6B3AC:0xffFFFFFF);
			coinnum.setX(coin.getX()+coin.getSize().width+5);
			coinnum.setY(coin.getY()+2);
			mainLayer.addChild(coinnum);
			CycleButton equipAction=new CycleButton( "button_quedx",host);
			equipAction.setBounds(156,62);
			equipAction.setX(getX()+115);
			equipAction.setY(coin.getY()+2+80f);
			equipAction.clickListener = this;
			iconLayer.addChild(equipAction);
			// At tier 10 the evolve button is hidden, so no confirm dialog can be opened from this
			// view.
			if(this.itemState[1]==10){
				equipAction.setVisible(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Recomputes set bonuses, then rebuilds the role's health, attack, state, energy, defense and
	 * agility; called after any change to level or equipped items.
	 */
	public final void refreshStatus(){
		// Runs first, before the role's stats are rebuilt.
		InventoryManager.calcSetBonuses();
		host.activity.mapLayer.role.initHealth(false);
		host.activity.mapLayer.role.initAttack();
		host.activity.mapLayer.role.resetState();
		host.activity.mapLayer.role.initEnergy(false);
		host.activity.mapLayer.role.initDefense();
		host.activity.mapLayer.role.initAgility();
	}
	
}
