/*
 * Draws board vertices as filled circles with a border, optionally over a soft radial shadow.
 * Unused vertices are a plain circle, used and start vertices add a shadow underneath, and an
 * incorrect vertex is only a large shadow. One static Paint, one Matrix and three radial gradients
 * are created on first use and shared. Each gradient is built in unit space and placed per call
 * through its local matrix, so one cached shader serves any position and size.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.content.res.ResourcesCompat;

import com.bririrel.onetouchdrawing.R;

public class VerticeDrawer {

    /**
     * The shadow radius is twice the radius passed to dibujarSombra.
     */
    private static final float RATIO_RADIO_SOMBRA = 2.0f;
    /**
     * Combined with RATIO_RADIO_SOMBRA, the incorrect marker spans 5 times the vertex radius; a
     * radius of 10 gives a 50 px shadow.
     */
    private static final float RATIO_RADIO_VERTICE_INCORRECTO = 2.5f;

    private static Paint sPaint;
    private static RadialGradient sShaderUsado, sShaderInicial, sShaderIncorrecto;
    private static Matrix sMatrix;

    private enum Tipo {
        USADO,
        INICIAL,
        INCORRECTO
    }

    /**
     * Unlike the shaders, these colours are read from resources on every call.
     */
    public static void dibujarNoUsado(Resources resources, Canvas canvas, float x, float y, float radio, float borde) {
        dibujar(canvas, x, y, radio, borde,
            ResourcesCompat.getColor(resources, R.color.colorVerticeInterior, null),
            ResourcesCompat.getColor(resources, R.color.colorVerticeBorde, null)
        );
    }

    static void dibujarUsado(Resources resources, Canvas canvas, float x, float y, float radio, float borde) {
        int color = ResourcesCompat.getColor(resources, R.color.colorVerticeUsadoInterior, null);
        int colorBorde = ResourcesCompat.getColor(resources, R.color.colorVerticeUsadoBorde, null);

        dibujarSombra(resources, canvas, x, y, radio, Tipo.USADO);
        dibujar(canvas, x, y, radio, borde, color, colorBorde);
    }

    static void dibujarInicial(Resources resources, Canvas canvas, float x, float y, float radio, float borde) {
        int color = ResourcesCompat.getColor(resources, R.color.colorVerticeInicialInterior, null);
        int colorBorde = ResourcesCompat.getColor(resources, R.color.colorVerticeInicialBorde, null);

        dibujarSombra(resources, canvas, x, y, radio, Tipo.INICIAL);
        dibujar(canvas, x, y, radio, borde, color, colorBorde);
    }

    static void dibujarIncorrecto(Resources resources, Canvas canvas, float x, float y, float radio) {

        dibujarSombra(resources, canvas, x, y, radio * RATIO_RADIO_VERTICE_INCORRECTO, Tipo.INCORRECTO);
    }

    /**
     * The border colour fills the full radius, then the interior covers everything except a ring
     * of width borde. For example, radio 15 and borde 3 give an interior radius of 12. The Paint
     * keeps its default fill style, so both circles are solid.
     */
    private static void dibujar(Canvas canvas, float x, float y, float radio, float borde, int color, int colorBorde) {
        Paint p = getPaint();
        float rInt = radio - borde;

        p.setColor(colorBorde);
        canvas.drawCircle(x, y, radio, p);

        p.setColor(color);
        canvas.drawCircle(x, y, rInt, p);
    }

    private static Paint getPaint() {
        if(sPaint == null) {
            sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return sPaint;
    }

    private static RadialGradient getsShader(Tipo tipo, Resources resources) {
        RadialGradient shader = null;
        int color0, color1;
        int[] colores;
        float[] posiciones;

        switch (tipo) {
            case USADO:
                if(sShaderUsado == null) {
                    color0 =
                        ResourcesCompat.getColor(resources, R.color.colorSombraVerticeUsado, null);
                    // 0xFFFFFF has zero alpha, so the gradient fades from color0 at the centre to
                    // transparent at unit radius, and CLAMP keeps it transparent beyond that.
                    sShaderUsado = new RadialGradient(0.0f, 0.0f, 1.0f, color0, 0xFFFFFF,
                        Shader.TileMode.CLAMP);
                }
                shader = sShaderUsado;
                break;
            case INICIAL:
                if(sShaderInicial == null) {
                    color0 =
                        ResourcesCompat.getColor(resources, R.color.colorSombraVerticeInicial, null);
                    sShaderInicial = new RadialGradient(0.0f, 0.0f, 1.0f, color0, 0xFFFFFF,
                        Shader.TileMode.CLAMP);
                }
                shader = sShaderInicial;
                break;
            case INCORRECTO:
                if(sShaderIncorrecto == null) {
                    color0 =
                        ResourcesCompat.getColor(resources, R.color.colorVerticeIncorrecto, null);
                    color1 =
                        ResourcesCompat.getColor(resources, R.color.colorSombraVerticeIncorrecto, null);
                    colores = new int[] {color0, color1, 0xFFFFFF};
                    // The first stop at 0.5 leaves the inner half in color0, color1 falls at three
                    // quarters, and the edge is transparent. With a 50 px shadow: solid to 25,
                    // color1 at 37.5, clear at 50.
                    posiciones = new float[] {0.5f, 0.75f, 1.0f};
                    sShaderIncorrecto = new RadialGradient(0.0f, 0.0f, 1.0f,
                        colores, posiciones, Shader.TileMode.CLAMP);
                }
                shader = sShaderIncorrecto;
                break;
        }
        return shader;
    }

    private static Matrix getsMatrix() {
        if(sMatrix == null)
            sMatrix = new Matrix();
        return sMatrix;
    }

    private static void dibujarSombra(Resources resources, Canvas canvas,
               float x, float y, float radio, Tipo tipo) {
        RadialGradient shader = getsShader(tipo, resources);
        if(shader == null)
            return;

        float r = RATIO_RADIO_SOMBRA;
        r *= radio;

        Matrix matriz = getsMatrix();
        // reset stops the previous call's transform from adding up. Scaling before translating
        // maps the unit circle at the origin onto a circle of radius r centred at (x,y).
        matriz.reset();
        matriz.postScale(r, r);
        matriz.postTranslate(x, y);
        shader.setLocalMatrix(matriz);

        // The shader is removed right after the shadow, so later circles drawn with the shared
        // Paint use plain colours.
        getPaint().setShader(shader);
        canvas.drawCircle(x, y, r, sPaint);
        sPaint.setShader(null);
    }
}
