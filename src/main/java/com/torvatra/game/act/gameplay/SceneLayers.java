/*
 * Holds static Texture references shared across the game and frees them in releaseAll using the GL
 * context passed in. Nothing in this class assigns the fields, so each stays null until other code
 * sets it, and releaseAll skips the null ones.
 */
package com.torvatra.game.act.gameplay;

import app.game2d.Texture;

import javax.microedition.khronos.opengles.GL10;

public final class SceneLayers
{
    public static Texture bossHpFrameTexture;
    public static Texture enemyHpBackTexture;
    public static Texture enemyHpFillTexture;
    public static Texture bossHpFillTexture;
    public static Texture normalDamageDigitsTexture;
    public static Texture critDamageDigitsTexture;
    public static Texture soulDigitsTexture;
    public static Texture goldDigitsTexture;
    public static Texture largeDigitsTexture;
    public static Texture eliteMarkTexture;
    public static Texture chiefMarkTexture;
    public static Texture levelDropsTexture;
    public static Texture dropdownBarTexture;
    public static Texture equippedMarkTexture;
    public static Texture skillProgressBarTexture;
    public static Texture clearedChapterMarkTexture;
    public static Texture questMarkTexture;
    public static Texture potionDigitsTexture;
    public static Texture openChapterMarkTexture;


    /**
     * Releases each non-null texture in the list below with the given GL context. The references
     * are not cleared afterwards, so a second call passes the same objects to release again.
     */
    public static void releaseAll(GL10 gl)
    {
        // The null checks let this run even when some textures were never loaded.
        if(enemyHpBackTexture != null)
        {
            enemyHpBackTexture.release(gl);
        }

        if(enemyHpFillTexture != null)
        {
            enemyHpFillTexture.release(gl);
        }

        if(bossHpFrameTexture != null)
        {
            bossHpFrameTexture.release(gl);
        }

        if(bossHpFillTexture != null)
        {
            bossHpFillTexture.release(gl);
        }

        if(normalDamageDigitsTexture != null)
        {
            normalDamageDigitsTexture.release(gl);
        }

        if(critDamageDigitsTexture != null)
        {
            critDamageDigitsTexture.release(gl);
        }

        if(soulDigitsTexture != null)
        {
            soulDigitsTexture.release(gl);
        }

        if(goldDigitsTexture != null)
        {
            goldDigitsTexture.release(gl);
        }

        if(largeDigitsTexture != null)
        {
            largeDigitsTexture.release(gl);
        }

        if(eliteMarkTexture != null)
        {
            eliteMarkTexture.release(gl);
        }

        if(chiefMarkTexture != null)
        {
            chiefMarkTexture.release(gl);
        }

        if(levelDropsTexture != null)
        {
            levelDropsTexture.release(gl);
        }

        if(dropdownBarTexture != null)
        {
            dropdownBarTexture.release(gl);
        }

        if(equippedMarkTexture != null)
        {
            equippedMarkTexture.release(gl);
        }

        if(skillProgressBarTexture != null)
        {
            skillProgressBarTexture.release(gl);
        }

        if(questMarkTexture != null)
        {
            questMarkTexture.release(gl);
        }

        if(potionDigitsTexture != null)
        {
            potionDigitsTexture.release(gl);
        }

        if(openChapterMarkTexture != null)
        {
            openChapterMarkTexture.release(gl);
        }

    }
}
