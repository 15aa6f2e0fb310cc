/*
 * Checks game rules against real Android behaviour under Robolectric, covering five areas:
 * solved-level progress files, board loading from level files, bitmap scaling, reloading sounds
 * after release, and the rating prompt. Each test gets the application or a set-up MainActivity
 * from Robolectric and drives the app's classes directly. The rating test works through one
 * sequence of calls that share stored preferences, so its steps must stay in order. The button
 * presses and the browser-only intent go through the Anfitrion helper.
 */
package com.bririrel.onetouchdrawing;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;

import com.bririrel.onetouchdrawing.activities.MainActivity;
import com.bririrel.onetouchdrawing.logica.Tablero;
import com.bririrel.onetouchdrawing.logica.TableroCargador;
import com.bririrel.onetouchdrawing.utiles.Archivos;
import com.bririrel.sonido.SoundManager;
import com.bririrel.sonido.SoundPlayer;
import com.bririrel.utiles.FileManager;
import com.bririrel.utiles.PedirPuntuacion;
import com.bririrel.utiles.ScaledBitmapLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    @Test
    public void losNivelesResueltosSeGuardanUnBytePorNivel() {
        Application app = RuntimeEnvironment.getApplication();
        // The series number is zero-padded to three digits, so 7 gives serie_007, and "nivel_12"
        // parses back to 12.
        assertEquals("niveles/serie_007", Archivos.getCarpetaNiveles(7));
        assertEquals(12, Archivos.getNumeroNivel("nivel_12"));

        // With no saved file, every requested level reads as unsolved, and the read leaves a file
        // of one byte per level (3 here).
        assertArrayEquals(new boolean[]{false, false, false}, Archivos.getResueltos(app, 2, 3));
        File archivo = new File(app.getFilesDir(), "resueltos/serie_002");
        assertEquals(3, FileManager.read(archivo).length);

        // A level past the file's end grows it to that level.
        assertTrue(Archivos.setResuelto(app, 2, 5));
        // Levels are numbered from 1, so level 5 sets byte index 4, and the 3-byte file is padded
        // with zeros up to 5 bytes.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1}, FileManager.read(archivo));
        // Asking for more levels than the file holds reports the extra ones, here the sixth, as
        // unsolved.
        assertArrayEquals(new boolean[]{false, false, false, false, true, false}, Archivos.getResueltos(app, 2, 6));

        // With no file yet it is sized by the series' level files.
        assertTrue(Archivos.setResuelto(app, 1, 2));
        // Level 2 sets index 1, and the other five bytes stay 0.
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0}, FileManager.read(new File(app.getFilesDir(), "resueltos/serie_001")));
    }

    @Test
    public void losTablerosSeLeenDeLosArchivosDeNivel() {
        Application app = RuntimeEnvironment.getApplication();
        // A level file that does not exist yields null rather than throwing.
        assertNull(TableroCargador.cargar(app, "niveles/serie_001/nivel_99"));

        Tablero dirigido = TableroCargador.cargar(app, "niveles/serie_001/nivel_4");
        // Edge indexes follow file order, so edge 0 is directed and edge 1 is not.
        assertEquals(4, dirigido.getNumVertices());
        assertTrue(dirigido.getArista(0).esDirigida);
        assertFalse(dirigido.getArista(1).esDirigida);

        // Two edges between the same vertices bend to opposite sides; a lone edge stays straight.
        Tablero doble = TableroCargador.cargar(app, "niveles/serie_001/nivel_5");
        assertEquals(-1, doble.getCurvaturaArista(0));
        assertEquals(1, doble.getCurvaturaArista(1));
        assertEquals(0, doble.getCurvaturaArista(2));
        assertEquals(0, doble.getCurvaturaArista(3));
    }

    /**
     * Native graphics mode makes Robolectric decode and scale real pixels, so the returned width
     * is the one actually produced.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lasImagenesSeEscalanAlTamanoPedido() throws Exception {
        Resources recursos = RuntimeEnvironment.getApplication().getResources();
        assertEquals(40, ScaledBitmapLoader.loadScalingWidth(recursos, R.drawable.mano, 40).getWidth());
        // A file that is not there gives no image, whatever the load before it left.
        Future<Bitmap> falta = Executors.newSingleThreadExecutor()
                .submit(() -> ScaledBitmapLoader.loadScalingWidth("/no/existe.png", 20));
        assertNull(falta.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void losSonidosVuelvenACargarseTrasLiberarlos() {
        Application app = RuntimeEnvironment.getApplication();
        SoundManager sonidos = new SoundManager(2);
        SoundPlayer.Sound bien = sonidos.loadSound(app, R.raw.bien);
        sonidos.release();
        // With the pool released there is nothing to load into.
        assertNull(sonidos.loadSound(app, R.raw.error));
        // A Sound loaded before release() can no longer play and reports INVALID_STREAM_ID.
        assertEquals(SoundPlayer.INVALID_STREAM_ID, bien.play());

        // reload() makes the same Sound handle playable again without calling loadSound a second
        // time.
        sonidos.reload();
        assertNotEquals(SoundPlayer.INVALID_STREAM_ID, bien.play());
    }

    /**
     * Records every callback result in arrival order, so the final assertions can check which
     * button each dialog received.
     */
    private static final class Respuestas implements PedirPuntuacion.Callback {
        final List<PedirPuntuacion.Resultado> mLista = new ArrayList<>();

        @Override
        public void resultado(PedirPuntuacion.Resultado resultado) {
            mLista.add(resultado);
        }
    }

    private static boolean preguntar(MainActivity activity, SharedPreferences preferencias, Respuestas respuestas) {
        // Passes an interval of 2, and the test shows the dialog appearing on every second call
        // (false, then true).
        return PedirPuntuacion.mostrar(activity, preferencias, 2, "market://details?id=x", "https://web/x", respuestas);
    }

    private static void pulsar(int boton) {
        // Presses a button of the most recently shown dialog, which is the one the last true call
        // opened.
        Anfitrion.tocarCentro(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton));
    }

    @Test
    public void laPuntuacionSePideCadaTantasVecesHastaQueNoSeQuiereMas() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count lives in these activity preferences, so it carries across every preguntar call
        // in this test.
        SharedPreferences preferencias = activity.getPreferences(0);
        Respuestas respuestas = new Respuestas();

        assertFalse(preguntar(activity, preferencias, respuestas));
        assertTrue(preguntar(activity, preferencias, respuestas));
        pulsar(DialogInterface.BUTTON_NEUTRAL);
        // Remind me later: the count starts again.
        assertFalse(preguntar(activity, preferencias, respuestas));
        assertTrue(preguntar(activity, preferencias, respuestas));

        // OK with no store app opens the web page and may ask again.
        Intent web = Anfitrion.soloNavegador(activity, "https://web/x");
        pulsar(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // After OK the count also starts again, so the prompt reappears on the second call.
        assertFalse(preguntar(activity, preferencias, respuestas));
        assertTrue(preguntar(activity, preferencias, respuestas));
        pulsar(DialogInterface.BUTTON_NEGATIVE);
        // Don't show again: never asked any more.
        for (int i = 0; i < 4; i++) {
            assertFalse(preguntar(activity, preferencias, respuestas));
        }
        // Only the three pressed buttons report a result, and calls that showed no dialog add
        // nothing.
        assertEquals(3, respuestas.mLista.size());
        assertEquals(PedirPuntuacion.Resultado.NEUTRAL, respuestas.mLista.get(0));
        assertEquals(PedirPuntuacion.Resultado.POSITIVO, respuestas.mLista.get(1));
        assertEquals(PedirPuntuacion.Resultado.NEGATIVO, respuestas.mLista.get(2));
    }
}
