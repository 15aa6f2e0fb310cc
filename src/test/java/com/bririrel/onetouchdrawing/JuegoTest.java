/*
 * Drives the level grid and the game screen together under Robolectric, as a player would. Each
 * test starts on the series-1 grid, taps a level and opens the game from the intent the grid
 * started. It gives the board its surface, then drags a finger through vertex positions read from
 * the game itself, so strokes follow whatever layout the board worked out. The checks cover the
 * grid items, edges and errors with their sounds, a stroke kept across recreation, directed and
 * double edges, and the solved state saved and shown on return. They also cover the counters
 * behind the ad and the rating prompt.
 */
package com.bririrel.onetouchdrawing;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrel.onetouchdrawing.activities.ElegirNivelActivity;
import com.bririrel.onetouchdrawing.activities.JuegoActivity;
import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.logica.Jugada;
import com.bririrel.onetouchdrawing.utiles.Archivos;
import com.bririrel.onetouchdrawing.utiles.Preferencias;
import com.bririrel.onetouchdrawing.views.TableroView.TableroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    private Application mApp;
    private ActivityController<ElegirNivelActivity> mNiveles;
    private RecyclerView mLista;
    private ShadowSoundPool mSonidos;

    @Before
    public void iniciar() {
        mApp = RuntimeEnvironment.getApplication();
        mSonidos = Anfitrion.sonidos(mApp);
        // Only plays made during this test are checked.
        mSonidos.clearPlayed();
        mNiveles = Robolectric.buildActivity(ElegirNivelActivity.class).setup();
        mLista = (RecyclerView) mNiveles.get().findViewById(R.id.niveles_recycler_view);
    }

    /** Taps the level in the grid and opens the game as the system would, the grid left behind. */
    private ActivityController<JuegoActivity> abrirNivel(int nivel) {
        // The grid is sorted by level, so level n is child n - 1; this needs the item to be laid
        // out as a child.
        Anfitrion.tocarHijo(mLista, nivel - 1);
        // The grid is paused and stopped as when another screen covers it, so its onResume runs
        // again on return.
        mNiveles.pause().stop();
        ActivityController<JuegoActivity> juego = Anfitrion.abrir(mNiveles.get(), JuegoActivity.class);
        // The board gets its surface before any touch, as on a phone.
        Anfitrion.darSuperficie(tablero(juego));
        return juego;
    }

    private static TableroView tablero(ActivityController<JuegoActivity> juego) {
        return (TableroView) juego.get().findViewById(R.id.tablero_view);
    }

    /**
     * The vertex position the game reports, in the view's coordinates, which is where a touch must
     * land.
     */
    private static PointF vertice(TableroView tablero, int i) {
        PointF p = new PointF();
        tablero.getJuego().getVertice(i, p);
        return p;
    }

    private static void recorrer(TableroView tablero, int... vertices) {
        PointF[] puntos = new PointF[vertices.length];
        for (int i = 0; i < vertices.length; i++) puntos[i] = vertice(tablero, vertices[i]);
        // One finger goes down on the first vertex and passes through the rest without lifting.
        Anfitrion.arrastrar(tablero, puntos);
    }

    /** Solves level 1, the triangle, and taps OK on the solved dialog. */
    private ActivityController<JuegoActivity> resolverNivel1() {
        ActivityController<JuegoActivity> juego = abrirNivel(1);
        // 0-1, 1-2, 2-0 closes the triangle's three edges.
        recorrer(tablero(juego), 0, 1, 2, 0);
        Anfitrion.levantar(tablero(juego));
        AlertDialog resuelto = (AlertDialog) ShadowDialog.getLatestDialog();
        Anfitrion.tocarCentro(resuelto.getButton(DialogInterface.BUTTON_POSITIVE));
        volverALaLista();
        return juego;
    }

    /** Back on the grid once the game has finished; the next frame lays it out again. */
    private void volverALaLista() {
        // Restart then resume is the path back to a stopped activity; resuming reloads the solved
        // flags.
        mNiveles.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Drawable.ConstantState fondo(View hijo) {
        // The item's root is the nivel_layout frame; the adapter gives it the position as its id.
        return hijo.getBackground().getConstantState();
    }

    @Test
    public void elegirNivelMuestraLaSerieYAbreElJuego() {
        // Series 1 has six levels.
        assertEquals(6, mLista.getAdapter().getItemCount());
        Drawable.ConstantState noResuelto = mApp.getDrawable(R.drawable.fondo_nivel_no_resuelto).getConstantState();
        for (int i = 0; i < 6; i++) {
            View hijo = mLista.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) hijo.findViewById(R.id.nivel_textview_nivel)).getText());
            Drawable preview = ((ImageView) hijo.findViewById(R.id.nivel_preview)).getDrawable();
            // The preview bitmap is as wide as a grid column.
            assertEquals(mNiveles.get().getAnchoPreview(), ((BitmapDrawable) preview).getBitmap().getWidth());
            assertSame(noResuelto, fondo(hijo));
        }

        ActivityController<JuegoActivity> juego = abrirNivel(3);
        Intent intent = juego.getIntent();
        assertEquals(1, intent.getIntExtra(JuegoActivity.KEY_SERIE, 0));
        assertEquals(3, intent.getIntExtra(JuegoActivity.KEY_NIVEL, 0));
        assertEquals("niveles/serie_001/nivel_3", intent.getStringExtra(JuegoActivity.KEY_ARCHIVO));
        assertEquals(mApp.getString(R.string.toolbar_juego) + " 3", juego.get().getTitle().toString());
        // Level 3's board has five vertices.
        assertEquals(5, tablero(juego).getJuego().getTablero().getNumVertices());
    }

    @Test
    public void jugarDibujaLasAristasYMarcaLosErrores() {
        // Level 2: a square 0-1-2-3 with the diagonal 0-2.
        TableroView tablero = tablero(abrirNivel(2));
        Jugada jugada = tablero.getJuego().getJugada();
        // The outer vertices sit one vertex radius inside the play area, which leaves a tenth of
        // the screen as margin.
        float margen = Math.round(Math.min(tablero.getWidth(), tablero.getHeight()) * 0.1f);
        assertEquals(margen + mApp.getResources().getDimension(R.dimen.radio_vertice), vertice(tablero, 0).x, 1);

        // 0-1 is an edge but 1-3 is not, so one edge counts. Vertex 3 is recorded as the last one
        // touched, but marked wrong, and the error sound plays.
        recorrer(tablero, 0, 1, 3);
        assertEquals(1, jugada.getNumAristas());
        assertTrue(mSonidos.wasResourcePlayed(R.raw.bien));
        assertEquals(3, jugada.getUltimoVerticeTocado());
        assertFalse(jugada.isUltimoVerticeTocadoCorrecto());
        assertTrue(mSonidos.wasResourcePlayed(R.raw.error));

        // Lifting after a wrong vertex clears the stroke: no start vertex, no edges, and the game
        // still in play.
        Anfitrion.levantar(tablero);
        assertEquals(-1, jugada.getVerticeInicio());
        assertEquals(0, jugada.getNumAristas());
        assertEquals(Juego.Estado.JUGANDO, tablero.getJuego().getEstado());
    }

    @Test
    public void girarLaPantallaAMitadDelTrazoLoConserva() {
        ActivityController<JuegoActivity> juego = abrirNivel(2);
        recorrer(tablero(juego), 0, 1);
        // Recreating destroys and rebuilds the screen as a rotation does, so the view is fetched
        // again and given a new surface.
        juego.recreate();
        TableroView tablero = tablero(juego);
        Anfitrion.darSuperficie(tablero);
        assertEquals(1, tablero.getJuego().getJugada().getNumAristas());

        // From vertex 1, the stroke adds 1-2, 2-3, 3-0 and the diagonal 0-2, five edges in all.
        recorrer(tablero, 1, 2, 3, 0, 2);
        assertEquals(Juego.Estado.PARTIDA_TERMINADA, tablero.getJuego().getEstado());
    }

    @Test
    public void unaAristaDirigidaSoloSeRecorreEnSuSentido() {
        // Level 4: a square whose edge 0-1 has an arrow from 0 to 1.
        TableroView tablero = tablero(abrirNivel(4));
        Jugada jugada = tablero.getJuego().getJugada();

        // Going against the arrow counts no edge and marks the vertex wrong.
        recorrer(tablero, 1, 0);
        assertEquals(0, jugada.getNumAristas());
        assertFalse(jugada.isUltimoVerticeTocadoCorrecto());
        Anfitrion.levantar(tablero);

        // Following the arrow, the square's four edges finish the level.
        recorrer(tablero, 0, 1, 2, 3, 0);
        assertEquals(Juego.Estado.PARTIDA_TERMINADA, tablero.getJuego().getEstado());
    }

    @Test
    public void lasAristasDoblesSeEligenPorElLadoDelDedo() {
        // Level 5: two edges between 0 and 1, drawn curved to each side.
        TableroView tablero = tablero(abrirNivel(5));
        Jugada jugada = tablero.getJuego().getJugada();
        PointF v0 = vertice(tablero, 0), v1 = vertice(tablero, 1);
        // A quarter of the horizontal gap between the two vertices. This assumes vertex 1 lies to
        // the right of vertex 0 on roughly the same line.
        float lado = (v1.x - v0.x) / 4;
        // The midpoint moved up by lado and, below, down by lado, one point on each side of the
        // straight line.
        PointF arriba = new PointF((v0.x + v1.x) / 2, (v0.y + v1.y) / 2 - lado);
        PointF abajo = new PointF((v0.x + v1.x) / 2, (v0.y + v1.y) / 2 + lado);

        Anfitrion.arrastrar(tablero, v0, arriba, v1);
        // The first edge of each stroke is kept so the two sides can be compared.
        int porArriba = jugada.getArista(0);
        Anfitrion.levantar(tablero);
        Anfitrion.arrastrar(tablero, v0, abajo, v1);
        int porAbajo = jugada.getArista(0);
        assertNotEquals(porArriba, porAbajo);

        // Each new press lands on the vertex where the stroke stopped, so the stroke goes on. The
        // upper edge leads back to 0, then 0-2 and 2-1 finish the level.
        Anfitrion.arrastrar(tablero, v1, arriba, v0);
        recorrer(tablero, 0, 2, 1);
        assertEquals(Juego.Estado.PARTIDA_TERMINADA, tablero.getJuego().getEstado());
    }

    @Test
    public void resolverGuardaElNivelYLaListaLoMuestraResuelto() {
        ActivityController<JuegoActivity> juego = abrirNivel(1);
        TableroView tablero = tablero(juego);
        recorrer(tablero, 0, 1, 2, 0);
        assertEquals(Juego.Estado.PARTIDA_TERMINADA, tablero.getJuego().getEstado());
        assertTrue(mSonidos.wasResourcePlayed(R.raw.nivel_completado));
        // The solved state is written under the app's files folder, one file per series.
        assertTrue(new File(mApp.getFilesDir(), "resueltos/serie_001").exists());
        // Index 0 is level 1.
        assertTrue(Archivos.getResueltos(mApp, 1, 6)[0]);
        // Lifting the finger now keeps the drawing.
        Anfitrion.levantar(tablero);
        // The solved drawing keeps its three edges instead of being cleared as in a wrong stroke.
        assertEquals(3, tablero.getJuego().getJugada().getNumAristas());

        AlertDialog resuelto = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(resuelto.isShowing());
        Anfitrion.tocarCentro(resuelto.getButton(DialogInterface.BUTTON_POSITIVE));
        // OK closes the game screen.
        assertTrue(juego.get().isFinishing());

        volverALaLista();
        // Only level 1's item takes the solved background.
        assertSame(mApp.getDrawable(R.drawable.fondo_nivel_resuelto).getConstantState(), fondo(mLista.getChildAt(0)));
        assertSame(mApp.getDrawable(R.drawable.fondo_nivel_no_resuelto).getConstantState(), fondo(mLista.getChildAt(1)));
    }

    @Test
    public void cadaTercerNivelResueltoMuestraElAnuncio() {
        // The counter read after the first, second and third solve, returning to 0 on the third.
        int[] cotas = {1, 2, 0};
        for (int cota : cotas) {
            ActivityController<JuegoActivity> juego = resolverNivel1();
            assertTrue(juego.get().isFinishing());
            assertEquals(cota, Preferencias.getCotaInterstitialAd(juego.get()));
        }
    }

    @Test
    public void elDecimoNivelResueltoPideLaPuntuacion() {
        // Nine solves through the helper. The tenth is done by hand, since its OK leads to a
        // second dialog instead of closing the game.
        for (int i = 1; i < 10; i++) {
            resolverNivel1();
        }
        ActivityController<JuegoActivity> juego = abrirNivel(1);
        recorrer(tablero(juego), 0, 1, 2, 0);
        AlertDialog resuelto = (AlertDialog) ShadowDialog.getLatestDialog();
        Anfitrion.tocarCentro(resuelto.getButton(DialogInterface.BUTTON_POSITIVE));

        AlertDialog puntuacion = (AlertDialog) ShadowDialog.getLatestDialog();
        // After OK a different dialog is showing, and the game stays open until it is answered.
        assertNotEquals(resuelto, puntuacion);
        assertFalse(juego.get().isFinishing());
        Anfitrion.tocarCentro(puntuacion.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive answer opens the store link.
        assertEquals(mApp.getString(R.string.enlace_market),
                shadowOf(juego.get()).getNextStartedActivity().getDataString());
        assertTrue(juego.get().isFinishing());
    }
}
