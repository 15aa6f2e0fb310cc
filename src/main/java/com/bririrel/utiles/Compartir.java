package com.bririrel.utiles;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text (the game's link) through the system chooser.
 */
public class Compartir {

    /**
     * Both ids are string resources: the text sent and the chooser's title.
     */
    public static void compartir(Context pContext, int idEnlace, int idTituloChooser) {
        Intent enlace = new Intent(Intent.ACTION_SEND);
        enlace.setType("text/plain");
        enlace.putExtra(Intent.EXTRA_TEXT, pContext.getString(idEnlace));
        // The chooser is always shown, even when only one app can take the text.
        pContext.startActivity(Intent.createChooser(enlace, pContext.getString(idTituloChooser)));
    }
}
