package com.torvatra.game.act.gameplay;

import app.game2d.Texture;

import javax.microedition.khronos.opengles.GL10;

public final class SceneLayers
{
    public static Texture layerA;
    public static Texture layerB;
    public static Texture layerC;
    public static Texture layerD;
    public static Texture layerE;
    public static Texture layerF;
    public static Texture layerG;
    public static Texture layerH;
    public static Texture layerI;
    public static Texture layerJ;
    public static Texture layerK;
    public static Texture layerL;
    public static Texture layerM;
    public static Texture layerN;
    public static Texture layerO;
    public static Texture layerP;
    public static Texture layerQ;
    public static Texture layerR;
    public static Texture layerS;


    public static void drawLayers(GL10 gl)
    {
        if(layerB != null)
        {
            layerB.release(gl);
        }

        if(layerC != null)
        {
            layerC.release(gl);
        }

        if(layerA != null)
        {
            layerA.release(gl);
        }

        if(layerD != null)
        {
            layerD.release(gl);
        }

        if(layerE != null)
        {
            layerE.release(gl);
        }

        if(layerF != null)
        {
            layerF.release(gl);
        }

        if(layerG != null)
        {
            layerG.release(gl);
        }

        if(layerH != null)
        {
            layerH.release(gl);
        }

        if(layerI != null)
        {
            layerI.release(gl);
        }

        if(layerJ != null)
        {
            layerJ.release(gl);
        }

        if(layerK != null)
        {
            layerK.release(gl);
        }

        if(layerL != null)
        {
            layerL.release(gl);
        }

        if(layerM != null)
        {
            layerM.release(gl);
        }

        if(layerN != null)
        {
            layerN.release(gl);
        }

        if(layerO != null)
        {
            layerO.release(gl);
        }

        if(layerQ != null)
        {
            layerQ.release(gl);
        }

        if(layerR != null)
        {
            layerR.release(gl);
        }

        if(layerS != null)
        {
            layerS.release(gl);
        }

    }
}
