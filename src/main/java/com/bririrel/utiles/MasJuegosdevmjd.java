package com.bririrel.utiles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Opens the developer's store page, preferring the Play Store app and falling back to the web page
 * when no app can handle the market URI.
 */
public class MasJuegosdevmjd {
    private static final String bririrel_MARKET = "market://search?q=pub:exampledev";
    private static final String bririrel_HTTP_ES = "https://play.google.com/store/apps/developer?id=exampledev&hl=es";
    private static final String bririrel_HTTP_EN = "https://play.google.com/store/apps/developer?id=exampledev&hl=en";
    private static final String ESP_ISO3 = "spa";

    public static void mostrar(Context pContext) {
        Intent enlace = new Intent(Intent.ACTION_VIEW);

        // Enlace a la página del desarrollador dentro de Google Play
        enlace.setData(Uri.parse(bririrel_MARKET));
        //Compruebo que exista Google Play en el dispositivo y en caso contrario enlazo con la web PlayStoreGoogle
        try
        {
            pContext.startActivity(enlace);
        }catch (ActivityNotFoundException e)
        {
            //Compruebo el idioma del dispositivo para elegir la web correspondiente Play Store
            if (Locale.getDefault().getISO3Language().equals(ESP_ISO3))
            {
                enlace.setData(Uri.parse(bririrel_HTTP_ES));
            }else
            {
                enlace.setData(Uri.parse(bririrel_HTTP_EN));
            }
            // The same intent is reused with only its data replaced. A failure here is not caught.
            pContext.startActivity(enlace);
        }
    }


    public static void mostrar(Context pContext, int idEnlaceMarket, int idEnlaceWeb){
        mostrar(pContext, pContext.getString(idEnlaceMarket), pContext.getString(idEnlaceWeb));
    }

    /**
     * Same fallback as above, but with caller-supplied URIs and no language choice.
     */
    public static void mostrar(Context pContext, String enlaceMarket, String enlaceWeb){
        Intent enlace = new Intent(Intent.ACTION_VIEW);

        enlace.setData(Uri.parse(enlaceMarket));
        //Compruebo que exista Google Play en el dispositivo y en caso contrario enlazo con la web PlayStoreGoogle
        try
        {
            pContext.startActivity(enlace);
        }catch (ActivityNotFoundException e)
        {
            enlace.setData(Uri.parse(enlaceWeb));
            pContext.startActivity(enlace);
        }
    }

}
