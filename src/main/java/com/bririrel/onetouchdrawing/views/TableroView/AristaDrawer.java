/*
 * Paints board edge paths onto a canvas in four styles: unused, used, wrong and finger. All four
 * share one stroke Paint with round caps and anti-aliasing, created on first use. Unused and used
 * edges take two passes: a full-width outer stroke, then a stroke 0.75 as wide in another color,
 * which leaves a visible border. Used, wrong and finger strokes also get a shadow scaled to the
 * width. Colors are read from resources once and kept in static fields, and each method sets color
 * and width before every stroke and clears any shadow it adds.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.res.ResourcesCompat;

import com.bririrel.onetouchdrawing.R;

public class AristaDrawer {
    /**
     * One Paint for all edge drawing; style, cap and anti-aliasing are fixed at creation, while
     * color, width and shadow change on each call.
     */
    private static Paint sPaint;

    /**
     * grosor is the outer stroke width in pixels; for example, 12 px gives a 12 px outer stroke
     * and a 9 px inner one. No shadow is set here, and the other methods clear theirs after
     * drawing, so the shared Paint arrives here without one.
     */
    public static void dibujarNoUsada(Resources resources, Canvas canvas, Path linea, float grosor){
        Paint paint = getPaint();
        paint.setColor(getsColorAristaNoUsadaExt(resources));
        paint.setStrokeWidth(grosor);
        canvas.drawPath(linea, paint);

        paint.setColor(getsColorAristaNoUsadaInt(resources));
        paint.setStrokeWidth(RATIO_INTERIOR * grosor);
        canvas.drawPath(linea, paint);
    }

    static void dibujarUsada(Resources resources, Canvas canvas, Path linea, float grosor){
        Paint paint = getPaint();
        paint.setColor(getsColorAristaUsadaExt(resources));
        paint.setStrokeWidth(grosor);
        // The shadow radius is 1.25 times the width (15 px for a 12 px stroke), centered with no
        // offset.
        paint.setShadowLayer(RADIO_SOMBRA * grosor, 0, 0, getsColorAristaUsadaSombra(resources));
        canvas.drawPath(linea, paint);

        // Cleared before the inner pass so only the outer stroke casts a shadow and later calls
        // start without one.
        paint.clearShadowLayer();
        paint.setColor(getsColorAristaUsadaInt(resources));
        paint.setStrokeWidth(RATIO_INTERIOR * grosor);
        canvas.drawPath(linea, paint);
    }

    /**
     * A single stroke with no inner pass, so a wrong edge shows as one solid color with its
     * shadow.
     */
    static void dibujarMal(Resources resources, Canvas canvas, Path linea, float grosor){
        Paint paint = getPaint();
        paint.setColor(getsColorAristaMal(resources));
        paint.setStrokeWidth(grosor);
        paint.setShadowLayer(RADIO_SOMBRA * grosor, 0, 0,
                getsColorAristaMalSombra(resources));
        canvas.drawPath(linea, paint);
        paint.clearShadowLayer();
    }

    /**
     * Same single-stroke form as dibujarMal with the finger colors; the caller supplies the path
     * to draw.
     */
    static void dibujarDedo(Resources resources, Canvas canvas, Path linea, float grosor){
        Paint paint = getPaint();
        paint.setColor(getsColorAristaDedo(resources));
        paint.setStrokeWidth(grosor);
        paint.setShadowLayer(RADIO_SOMBRA * grosor, 0, 0,
                getsColorAristaDedoSombra(resources));
        canvas.drawPath(linea, paint);
        paint.clearShadowLayer();
    }

    /**
     * Created lazily on the first draw call and then kept in the static field for every later
     * call.
     */
    private static Paint getPaint(){
        if (sPaint == null){
            sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sPaint.setStyle(Paint.Style.STROKE);
            sPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return sPaint;
    }

    private static int getsColorAristaNoUsadaExt(Resources resources) {
        // The assignment inside the conditional loads and stores the color on the first call only;
        // later calls return the stored int. A resource color whose int equals -1 (opaque white)
        // matches the marker, so it is fetched again on every call.
        return sColorAristaNoUsadaExt == -1 ?
                sColorAristaNoUsadaExt =
                        ResourcesCompat.getColor(resources, R.color.colorAristaNoUsadaExterior, null) :
                sColorAristaNoUsadaExt;
    }

    /**
     * -1 marks a color not yet read from resources.
     */
    private static int sColorAristaNoUsadaExt = -1;

    private static int getsColorAristaNoUsadaInt(Resources resources) {
        return sColorAristaNoUsadaInt == -1? sColorAristaNoUsadaInt =
                        ResourcesCompat.getColor(resources, R.color.colorAristaNoUsadaInterior, null) :sColorAristaNoUsadaInt;
    }
    //Los colores se guardan para evitar
    // multiples llamadas a ResourcesCompat.getColor
    private static int sColorAristaNoUsadaInt = -1;

    /**
     * After the first load, the resources argument is not used, so these colors stay those read
     * through the first Resources passed in.
     */
    private static int getsColorAristaUsadaExt(Resources resources) {
        return sColorAristaUsadaExt == -1 ?
                sColorAristaUsadaExt = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaExterior, null) :
                sColorAristaUsadaExt;
    }
    private static int sColorAristaUsadaExt = -1;

    private static int getsColorAristaUsadaInt(Resources resources) {
        return sColorAristaUsadaInt == -1 ?
                sColorAristaUsadaInt = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaInterior, null) :
                sColorAristaUsadaInt;
    }
    private static int sColorAristaUsadaInt = -1;

    private static int getsColorAristaUsadaSombra(Resources resources) {
        return sColorAristaUsadaSombra == -1 ?
                sColorAristaUsadaSombra = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaSombra, null) :
                sColorAristaUsadaSombra;
    }
    private static int sColorAristaUsadaSombra = -1;

    private static int getsColorAristaMal(Resources resources) {
        return sColorAristaMal == -1 ?
                sColorAristaMal = ResourcesCompat.getColor(resources, R.color.colorAristaMal, null) :
                sColorAristaMal;
    }
    private static int sColorAristaMal = -1;

    private static int getsColorAristaMalSombra(Resources resources) {
        return sColorAristaMalSombra == -1 ?
                sColorAristaMalSombra = ResourcesCompat.getColor(resources, R.color.colorAristaMalSombra, null) :
                sColorAristaMalSombra;
    }
    private static int sColorAristaMalSombra = -1;//-1 == invalido

    private static int getsColorAristaDedo(Resources resources) {
        return sColorAristaDedo == -1 ?
                sColorAristaDedo = ResourcesCompat.getColor(resources, R.color.colorAristaDedo, null) :
                sColorAristaDedo;
    }
    private static int sColorAristaDedo = -1;

    private static int getsColorAristaDedoSombra(Resources resources) {
        return sColorAristaDedoSombra == -1 ?
                sColorAristaDedoSombra = ResourcesCompat.getColor(resources, R.color.colorAristaDedoSombra, null) :
                sColorAristaDedoSombra;
    }
    private static int sColorAristaDedoSombra = -1;

    //Grosor de la linea interior (Para lograr un efecto de borde)
    private static final float RATIO_INTERIOR = 0.75f;

    /**
     * Shadow radius as a multiple of the stroke width passed to each method.
     */
    private static final float RADIO_SOMBRA = 1.25f;
}
