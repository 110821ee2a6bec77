/*
 * Reads numeric game constants during a SAX parse and copies each recognised element's attributes
 * straight into static arrays on InventoryManager. Elements hp, atk, des, skillDef and skillatk
 * each fill one column (0 to 4) of statMultipliers with floats, one row per name in actorAttrs.
 * diffict_level fills difficultyScales, and pt, jy, tm, bs and actor fill rows 0 to 4 of
 * weaponBaseStats with ints. Elements with other names, and all character data, are ignored.
 * Nothing is kept between elements, so a repeated element overwrites the values of the earlier
 * one. The InventoryManager arrays must already be allocated at least this large before parsing
 * starts.
 */
package com.torvatra.game.act.gameplay;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 常量数值配置解析
 */
public final class ConstXmlHandler extends DefaultHandler {
	//node attribute constants.
	public static final String[] actorAttrs = { // hp/atk/des/skillDef/skillatk 节点的属性名
		"actor", "bs", "jy", "pt", "tm"
	};	

	/**
	 * "a", "b" and "c" fill InventoryManager.difficultyScales[0], [1] and [2] in that order.
	 */
	public static final String[] levelAttrs = { // diffict_level 节点的属性名
		"a", "b", "c"
	};
	
    /**
     * Index i is the column written in InventoryManager.weaponBaseStats rows 0 to 3 for pt, jy, tm and bs.
     */
    public static final String[] statAttrs = { // pt/jy/tm/bs 节点的属性名
		"atk", "des", "hp", "skillAttack", "skillDes"
	};
    
    /**
     * Index i is the column written in InventoryManager.weaponBaseStats row 4. The extra "mp" at
     * index 3 pushes skillAttack and skillDes to columns 4 and 5, one place right of where
     * statAttrs puts them for the other rows, so that row needs at least six columns.
     */
    public static final String[] statAttrsWithMp = { // actor 节点的属性名
		"atk", "des", "hp", "mp", "skillAttack", "skillDes"
	};
    
	private String currentTag;
    
    @Override
    public final void startDocument() {}

    // clear current element data
    @Override
    public final void endElement(String uri, String localName, String qName) {
        currentTag = null;
    }

    // handle char data (may be called multiple times per node)
    @Override
    public final void characters(char[] ch, int start, int length) {
    }

    // handle element begin
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each branch handles one element name and then returns. The position of an attribute name
        // in actorAttrs picks the row: for <hp actor="120" bs="1.5" ...>, 120 goes to
        // statMultipliers[0][0] and 1.5 goes to statMultipliers[1][0].
        if (localName.equals("hp")) {
        	for (int i = 0; i < actorAttrs.length; i++) {
        		// A missing attribute gives null, which Float.parseFloat rejects with a
        		// NullPointerException. Rows written before that attribute keep their new values,
        		// and the parse stops.
        		float hp = Float.parseFloat(attributes.getValue(actorAttrs[i]));
        		InventoryManager.statMultipliers[i][0] = hp;
        		System.out.println("Const.init_can[i][0]=="+InventoryManager.statMultipliers[i][0]);
        	}
        	return;
        }
        if (localName.equals("atk")) {
        	for (int i = 0; i < actorAttrs.length; i++) {
        		float atk = Float.parseFloat(attributes.getValue(actorAttrs[i]));
        		InventoryManager.statMultipliers[i][1] = atk;
        		System.out.println("Const.init_can[i][1] =="+InventoryManager.statMultipliers[i][1]);
        	}
        	return;
        }
        if (localName.equals("des")) {
        	for (int i = 0; i < actorAttrs.length; i++) {
        		float des = Float.parseFloat(attributes.getValue(actorAttrs[i]));
        		InventoryManager.statMultipliers[i][2] = des;
        		System.out.println("Const.init_can[i][2]  =="+InventoryManager.statMultipliers[i][2] );
        	}
        	return;
        }

        // Values are read as floats into difficultyScales[0..2], in levelAttrs order.
        if (localName.equals("diffict_level")) {
        	for (int i = 0; i < levelAttrs.length; i++) {
        		float level = Float.parseFloat(attributes.getValue(levelAttrs[i]));
        		InventoryManager.difficultyScales[i] = level;
        		System.out.println("Const.diffict_level[i]  =="+InventoryManager.difficultyScales[i]);
        	}
        	return;
        }
        if (localName.equals("skillDef")) {
        	for (int i = 0; i < actorAttrs.length; i++) {
        		float def = Float.parseFloat(attributes.getValue(actorAttrs[i]));
        		InventoryManager.statMultipliers[i][3] = def;
        		System.out.println("Const.init_can[i][3]  =="+InventoryManager.statMultipliers[i][3] );
        	}
        	return;
        }
        if (localName.equals("skillatk")) {
        	for (int i = 0; i < actorAttrs.length; i++) {
        		float attack = Float.parseFloat(attributes.getValue(actorAttrs[i]));
        		InventoryManager.statMultipliers[i][4] = attack;
        		System.out.println("Const.init_can[i][4]   =="+InventoryManager.statMultipliers[i][4] );
        	}
        	return;
        }
        if (localName.equals("pt")) {
        	for (int i = 0; i < statAttrs.length; i++) {        		
        		// These rows hold ints, so a value such as "12.5" makes Integer.parseInt throw a
        		// NumberFormatException, while the float tables above accept it.
        		int prot = Integer.parseInt(attributes.getValue(statAttrs[i]));
        		InventoryManager.weaponBaseStats[0][i] = prot;
        		System.out.println("Const.init_data[0][i]   =="+InventoryManager.weaponBaseStats[0][i]);
        	}
        	return;
        }
        if (localName.equals("jy")) {
        	for (int i = 0; i < statAttrs.length; i++) {        		
        		int jy = Integer.parseInt(attributes.getValue(statAttrs[i]));
        		InventoryManager.weaponBaseStats[1][i] = jy;
        		System.out.println("Const.init_data[1][i]   =="+InventoryManager.weaponBaseStats[1][i]);
        	}
        	return;
        }
        if (localName.equals("tm")) {
        	for (int i = 0; i < statAttrs.length; i++) {        		
        		int tm = Integer.parseInt(attributes.getValue(statAttrs[i]));
        		InventoryManager.weaponBaseStats[2][i] = tm;
        		System.out.println("Const.init_data[2][i]   =="+InventoryManager.weaponBaseStats[2][i]);
        	}
        	return;
        }
        if (localName.equals("bs")) {
        	for (int i = 0; i < statAttrs.length; i++) {        		
        		int bs = Integer.parseInt(attributes.getValue(statAttrs[i]));
        		InventoryManager.weaponBaseStats[3][i] = bs;
        		System.out.println("Const.init_data[3][i]  =="+InventoryManager.weaponBaseStats[3][i]);
        	}
        	return;
        }
        
        // Reads six attributes rather than five, following statAttrsWithMp.
        if (localName.equals("actor")) {
        	for (int i = 0; i < statAttrsWithMp.length; i++) {
        		int actor = Integer.parseInt(attributes.getValue(statAttrsWithMp[i]));
        		InventoryManager.weaponBaseStats[4][i] = actor;
        		System.out.println("Const.init_data[4][i] =="+InventoryManager.weaponBaseStats[4][i]);
        	}
        	return;
        }
        
    }

}
