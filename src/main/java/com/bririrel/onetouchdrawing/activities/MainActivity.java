/*
 * Main menu screen. It sets the sound volume and the title, then receives button ids from
 * BotonesMainLayout through onClick and sends each to a handler. Every handler plays the click
 * sound first, then opens the level chooser, the instructions, the options dialog, the share
 * chooser or the more-games screen. The options dialog does not change settings itself; it
 * forwards each toggle to onOptionsItemSelected with the matching item from getMenu.
 */
package com.bririrel.onetouchdrawing.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.layouts.BotonesMainLayout;
import com.bririrel.onetouchdrawing.sonido.Sonidos;
import com.bririrel.utiles.Compartir;
import com.bririrel.utiles.MasJuegosdevmjd;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The volume is set to half every time this screen is created.
        Sonidos.getManager(this).getSoundPlayer().setVolume(0.5f);

        setTitle(R.string.app_name);
    }

    /**
     * The ids are the ID_BOTON_* constants of BotonesMainLayout. Any other value is ignored.
     */
    public void onClick(int idBoton) {
        switch (idBoton) {
            case BotonesMainLayout.ID_BOTON_JUGAR:
                onClickJugar();
                break;
            case BotonesMainLayout.ID_BOTON_INSTRUCCIONES:
                onClickInstrucciones();
                break;
            case BotonesMainLayout.ID_BOTON_OPCIONES:
                onClickOpciones();
                break;
            case BotonesMainLayout.ID_BOTON_COMPARTIR:
                onClickCompartir();
                break;
            case BotonesMainLayout.ID_BOTON_MAS_JUEGOS:
                onClickMasJuegos();
                break;
            default:
                break;
        }
    }

    public void onClickInstrucciones() {
        Sonidos.click.play();
        startActivity(new Intent(this, Instrucciones_0_Activity.class));
    }

    public void onClickJugar() {
        Sonidos.click.play();
        startActivity(new Intent(this, ElegirNivelActivity.class));
    }

    public void onClickOpciones() {
        Sonidos.click.play();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.menu_boton_main_opciones);
        // The OK button only dismisses the dialog, because each toggle is applied as soon as it is
        // tapped.
        builder.setPositiveButton(R.string.menu_boton_main_ok, null);
        String[] elementos = new String[]{
                getString(R.string.menu_item_sonido),
                getString(R.string.menu_item_rotar)
        };
        // The initial checks mirror the current settings: sound is checked when the player is not
        // muted, and rotation is checked when getRotarOn is true.
        boolean[] selecionados = new boolean[]{
                !Sonidos.getManager(this).getSoundPlayer().getMute(),
                getRotarOn()
        };
        builder.setMultiChoiceItems(elementos, selecionados, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which follows the order of elementos: 0 is sound and 1 is rotation. isChecked is
                // not read, so the menu item handler decides the new value.
                switch (which)  {
                    case 0:
                        onOptionsItemSelected(getMenu().findItem(R.id.menu_item_sonido));
                        break;
                    case 1:
                        onOptionsItemSelected(getMenu().findItem(R.id.menu_item_rotaron));
                        break;
                    default:
                        break;
                }

            }
        });
        builder.show();
    }

    public void onClickMasJuegos() {
        Sonidos.click.play();
        MasJuegosdevmjd.mostrar(this);
    }

    public void onClickCompartir() {
        Sonidos.click.play();
        Compartir.compartir(this, R.string.enlace_web, R.string.compartir_titulo_chooser);
    }
}
