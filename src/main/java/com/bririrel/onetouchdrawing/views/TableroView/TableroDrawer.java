/*
 * Draws the board in its untouched state: every edge in the unused colours with its arrow, then
 * every vertex. Vertices come last so they sit on top of the edge ends. The only state is a static
 * scratch point that receives each vertex's view coordinates.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

public class TableroDrawer {

    /**
     * modeloAView overwrites this point for each vertex, and the value is read right after, before
     * the next vertex.
     */
    private static PointF sPf;

    static {
        sPf = new PointF();
    }

    public static void dibujar(Drawer drawer, Canvas canvas) {
        int na = drawer.getTablero().getNumAristas();
        for(int i = 0; i < na; ++i) {
            dibujarArista(canvas, drawer, i);
        }

        int nv = drawer.getTablero().getNumVertices();
        for(int i = 0; i < nv; ++i) {
            dibujarVertice(canvas, drawer, i);
        }
    }

    private static void dibujarArista(Canvas canvas, Drawer drawer, int indiceArista) {
        Path path = drawer.getLineasAristas().get(indiceArista);
        float ancho = drawer.getAnchoArista();

        AristaDrawer.dibujarNoUsada(drawer.getResources(), canvas, path, ancho);
        FlechaDrawer.dibujar(FlechaDrawer.Tipo.NO_USADA, canvas, drawer, indiceArista);
    }

    private static void dibujarVertice(Canvas canvas, Drawer drawer, int indiceVertice) {
        Point v = drawer.getTablero().getVertice(indiceVertice);
        drawer.modeloAView(v, sPf);
        float r = drawer.getRadioVertice();
        float be = drawer.getBordeVertice();

        VerticeDrawer.dibujarNoUsado(drawer.getResources(), canvas, sPf.x, sPf.y, r, be);
    }
}
