/*
 * Draws the player's current move over the board: each edge already traced, with its arrow, in the
 * used colours; a line from the last correctly reached vertex to the finger; and highlighted
 * vertices. It holds the Drawer for geometry, sizes and resources, and reuses two scratch points
 * and one Path on every frame.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import com.bririrel.onetouchdrawing.logica.Jugada;

class JugadaDrawer {

    private Drawer mDrawer;
    private PointF mUltimoVerticeF;
    private PointF mV0f;
    private Path mPathDedo;

    JugadaDrawer(Drawer drawer) {
        mDrawer = drawer;
        mUltimoVerticeF = new PointF();
        mV0f = new PointF();
        mPathDedo = new Path();
    }

    void dibujar(Canvas canvas, Jugada jugada) {
        int ui = jugada.getVerticeInicio();
        int vi = -1;

        // A start vertex of -1 means no move has begun, so nothing is drawn.
        if(ui == -1)
            return;

        int na = jugada.getNumAristas();

        for(int i = 0; i < na; ++i) {
            dibujarArista(canvas, jugada.getArista(i));
        }

        // The finger line is skipped once every edge of the board has been traced.
        if(jugada.getNumAristas() < mDrawer.getTablero().getNumAristas())
            dibujarAristaDedo(canvas, jugada);

        // vi stays -1 unless the last touched vertex was wrong; only in that case is that vertex
        // marked as incorrect.
        if(jugada.isUltimoVerticeTocadoCorrecto() == false)
            vi = jugada.getUltimoVerticeTocado();
        int nv = mDrawer.getTablero().getNumVertices();
        for(int i = 0; i < nv; ++i) {
            Point v = mDrawer.getTablero().getVertice(i);
            PointF pv = mDrawer.modeloAView(v, mV0f);
            float r = mDrawer.getRadioVertice();
            float be = mDrawer.getBordeVertice();
            // Checks apply in priority order: the incorrect mark first, then the start vertex,
            // then any touched vertex. Vertices that fit none of these are not drawn here.
            if(i == vi)
                VerticeDrawer.dibujarIncorrecto(mDrawer.getResources(), canvas, pv.x, pv.y, r);
            else if(i == jugada.getVerticeInicio())
                VerticeDrawer.dibujarInicial(mDrawer.getResources(), canvas, pv.x, pv.y, r, be);
            else if(jugada.isVerticeTocado(i))
                VerticeDrawer.dibujarUsado(mDrawer.getResources(), canvas, pv.x, pv.y, r, be);
        }
    }

    private void dibujarArista(Canvas canvas, int indiceArista) {
        Path path = mDrawer.getLineasAristas().get(indiceArista);
        float ancho = mDrawer.getAnchoArista();

        AristaDrawer.dibujarUsada(mDrawer.getResources(), canvas, path, ancho);
        FlechaDrawer.dibujar(FlechaDrawer.Tipo.USADA, canvas, mDrawer, indiceArista);
    }

    private void dibujarAristaDedo(Canvas canvas, Jugada jugada) {
        PointF dedo = jugada.getDedo();

        // A -1 in either coordinate means there is no finger position to draw toward.
        if(dedo.x == -1 || dedo.y == -1)
            return;

        // The line starts at the last vertex reached correctly, not the last one touched. It uses
        // the wrong-move style when the last touch was wrong.
        Point uv = mDrawer.getTablero().getVertice(jugada.getUltimoVerticeBien());
        PointF pf = mDrawer.modeloAView(uv, mUltimoVerticeF);
        // reset clears the previous frame's segment from the reused path.
        mPathDedo.reset();
        mPathDedo.moveTo(pf.x, pf.y);
        mPathDedo.lineTo(dedo.x, dedo.y);
        float ancho = mDrawer.getAnchoArista();

        if(jugada.isUltimoVerticeTocadoCorrecto())
            AristaDrawer.dibujarDedo(mDrawer.getResources(), canvas, mPathDedo, ancho);
        else
            AristaDrawer.dibujarMal(mDrawer.getResources(), canvas, mPathDedo, ancho);
    }
}
