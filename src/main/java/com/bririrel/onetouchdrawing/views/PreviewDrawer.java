/*
 * Renders a board into a square off-screen bitmap instead of on screen, using the base Drawer's
 * measuring and TableroDrawer's drawing. getPreview takes a bitmap to reuse, or null, and runs
 * crearFondo. crearFondo first tries to create and draw on an ARGB_4444 bitmap, and retries with
 * ARGB_8888 if any step fails. Vertex sizes scale with the fixed side length, not with screen
 * dimensions. A board must be set with setTablero before getPreview, because building the edge
 * paths reads it.
 */
package com.bririrel.onetouchdrawing.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.bririrel.onetouchdrawing.views.TableroView.Drawer;
import com.bririrel.onetouchdrawing.views.TableroView.TableroDrawer;

/**
 * Esta clase hereda de {@link com.bririrel.onetouchdrawing.views.TableroView.Drawer}, la cual se usa
 * normalmente para dibujar el tablero del juego, y se usa para
 * crear
 * previews de tableros en un bitmap de tamaño fijo.
 */
public class PreviewDrawer extends Drawer {
    private static final float RATIO_BORDE_VERTICE = 0.1f;
    /**
     * Drawn with PorterDuff CLEAR, so this color is ignored and every pixel is cleared to
     * transparent.
     */
    private static final int COLOR_FONDO_PREVIEW = 0xFFFFFF;


    private Canvas mCanvas;
    /**
     * Reset on each crearFondo so that measurements and edge paths are computed once per preview,
     * even when the first bitmap config fails and the second is tried.
     */
    private boolean mVariablesFondoInicializadas;

    /**
     * aristaCuadrado is the side, in pixels, of the square bitmap; setAnchoAlto also flags the
     * base class to rebuild its background.
     */
    public PreviewDrawer(Resources resources, int aristaCuadrado){
        super(resources);

        //No usa la resolucion de la pantalla para dibujar, usa un tamanio fijo
        setAnchoAlto(aristaCuadrado, aristaCuadrado);

        mCanvas = new Canvas();
    }

    /**
     * If bitmapUsar is null or recycled, a new bitmap of the set size is created; the bitmap
     * returned is the field as the attempts leave it.
     */
    public Bitmap getPreview(Bitmap bitmapUsar){
        mTableroFondo = bitmapUsar;
        crearFondo(mResources);
        return mTableroFondo;
    }

    @Override
    public float getRadioVertice() {
        // Five percent of the side, so a 200 px preview gives a 10 px radius.
        return getAncho() * 0.05f;
    }

    @Override
    public float getBordeVertice() {
        // With a 10 px radius the border is 10 * 0.1 = 1 px; any result at or below 1 becomes 1.
        float grosor = getRadioVertice() * RATIO_BORDE_VERTICE;
        return (grosor > 1)? grosor: 1;//grosor minimo
    }

    @Override
    protected void crearFondo(Resources resources) {
        mVariablesFondoInicializadas = false;
        // ARGB_4444 is tried first because it uses half the memory per pixel of ARGB_8888.
        if (!crearFondo(Bitmap.Config.ARGB_4444)){
            crearFondo(Bitmap.Config.ARGB_8888);
        }
    }

    private boolean crearFondo(Bitmap.Config configuracion){
        //intenta crear el bitmap del fondo
        if (mTableroFondo == null || mTableroFondo.isRecycled()) {
            try {
                mTableroFondo = Bitmap.createBitmap(getAncho(), getAlto(), configuracion);
            } catch (OutOfMemoryError error){
                error.printStackTrace();
                return false;
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
                return false;
            } catch (Exception error) {
                error.printStackTrace();
                return false;
            } catch (Error error) {
                error.printStackTrace();
                return false;
            }
            if (mTableroFondo == null || mTableroFondo.isRecycled()) return false;
        }
        if (!mVariablesFondoInicializadas) {
            inicializarVariablesFondo();
            mVariablesFondoInicializadas = true;
        }
        try {
            mCanvas.setBitmap(mTableroFondo);
        } catch (RuntimeException error){
            error.printStackTrace();
            // Recycling makes the next attempt's null-or-recycled check create a fresh bitmap in
            // the other config.
            mTableroFondo.recycle();
            return false;
        } catch (Exception error) {
            error.printStackTrace();
            mTableroFondo.recycle();
            return false;
        } catch (Error error) {
            error.printStackTrace();
            mTableroFondo.recycle();
            return false;
        }
        mCanvas.drawColor(COLOR_FONDO_PREVIEW, PorterDuff.Mode.CLEAR);
        // Draws edges and vertices from the measurements and paths set up by
        // inicializarVariablesFondo.
        TableroDrawer.dibujar(this, mCanvas);
        return true;
    }
}
