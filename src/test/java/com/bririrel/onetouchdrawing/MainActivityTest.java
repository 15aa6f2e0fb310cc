/*
 * Checks the main screen under Robolectric, with a fresh MainActivity for each test. A test either
 * taps the button graph at points on a 6 by 6 grid of its area or calls action-bar items by id. It
 * then reads the intent started, the latest dialog, the sound player's mute flag, the requested
 * orientation and the menu items' check marks. Saved settings are checked twice: across a
 * destroyed activity and a new one, and across a second screen whose change the first shows when
 * it resumes.
 */
package com.bririrel.onetouchdrawing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririrel.onetouchdrawing.activities.ElegirNivelActivity;
import com.bririrel.onetouchdrawing.activities.Instrucciones_0_Activity;
import com.bririrel.onetouchdrawing.activities.MainActivity;
import com.bririrel.onetouchdrawing.layouts.BotonesMainLayout;
import com.bririrel.onetouchdrawing.layouts.FondoDrawerLayout;
import com.bririrel.onetouchdrawing.sonido.Sonidos;
import com.bririrel.sonido.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void iniciar() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /** Taps the button that sits at (columna/6, fila/6) of the menu graph. */
    private void tocarBoton(int columna, int fila) {
        BotonesMainLayout botones = botones();
        // The fractions pick points in the button area, e.g. columna 5 on a 600-pixel width gives
        // x = 500.
        Anfitrion.tocar(botones, botones.getWidth() * columna / 6f, botones.getHeight() * fila / 6f);
    }

    private BotonesMainLayout botones() {
        ViewGroup contenido = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // This follows the layout's order: the drawer frame is the content's first child, and the
        // button layout is its first child.
        return (BotonesMainLayout) ((ViewGroup) contenido.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void arrancaConElMenuPrincipal() {
        ViewGroup contenido = (ViewGroup) mActivity.findViewById(android.R.id.content);
        assertTrue(contenido.getChildAt(0) instanceof FondoDrawerLayout);
        assertTrue(botones().getWidth() > 0);
        assertEquals(mActivity.getString(R.string.app_name), mActivity.getTitle().toString());

        Menu menu = Anfitrion.menu(mActivity);
        // The action bar holds four items: sound, rotation, share and more games.
        assertEquals(4, menu.size());
        // Never saved: sound and rotation start on.
        assertTrue(menu.findItem(R.id.menu_item_sonido).isChecked());
        assertTrue(menu.findItem(R.id.menu_item_rotaron).isChecked());
        // Rotation on leaves the orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mActivity.getRequestedOrientation());
    }

    @Test
    public void jugarAbreLaListaDeNiveles() {
        // The centre of the graph opens the level list.
        tocarBoton(3, 3);
        Anfitrion.abrir(mActivity, ElegirNivelActivity.class);
    }

    @Test
    public void instruccionesAbreSuPantalla() {
        // Top left opens the instructions.
        tocarBoton(1, 1);
        Anfitrion.abrir(mActivity, Instrucciones_0_Activity.class);
    }

    @Test
    public void unToqueFueraDeLosBotonesNoHaceNada() {
        // Top centre has no button, so nothing is started and no dialog shows.
        tocarBoton(3, 1);
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void opcionesMuestraYCambiaLosAjustesComoElMenu() {
        Anfitrion.menu(mActivity).performIdentifierAction(R.id.menu_item_sonido, 0);
        // Sound is muted through the menu first, so the dialog must reflect a change made
        // elsewhere. Top right opens the options dialog.
        tocarBoton(5, 1);

        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lista = dialogo.getListView();
        // Item 0 is sound and item 1 is rotation: sound shows off after muting, and rotation shows
        // its default on.
        assertFalse(lista.isItemChecked(0));
        assertTrue(lista.isItemChecked(1));

        // Tapping both items flips them. The checks after show that the dialog changed the same
        // state the menu shows.
        Anfitrion.tocarHijo(lista, 0);
        Anfitrion.tocarHijo(lista, 1);
        assertTrue(lista.isItemChecked(0));
        assertFalse(lista.isItemChecked(1));

        Menu menu = mActivity.getMenu();
        assertFalse(Sonidos.getManager(mActivity).getSoundPlayer().getMute());
        assertTrue(menu.findItem(R.id.menu_item_sonido).isChecked());
        assertFalse(mActivity.getRotarOn());
        assertFalse(menu.findItem(R.id.menu_item_rotaron).isChecked());
    }

    @Test
    public void compartirAbreElSelectorConElEnlace() {
        // Bottom left shares.
        tocarBoton(1, 5);
        Intent selector = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(mActivity.getString(R.string.compartir_titulo_chooser),
                selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals(mActivity.getString(R.string.enlace_web), envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void masJuegosAbreLaTiendaOLaWebSinTienda() {
        // Bottom right first tries a market: URI.
        tocarBoton(5, 5);
        Intent tienda = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market", tienda.getData().getScheme());

        // No app takes the market URI: the web page opens instead.
        Intent web = Anfitrion.soloNavegador(mActivity,
                "https://play.google.com/store/apps/developer?id=exampledev&hl=en");
        tocarBoton(5, 5);
        // With only a browser able to take it, the started intent carries the web page's address.
        assertEquals(web.getData(), shadowOf(mActivity).getNextStartedActivity().getData());
    }

    @Test
    public void elMenuSilenciaYDevuelveElSonido() {
        Menu menu = Anfitrion.menu(mActivity);
        MenuItem sonido = menu.findItem(R.id.menu_item_sonido);
        // Before muting, the click reaches the pool.
        Sonidos.click.play();
        assertTrue(Anfitrion.sonidos(mActivity).wasResourcePlayed(R.raw.click));
        Anfitrion.sonidos(mActivity).clearPlayed();

        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        assertTrue(Sonidos.getManager(mActivity).getSoundPlayer().getMute());
        assertFalse(sonido.isChecked());
        assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(sonido.getIcon()).getCreatedFromResId());
        // While muted, play returns INVALID_STREAM_ID and nothing reaches the pool.
        assertEquals(SoundPlayer.INVALID_STREAM_ID, Sonidos.click.play());
        assertFalse(Anfitrion.sonidos(mActivity).wasResourcePlayed(R.raw.click));

        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        assertFalse(Sonidos.getManager(mActivity).getSoundPlayer().getMute());
        assertTrue(sonido.isChecked());
        assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(sonido.getIcon()).getCreatedFromResId());
        // Unmuted again, play gives a real stream id.
        assertNotEquals(SoundPlayer.INVALID_STREAM_ID, Sonidos.click.play());
    }

    @Test
    public void elMenuBloqueaYLiberaLaRotacion() {
        Menu menu = Anfitrion.menu(mActivity);
        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        // Rotation off locks the orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, mActivity.getRequestedOrientation());
        assertFalse(menu.findItem(R.id.menu_item_rotaron).isChecked());

        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mActivity.getRequestedOrientation());
        assertTrue(menu.findItem(R.id.menu_item_rotaron).isChecked());
    }

    @Test
    public void elMenuComparteYAbreMasJuegos() {
        Menu menu = Anfitrion.menu(mActivity);
        menu.performIdentifierAction(R.id.menu_item_compartir, 0);
        Intent selector = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals(mActivity.getString(R.string.enlace_web),
                ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.menu_item_mas_juegos, 0);
        assertEquals("market", shadowOf(mActivity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void losAjustesSeGuardanYVuelvenAlArrancar() {
        Menu menu = Anfitrion.menu(mActivity);
        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        // A full teardown, so onPause saves both settings.
        mController.pause().stop().destroy();
        // A new start: the player begins unmuted, as in a new process.
        Sonidos.getManager(mActivity).getSoundPlayer().setMute(false);

        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new activity loads the saved settings: muted, rotation off, orientation locked, and
        // both items unchecked.
        assertTrue(Sonidos.getManager(otra).getSoundPlayer().getMute());
        assertFalse(otra.getRotarOn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, otra.getRequestedOrientation());
        assertFalse(Anfitrion.menu(otra).findItem(R.id.menu_item_sonido).isChecked());
        assertFalse(Anfitrion.menu(otra).findItem(R.id.menu_item_rotaron).isChecked());
    }

    @Test
    public void unCambioEnOtraPantallaSeVeAlVolver() {
        tocarBoton(3, 3);
        // The main screen is stopped, not destroyed, so it can come back.
        mController.pause().stop();
        ActivityController<ElegirNivelActivity> niveles = Anfitrion.abrir(mActivity, ElegirNivelActivity.class);
        Anfitrion.menu(niveles.get()).performIdentifierAction(R.id.menu_item_rotaron, 0);
        // Pausing the level screen saves the rotation change.
        niveles.pause();

        // On return, onResume reloads the settings and refreshes the menu's check marks.
        mController.restart().resume();
        assertFalse(mActivity.getRotarOn());
        assertFalse(mActivity.getMenu().findItem(R.id.menu_item_rotaron).isChecked());
    }
}
