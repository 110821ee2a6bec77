/*
 * Runs the game activity. onCreate attaches it to the engine, sets the game view and display, runs
 * the initializer, starts TalkingData analytics and the CR service, and stores the device ID.
 * loadResources parses constants from can.xml, loads settings, shows the main menu scene and adds
 * a loading caption. Pause and resume stop and restart the music and report to TalkingData, and
 * the back key is passed to the touch dispatcher.
 */
package com.torvatra.game.act.gameplay;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.gingkgo.crservice.CRManager;

import com.galvilin.MainMenuScreen;
import com.c.GameInitializer;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jjx.game.commn.FontHelper;
import jjx.game.input.TouchDispatcher;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.GameView;
import app.game2d.LoadingScreen;
import app.game2d.JJMain;
import app.game2d.TextNode;

public class Main extends JJMain
{
    public static GameInitializer initializer;
    public static TDGAAccount account;


    /**
     * Returns true only when the system setting airplane_mode_on is exactly 1; a missing setting
     * counts as 0.
     */
    public static boolean isAirplaneModeOn(Context context)
    {
        boolean enabled = false;
        if(Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1)
        {
            enabled = true;
        }

        return enabled;
    }


    @Override
    public final void loadResources()
    {
        // try-with-resources closes the asset stream. A missing file or a parse error is printed,
        // and setup goes on with settings and scenes.
        try(InputStream stream = GameEngine.getInstance().getActivity().getAssets().open("can.xml"))
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            ConstXmlHandler handler = new ConstXmlHandler();
            parser.parse(stream, handler);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        GameStorage.getInstance().loadSettings();
        MainMenuScreen menuScreen = new MainMenuScreen();
        GameEngine.getInstance().setScene(menuScreen.createScene());
        TextNode loadingText = new TextNode(new FontHelper(22));
        loadingText.render("加载资源中请稍候..", -1);
        // Centres the caption horizontally. With a screenWidth of 800 and a text width of 200, x
        // is (800 - 200) / 2 = 300, and y is screenHeight minus 100.
        float x = (GameConfig.screenWidth - loadingText.getSize().width) / 2.0F;
        loadingText.setX(x);
        float y = GameConfig.screenHeight - 100.0F;
        loadingText.setY(y);
        LoadingScreen.getInstance().addChild(loadingText);
    }


    @Override
    public final void onGamePause()
    {
        GameStorage storage = GameStorage.getInstance();
        // Only the in-memory flag changes here. onGameResume reloads settings from preferences, so
        // this value is replaced unless saveSettings ran in between.
        storage.soundMuted = true;
        SoundManager.getInstance().pauseMusic();
        TalkingDataGA.onPause(this);
    }


    @Override
    public final void onGameResume()
    {
        GameStorage storage = GameStorage.getInstance();
        storage.loadSettings();
        SoundManager.getInstance().resumeMusic();
        TalkingDataGA.onResume(this);
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // GameStorage and loadResources reach this activity through
        // GameEngine.getInstance().getActivity(), which depends on this attach.
        GameEngine.getInstance().attachActivity(this);
        GameView view = new GameView(this);
        this.setContentView(view);
        GameEngine.getInstance().initDisplay();
        initializer = new GameInitializer();
        initializer.init();
        String appId = "YOUR_TALKINGDATA_APP_ID";
        String channel = "剑灵传-移动MM";
        TalkingDataGA.init(this, appId, channel);
        Context baseContext = this.getBaseContext();
        TelephonyManager telephonyManager = (TelephonyManager)baseContext.getSystemService("phone");
        // The telephony device ID is stored in InventoryManager.currentSceneName, while
        // TalkingData's own device ID names the anonymous analytics account.
        String deviceId = telephonyManager.getDeviceId();
        InventoryManager.currentSceneName = deviceId;
        String accountId = TalkingDataGA.getDeviceId(this);
        TDGAAccount newAccount = TDGAAccount.setAccount(accountId);
        account = newAccount;
        newAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        Context appContext = this.getApplicationContext();
        CRManager.startWork(appContext, "YOUR_CR_APP_ID", "YOUR_CR_CHANNEL_ID");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is forwarded. Every key returns false, and the superclass handler is
        // never called.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            TouchDispatcher.getInstance().dispatchKey(keyCode, event);
        }

        return false;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
