/*
 * Paints the board background: a solid colour, then a staggered grid of hexagons across the whole
 * canvas. The hexagon size comes from the canvas width. The colours and the hexagon path are
 * loaded once into static fields, so the path keeps the size taken from the first canvas drawn.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.utiles.HexagonoPath;

public class FondoDrawer {

    private static final int ANCHO_TRAZO_HEXAGONOS = 1;
    private static final float RATIO_ARISTA_HEX_ANCHO = 7.0f;

    private static int sColorFondoTablero = -1, sColorHexagonoFondo = -1;
    private static HexagonoPath sHexagonoPath;

    /**
     * Wraps the bitmap in a new Canvas, paints the background into it, and returns that canvas so
     * the caller can draw more onto the same bitmap.
     */
    static Canvas crearFondo(Resources resources, Bitmap bitmap, Paint paint) {
        Canvas canvas;
        canvas = new Canvas(bitmap);
        dibujarFondo(resources, canvas, paint);
        return canvas;
    }

    public static void dibujarFondo(Resources resources, Canvas canvas, Paint paint) {
        int ancho = canvas.getWidth();
        int alto = canvas.getHeight();
        // Sets the hexagon edge to a seventh of the width; for example, 700 px gives edges of 100.
        float aristaHexagono = ancho / RATIO_ARISTA_HEX_ANCHO;
        cargarVariablesEstaticas(resources, aristaHexagono);

        HexagonoPath hex = sHexagonoPath;
        canvas.drawColor(sColorFondoTablero);
        paint.setColor(sColorHexagonoFondo);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(ANCHO_TRAZO_HEXAGONOS);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The horizontal step is the hex width plus the edge length and a small gap. The vertical
        // step is half the hex height plus a gap, because alternate rows are shifted half a step
        // and nest between each other. Adding 0.5 before the cast rounds the value; for example,
        // if getAncho() were 200 and the edge 100, sx = (int)303.5 = 303.
        int sx = (int)(hex.getAncho() + 0.5f + 3 + aristaHexagono);
        int sy = (int)(hex.getAlto() / 2.0f + 0.5f + 1);

        // The grid starts a third of a step before the origin on both axes (x also serves as the
        // first y), so partial hexagons cover the top and left edges. With sx 303 the rows start
        // at -101, and the shifted rows at -252.
        int x = -sx / 3;
        int x0 = x;

        // Rows continue one step past the bottom edge, so the last partial row is drawn.
        for(int y = x; y <= alto + sy; y += sy) {

            canvas.save();
            canvas.translate(x0, y);

            // Within a row the translate calls accumulate, moving one step right per hexagon until
            // past the right edge; restore then returns to the row's start.
            for(int x1 = x0; x1 <= ancho; x1 += sx) {
                canvas.drawPath(hex, paint);
                canvas.translate(sx, 0);
            }

            // Desplaza filas alternas medio hexágono
            if(x0 == x)
                x0 = x - sx / 2;
            else
                x0 = x;

            canvas.restore();
        }
    }

    /**
     * Only the first call's edge length is used, because the path is never rebuilt once set.
     */
    private static void cargarVariablesEstaticas(Resources resources, float aristaHexagono) {
        if(sColorFondoTablero == -1) {
            sColorFondoTablero =
                ResourcesCompat.getColor(resources, R.color.colorFondoTablero, null);
        }
        if(sColorHexagonoFondo == -1) {
            sColorHexagonoFondo =
                ResourcesCompat.getColor(resources, R.color.colorHexagonoFondo, null);
        }
        if(sHexagonoPath == null)
            sHexagonoPath = new HexagonoPath(aristaHexagono);
    }
}
