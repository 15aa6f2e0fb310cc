/*
 * Runs the instructions screen under Robolectric and checks the animation against the game it
 * drives. It waits for a first edge and pauses the screen. It then checks that drawing stops while
 * the game stays in play. After resuming, it hands the surface over again and waits for every edge
 * of the board. At the end the game must be finished, with the finger on the last vertex.
 */
package com.bririrel.onetouchdrawing;

import android.graphics.PointF;
import android.os.Looper;

import com.bririrel.onetouchdrawing.activities.Instrucciones_0_Activity;
import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.views.TableroInstruccionesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstruccionesTest {

    /** Waits, as the screen does, until the animation has drawn that many edges. */
    private static void esperarAristas(Juego juego, int aristas) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds. The main looper is idled each round so
        // the animation's posted work runs. On timeout it returns quietly and the assertions after
        // it fail instead.
        for (int i = 0; i < 300 && juego.getJugada().getNumAristas() < aristas; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void laAnimacionResuelveElNivelYParaAlSalir() throws InterruptedException {
        ActivityController<Instrucciones_0_Activity> pantalla =
                Robolectric.buildActivity(Instrucciones_0_Activity.class).setup();
        TableroInstruccionesView tablero =
                (TableroInstruccionesView) pantalla.get().findViewById(R.id.tablero_view);
        Juego juego = tablero.getJuego();
        // The animation only starts from surfaceCreated, so nothing is drawn until the host gives
        // the surface here.
        Anfitrion.darSuperficie(tablero);

        esperarAristas(juego, 1);
        pantalla.pause();
        // The edge under way is finished, then nothing more is drawn.
        Thread.sleep(1500);
        int dibujadas = juego.getJugada().getNumAristas();
        Thread.sleep(1000);
        assertEquals(dibujadas, juego.getJugada().getNumAristas());
        assertEquals(Juego.Estado.JUGANDO, juego.getEstado());

        pantalla.resume();
        // Resuming alone does not restart the animation; the surface callback does, and it also
        // starts a new play.
        Anfitrion.darSuperficie(tablero);
        esperarAristas(juego, juego.getTablero().getNumAristas());
        assertEquals(Juego.Estado.PARTIDA_TERMINADA, juego.getEstado());
        // The hand, drawn at the finger, has reached the last vertex.
        PointF ultimo = new PointF();
        // Vertex 2 ends the animation's sequence 0, 1, 2, 0, 3, 2.
        juego.getVertice(2, ultimo);
        PointF dedo = juego.getJugada().getDedo();
        assertTrue(Math.hypot(dedo.x - ultimo.x, dedo.y - ultimo.y) < tablero.getDrawer().getRadioVertice());
    }
}
