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
            layerB.draw(gl);
        }

        if(layerC != null)
        {
            layerC.draw(gl);
        }

        if(layerA != null)
        {
            layerA.draw(gl);
        }

        if(layerD != null)
        {
            layerD.draw(gl);
        }

        if(layerE != null)
        {
            layerE.draw(gl);
        }

        if(layerF != null)
        {
            layerF.draw(gl);
        }

        if(layerG != null)
        {
            layerG.draw(gl);
        }

        if(layerH != null)
        {
            layerH.draw(gl);
        }

        if(layerI != null)
        {
            layerI.draw(gl);
        }

        if(layerJ != null)
        {
            layerJ.draw(gl);
        }

        if(layerK != null)
        {
            layerK.draw(gl);
        }

        if(layerL != null)
        {
            layerL.draw(gl);
        }

        if(layerM != null)
        {
            layerM.draw(gl);
        }

        if(layerN != null)
        {
            layerN.draw(gl);
        }

        if(layerO != null)
        {
            layerO.draw(gl);
        }

        if(layerQ != null)
        {
            layerQ.draw(gl);
        }

        if(layerR != null)
        {
            layerR.draw(gl);
        }

        if(layerS != null)
        {
            layerS.draw(gl);
        }

    }
}
