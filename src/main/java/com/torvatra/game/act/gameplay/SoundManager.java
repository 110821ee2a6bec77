/*
 * Runs the game's audio through a lazily created singleton. Its constructor builds a SoundPool,
 * loads all 21 effects and stores the returned ids in static fields, and background music plays
 * through one looping MediaPlayer. playSound is static but reads the pool the constructor fills,
 * so getInstance must have run once before the first playSound. GameStorage settings gate
 * playback: soundMuted silences effects, and musicEnabled decides whether music starts or resumes.
 */
package com.torvatra.game.act.gameplay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.torvatra.game.act.jl.R;

import app.game2d.GameEngine;

public class SoundManager {
    private static SoundManager instance;

    /**
     * Shared by every static play call; stays null until the constructor runs.
     */
    private static SoundPool soundPool;
    /**
     * Each id below is a handle returned by load in the constructor and is valid only for the
     * current soundPool.
     */
    public static int hitSound;
    public static int injureSound;
    public static int coinSound;
    public static int bombSound;
    public static int shengjiSound;
    public static int anjianSound;
    public static int wuciSound;
    public static int zhongciSound;
    public static int bazhanSound;
    public static int lianzhanSound;
    public static int zuiciSound;
    public static int tiaozhanSound;
    public static int dbingSound;
    public static int xunzhanSound;
    public static int jianhuiSound;
    public static int tianzhuiSound;
    public static int attack0Sound;
    public static int attack1Sound;
    public static int attack2Sound;
    public static int attack3Sound;
    public static int attack4Sound;
    /**
     * Both channels reset to full volume (1.0) whenever the constructor runs, and every effect
     * uses them.
     */
    public static float leftVolume;
    public static float rightVolume;
    /**
     * At most one player is held, because playMusic releases the old one before creating the next.
     */
    public MediaPlayer musicPlayer;

    public static SoundManager getInstance() {
        // The class lock stops two threads from both seeing null and building two pools.
        synchronized (SoundManager.class) {
            if (instance == null) {
                instance = new SoundManager();
            }
        }
        return instance;
    }

    private SoundManager() {
        if (soundPool != null) {
            soundPool.release();
        }
        leftVolume = 1.0f;
        rightVolume = 1.0f;
        // Up to 10 effects can sound at once on the music stream; beyond that, priority decides
        // which stream is stopped.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        attack0Sound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.atk_0, 1);
        attack1Sound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.atk_1, 1);
        attack2Sound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.atk_2, 1);
        attack3Sound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.atk_3, 1);
        attack4Sound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.atk_4, 1);
        hitSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.hit, 1);
        injureSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.injure, 1);
        wuciSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_wuci, 1);
        zhongciSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_zhongci, 1);
        bazhanSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_bazhan, 1);
        lianzhanSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_lianzhan, 1);
        coinSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.jinbi, 1);
        zuiciSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_zuici, 1);
        tiaozhanSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_tiaozhan, 1);
        dbingSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_dbing, 1);
        xunzhanSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_xunzhan, 1);
        jianhuiSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_jianhui, 1);
        tianzhuiSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.skill_tianzhui, 1);
        bombSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.bom, 1);
        shengjiSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.shengji, 1);
        anjianSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.anjian, 1);
    }

    /**
     * Plays once (loop 0) at normal rate (1.0) with the shared volumes.
     */
    public static void playSound(int soundId, int priority) {
        if (!GameStorage.getInstance().soundMuted) {
            soundPool.play(soundId, leftVolume, rightVolume, priority, 0, 1.0f);
        }
    }

    public final void playMusic(int resId) {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        // The player is created and set to loop even when music is disabled, so resumeMusic can
        // start it later.
        musicPlayer = MediaPlayer.create(GameEngine.getInstance().getActivity(), resId);
        musicPlayer.setLooping(true);
        if (GameStorage.getInstance().musicEnabled) {
            musicPlayer.start();
        }
    }

    public final void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public final void resumeMusic() {
        // Calling start after a pause continues from where the track stopped.
        if (GameStorage.getInstance().musicEnabled && musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }
}
