/*
 * Inflates the options menu and keeps the sound and rotation items' checked state and icons in
 * line with the shared sound player and the activity's rotation flag. A checked item means the
 * feature is on. Toggling reads the current check, flips it through the update helpers, and then
 * pushes the new value to the player or the activity. The share and more-games items hand off to
 * library helpers.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuItem;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.activities.BaseActivity;
import com.bririrel.onetouchdrawing.sonido.Sonidos;
import com.bririrel.utiles.Compartir;
import com.bririrel.utiles.MasJuegosdevmjd;

public class ToolbarMenu
{
    /**
     * Reads state from the player and the activity rather than from the items, so it can bring
     * both items back in line at any time.
     */
    public static void actualizar(BaseActivity activity, Menu menu)
    {
        boolean sonidoOff = Sonidos.getManager(activity).getSoundPlayer().getMute();
        MenuItem item = menu.findItem(R.id.menu_item_sonido);
        actualizarMenuItemSonido(item, sonidoOff);

        boolean rotaron = activity.getRotarOn();
        item = menu.findItem(R.id.menu_item_rotaron);
        actualizarMenuItemRotar(item, rotaron);
    }


    public static boolean onCreateOptionsMenu(BaseActivity activity, Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        activity.getMenuInflater().inflate(R.menu.menu, menu);
        actualizar(activity, menu);
        // Returning true lets Android show the menu.
        return true;
    }


    public static boolean onOptionsItemSelected(BaseActivity activity, MenuItem item)
    {
        // Handle item selection
        boolean mostrado = false;
        // Any other item id leaves mostrado false, so the caller knows the selection was not
        // handled here.
        switch (item.getItemId())
        {
            case R.id.menu_item_compartir:
                Compartir.compartir(activity, R.string.enlace_web, R.string.compartir_titulo_chooser);
                mostrado = true;
                break;
            case R.id.menu_item_mas_juegos:
                MasJuegosdevmjd.mostrar(activity);
                mostrado = true;
                break;
            case R.id.menu_item_rotaron:
                // The checked state before the click is the old setting, so its negation is the
                // new one.
                boolean nuevoRotarOn = !item.isChecked();
                actualizarMenuItemRotar(item, nuevoRotarOn);
                activity.setRotarOn(nuevoRotarOn);

                mostrado = true;
                break;
            case R.id.menu_item_sonido:
                // Passing the old checked state as sonidoOff flips the item: a checked item, with
                // sound on, becomes unchecked with the silent icon.
                actualizarMenuItemSonido(item, item.isChecked());
                // Must run after the update above, because it reads the item's new checked state;
                // unchecked now means mute.
                Sonidos.getManager(activity).getSoundPlayer().setMute(!item.isChecked());
                mostrado = true;
                break;
        }
        return mostrado;
    }

    private static void actualizarMenuItemSonido(MenuItem item, boolean sonidoOff)
    {
        if (sonidoOff)
        {
            item.setIcon(android.R.drawable.ic_lock_silent_mode);
            item.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // An alpha of 122 out of 255, together with the gray tint, makes the item look
            // switched off.
            item.getIcon().setAlpha(128 - 6);
            item.setChecked(false);
        }
        else
        {
            item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
            item.getIcon().setAlpha(255);
            item.setChecked(true);
        }
    }

    private static void actualizarMenuItemRotar(MenuItem item, boolean rotaron)
    {
        if (rotaron)
        {
            // The rotation item keeps its icon and changes only tint, alpha and check: white and
            // opaque for on, gray and half transparent for off.
            item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            item.getIcon().setAlpha(255);
            item.setChecked(true);
        }
        else
        {
            item.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            item.getIcon().setAlpha(128 - 6);
            item.setChecked(false);
        }
    }
}
