/*
 * Draws a chevron arrowhead on the directed edges of the board, in either the used or the unused
 * colour scheme. The package-level entry takes an edge index and looks up that edge's two arrow
 * points and the arrow sizes from the Drawer. It passes them, with colours cached from resources,
 * to a private routine that draws the chevron twice: a wide outer stroke, then a narrower inner
 * one, which gives the arrow an outline. One static Paint and four colours are created on first
 * use and shared by every call.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.res.ResourcesCompat;

import com.bririrel.onetouchdrawing.R;

class FlechaDrawer {

    /**
     * Half-opening of the chevron in radians, about 45 degrees. Each arm spans altoFlecha *
     * cos(ANGULO) across the edge and altoFlecha * sin(ANGULO) along it.
     */
    private static final float ANGULO = 0.79f;
    private static Paint sPaint;
    /**
     * -1 marks a colour not yet read from resources; the getters below fill each one on first use.
     */
    private static int sColorNoUsadaExt = -1, sColorNoUsadaInt = -1;
    private static int sColorUsadaExt = -1, sColorUsadaInt = -1;

    enum Tipo {
        USADA,
        NO_USADA
    }

    static void dibujar(Tipo tipo, Canvas canvas, Drawer drawer, int indiceArista) {

        // Undirected edges get no arrow, so callers can pass every edge index without filtering.
        if(!drawer.getTablero().getArista(indiceArista).esDirigida)
            return;

        PointF[] puntosFlecha = drawer.getPuntosFlechas().get(indiceArista);
        float anchoFlecha = drawer.getAnchoFlecha();
        float altoFlecha = drawer.getAltoFlecha();
        float bordeFlecha = drawer.getBordeFlecha();

        switch (tipo) {
            case USADA:
                dibujarUsada(drawer.getResources(), canvas, puntosFlecha[0], puntosFlecha[1], anchoFlecha, altoFlecha,
                    bordeFlecha);
                break;
            case NO_USADA:
                dibujarNoUsada(drawer.getResources(), canvas, puntosFlecha[0], puntosFlecha[1], anchoFlecha, altoFlecha,
                    bordeFlecha);
                break;
        }
    }

    private static void dibujarNoUsada(Resources resources, Canvas canvas, PointF i, PointF f, float ancho,
                                       float altoFlecha, float bordeFlecha) {

        dibujar(canvas, i, f, ancho, altoFlecha, bordeFlecha, getsColorNoUsadaExt(resources),
            getsColorNoUsadaInt(resources));
    }

    private static void dibujarUsada(Resources resources, Canvas canvas, PointF i, PointF f, float ancho,
                                     float altoFlecha, float bordeFlecha) {

        dibujar(canvas, i, f, ancho, altoFlecha, bordeFlecha, getsColorUsadaExt(resources),
            getsColorUsadaInt(resources));
    }

    private static void dibujar(Canvas canvas, PointF i, PointF f, float ancho, float altoFlecha, float bordeFlecha,
            int colorExt, int colorInt) {
        Paint p = getsPaint();
        // atan2 gives the direction from i to f, and adding 90 degrees turns the canvas so its
        // local +y axis points from f back toward i. Example: i=(0,0) and f=(10,0) give 0 radians
        // and a 90 degree rotation.
        double inclinacionRadianes = Math.atan2(f.y - i.y, f.x - i.x);
        float inclinacionGrados = 90.0f + (float) Math.toDegrees(inclinacionRadianes);

        // With ANGULO 0.79 and altoFlecha 20, a is about 14.1 and b about 14.2.
        float a = altoFlecha * (float)Math.cos(ANGULO);
        float b = altoFlecha * (float)Math.sin(ANGULO);

        canvas.save();
        // The origin moves to the midpoint of i-f. After the rotation the arms run from the origin
        // to (±a, b), back toward i, so the tip points at f. The shift by -b/2 centres the chevron
        // on the midpoint. save/restore keeps these transforms from affecting later drawing.
        canvas.translate(i.x + (f.x - i.x) / 2.0f, i.y + (f.y - i.y) / 2.0f);
        canvas.rotate(inclinacionGrados);
        canvas.translate(0.0f, -b / 2.0f);

        p.setStrokeWidth(ancho);
        p.setColor(colorExt);
        canvas.drawLine(0.0f, 0.0f, -a, b, p);
        canvas.drawLine(0.0f, 0.0f, a, b, p);

        // The inner stroke is narrower by bordeFlecha on each side, which leaves a rim of that
        // width in colorExt. For example, ancho 12 and borde 2 give an inner width of 8.
        p.setStrokeWidth(ancho - 2.0f * bordeFlecha);
        p.setColor(colorInt);
        canvas.drawLine(0.0f, 0.0f, -a, b, p);
        canvas.drawLine(0.0f, 0.0f, a, b, p);

        canvas.restore();
    }

    private static Paint getsPaint() {
        if(sPaint == null) {
            sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sPaint.setStyle(Paint.Style.STROKE);
            // Round caps round off both the arm ends and the tip where the two arms meet.
            sPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return sPaint;
    }

    private static int getsColorNoUsadaExt(Resources resources) {
        if(sColorNoUsadaExt == -1)
            sColorNoUsadaExt = ResourcesCompat.getColor(resources, R.color.colorFlechaNoUsadaExt, null);
        return sColorNoUsadaExt;
    }

    private static int getsColorNoUsadaInt(Resources resources) {
        if(sColorNoUsadaInt == -1)
            sColorNoUsadaInt = ResourcesCompat.getColor(resources, R.color.colorFlechaNoUsadaInt, null);
        return sColorNoUsadaInt;
    }

    private static int getsColorUsadaExt(Resources resources) {
        if(sColorUsadaExt == - 1)
            sColorUsadaExt = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaExt, null);
        return sColorUsadaExt;
    }

    private static int getsColorUsadaInt(Resources resources) {
        if(sColorUsadaInt == -1)
            sColorUsadaInt = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaInt, null);
        return sColorUsadaInt;
    }

}
