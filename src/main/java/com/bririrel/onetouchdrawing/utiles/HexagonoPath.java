/*
 * Builds a closed hexagon outline whose six sides all have length lado. It lies with a horizontal
 * top and bottom edge and its left vertex at the origin, and is symmetric about the x axis. It
 * records a bounding width and height for callers that place it.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.graphics.Path;

public class HexagonoPath extends Path
{
    //region Atributos
    private float mAncho;
    private float mAlto;
    //endregion

    public HexagonoPath(float lado)
    {
        super();
        double inc = ANGULO_60_EN_RADIANES;
        float x = 0;
        float y = 0;
        this.moveTo(0, 0);
        x += lado*Math.cos(inc);
        // The top half is drawn at negative y, which is upward on an Android canvas; the bottom
        // half mirrors it with -y.
        y -= lado*Math.sin(inc);
        float xIzq = x;
        this.lineTo(x, y);
        x += lado;
        float xDer = x;
        this.lineTo(x, y);
        x += lado*Math.cos(inc);
        this.lineTo(x, 0);
        // Mitad inferior, simétrica respecto al eje x
        this.lineTo(xDer, -y);
        this.lineTo(xIzq, -y);
        this.lineTo(0, 0);
        // One unit is added to each size; e.g. lado 10 gives a width of about 2·10·cos(1.05) + 10
        // + 1 ≈ 20.95 and a height of about 2·10·sin(1.05) + 1 ≈ 18.35.
        mAncho = x + 1;
        mAlto = -2*y + 1;
    }

    //region Métodos
    public float getAncho()
    {
        return mAncho;
    }

    public float getAlto()
    {
        return mAlto;
    }
    //endregion

    //region Constantes
    private final static double ANGULO_60_EN_RADIANES = 1.05;
    //endregion
}
