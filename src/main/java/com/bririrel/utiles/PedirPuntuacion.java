/*
 * Decides on each call whether to show a three-button rate-the-game dialog, counting calls in
 * SharedPreferences and showing it once the stored count reaches a threshold, after which the
 * count restarts at zero. The public mostrar methods get a builder from crearBuilder, which
 * returns null when nothing is due, and show it if one is built. The positive button sends the
 * user to the store through irAPuntuacion, the negative one sets a flag that stops all later
 * dialogs, and the neutral one only reports back. Each button reports its Resultado to the
 * optional Callback, and the texts are Spanish or English.
 */
package com.bririrel.utiles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class PedirPuntuacion {
    /**
     * setBuilder picks the Spanish texts only when the language string equals ESPANOL exactly; any
     * other value, INGLES included, gets the English texts.
     */
    public final static String ESPANOL = "español";
    public final static String INGLES = "inglés";

    /**
     * Flag read first on every call, defaulting to true; once false, no dialog is built again. The
     * negative button clears it, and so does irAPuntuacion when the store app opens.
     */
    private final static String PREFERENCES_KEY_PUEDO_PREGUNTAR = "com.bririrel.utiles.pedirPuntuacion.sePuedePregunar";
    /**
     * Calls counted since the last dialog; each time a dialog is built it goes back to 0.
     */
    private final static String PREFERENCES_KEY_VECES_PREGUNTADO = "com.bririrel.utiles.pedirPuntuacion.vecesPreguntado";

    private static final String MENSAJE_ES = "Si te gusta el juego, por favor, ayúdanos a seguir  " +
            "desarrollando juegos gratuitos";
    private static final String MENSAJE_EN = "If you like this game, please help us to continue" +
            " developing free games";
    private static final String TITULO_ES = "Valora el juego";
    private static final String TITULO_EN = "Rate the game";

    private static final String BOTON_POS_ES = "OK";
    private static final String BOTON_POS_EN = BOTON_POS_ES;
    private static final String BOTON_NEG_ES = "No mostrar más";
    private static final String BOTON_NEG_EN = "Don't show again";
    private static final String BOTON_NEU_ES = "Recordarme luego";
    private static final String BOTON_NEU_EN = "Remind me later";

    /**
     * Which button closed the dialog: POSITIVO to rate, NEGATIVO for never ask again, NEUTRAL for
     * remind later.
     */
    public enum Resultado
    {
        POSITIVO,
        NEGATIVO,
        NEUTRAL
    }
    public interface Callback{
        void resultado(Resultado pResultado);
    }

    /**
     * Resolves the three string resources, then lets crearBuilder decide; returns true only when a
     * dialog was shown. The idioma resource must hold ESPANOL for the Spanish texts.
     */
    public static boolean mostrar(
            Activity pActivity,
            int vecesAPreguntar,
            int enlaceGoogle,
            int enlaceWeb,
            int idioma,
            Callback pCallback){
        // getPreferences gives a file private to this activity class, so the counter and the flag
        // are kept per activity, not app-wide.
        SharedPreferences prefs = pActivity.getPreferences(Context.MODE_PRIVATE);
        AlertDialog.Builder builder = crearBuilder(pActivity,
                prefs,
                vecesAPreguntar,
                pActivity.getString(enlaceGoogle),
                pActivity.getString(enlaceWeb),
                pActivity.getString(idioma),
                pCallback);
        if (builder != null) builder.show();
        return (builder != null);
    }

    /**
     * Older entry point: the caller supplies the preferences, the URLs are plain strings and the
     * language comes from Idioma; its counting shows the dialog one call sooner than the
     * resource-id version.
     */
    @Deprecated
    public static boolean mostrar(AppCompatActivity pActivity,
                                  SharedPreferences pPreferences,
                                  int pVecesAMostrar,
                                  String pUrlMarket,
                                  String pUrlExplorador,
                                  Callback pCallback){
        AlertDialog.Builder builder = crearBuilder(pActivity, pPreferences, pVecesAMostrar, pUrlMarket, pUrlExplorador, pCallback);
        if (builder != null) builder.show();
        return (builder != null);
    }
    /**
     * Opens the store URL and falls back to the web URL when no activity handles it. Only the
     * store path clears the ask flag, so after a web fallback the dialog can come back; if the web
     * URL also finds no activity, ActivityNotFoundException reaches the caller.
     */
    public static void irAPuntuacion(Context pContext, SharedPreferences pPreferences, String pUrlMarket, String pUrlExplorador){
        Intent enlace = new Intent(Intent.ACTION_VIEW);
        enlace.setData(Uri.parse(pUrlMarket));
        //Compruebo que exista Google Play en el dispositivo y en caso contrario enlazo con la web PlayStoreGoogle
        try
        {
            pContext.startActivity(enlace);
            pPreferences.edit().putBoolean(PREFERENCES_KEY_PUEDO_PREGUNTAR, false).apply();
        }catch (ActivityNotFoundException e)
        {
            enlace.setData(Uri.parse(pUrlExplorador));
            pContext.startActivity(enlace);
        }
    }

    /**
     * When no dialog is due it only updates the counter and returns null; otherwise it resets the
     * counter and returns a non-cancelable builder whose buttons act on the same preferences and
     * callback.
     */
    private static AlertDialog.Builder crearBuilder(final Activity pActivity,
                                                    final SharedPreferences pPreferences,
                                                    int pVecesMostrar,
                                                    final String pUrlMarket,
                                                    final String pUrlExplorador,
                                                    String idioma,
                                                    final Callback pCallback){
        boolean pueDecirValora = pPreferences.getBoolean(PREFERENCES_KEY_PUEDO_PREGUNTAR, true);
        if (!pueDecirValora){
            return null;
        }

        int vecesPreguntado = pPreferences.getInt(PREFERENCES_KEY_VECES_PREGUNTADO, 0);
        // The check runs before the increment, so with vecesAPreguntar 3 the stored count goes 1,
        // 2, 3 over three calls and the fourth call shows the dialog and resets it; a threshold of
        // 0 shows it on every call.
        if (vecesPreguntado >= pVecesMostrar){
            pPreferences.edit().putInt(PREFERENCES_KEY_VECES_PREGUNTADO, 0).apply();
            AlertDialog.Builder adb = new AlertDialog.Builder(pActivity);
            // The back key and outside touches don't dismiss it, so it closes through one of the
            // three buttons and the callback receives that result.
            adb.setCancelable(false);
            setBuilder(adb, idioma,
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            irAPuntuacion(pActivity, pPreferences, pUrlMarket, pUrlExplorador);
                            if (pCallback != null) pCallback.resultado(Resultado.POSITIVO);
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            // Only the flag changes; the counter keeps the 0 stored when the
                            // dialog was built, and it is no longer read.
                            pPreferences.edit().putBoolean(PREFERENCES_KEY_PUEDO_PREGUNTAR, false).apply();
                            if (pCallback != null) pCallback.resultado(Resultado.NEGATIVO);
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            // Nothing stored changes, so the next dialog needs the full count of
                            // calls again.
                            if (pCallback != null) pCallback.resultado(Resultado.NEUTRAL);
                        }
                    });
            return adb;
        }else {
            pPreferences.edit().putInt(PREFERENCES_KEY_VECES_PREGUNTADO, vecesPreguntado + 1).apply();
            return null;
        }
    }

    /**
     * Fills the title, the message and the three buttons from the text set chosen by idioma,
     * attaching each listener to its button.
     */
    private static void setBuilder(AlertDialog.Builder pAdb,
                                   String idioma,
                                   DialogInterface.OnClickListener pClickPositivo,
                                   DialogInterface.OnClickListener pClickNegativo,
                                   DialogInterface.OnClickListener pClickNeutral){
        if (idioma.equals(ESPANOL)){
            pAdb.setTitle(TITULO_ES);
            pAdb.setMessage(MENSAJE_ES);
            pAdb.setPositiveButton(BOTON_POS_ES, pClickPositivo);
            pAdb.setNegativeButton(BOTON_NEG_ES, pClickNegativo);
            pAdb.setNeutralButton(BOTON_NEU_ES, pClickNeutral);
        }else {
            pAdb.setTitle(TITULO_EN);
            pAdb.setMessage(MENSAJE_EN);
            pAdb.setPositiveButton(BOTON_POS_EN, pClickPositivo);
            pAdb.setNegativeButton(BOTON_NEG_EN, pClickNegativo);
            pAdb.setNeutralButton(BOTON_NEU_EN, pClickNeutral);
        }
    }

    /**
     * Same rules as the private crearBuilder, but the current call is counted before the check and
     * the texts come from textosBuilder.
     */
    @Deprecated
    public static AlertDialog.Builder crearBuilder(final AppCompatActivity activity,
                                                        final SharedPreferences pPreferences,
                                                        int pVecesAMostrar,
                                                        final String pUrlMarket,
                                                        final String pUrlExplorador,
                                                        final Callback pCallback){
        boolean pueDecirValora = pPreferences.getBoolean(PREFERENCES_KEY_PUEDO_PREGUNTAR, true);
        if (!pueDecirValora){
            return null;
        }

        // Se cuenta también la llamada actual
        int vecesPreguntado = pPreferences.getInt(PREFERENCES_KEY_VECES_PREGUNTADO, 0) + 1;
        // With pVecesAMostrar 3 the stored count goes 1, 2, then the third call reaches 3, shows
        // the dialog and stores 0; thresholds of 0 or 1 show it on every call.
        if (vecesPreguntado >= pVecesAMostrar){
            pPreferences.edit().putInt(PREFERENCES_KEY_VECES_PREGUNTADO, 0).apply();
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setCancelable(false);
            textosBuilder(adb,
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            irAPuntuacion(activity, pPreferences, pUrlMarket, pUrlExplorador);
                            if (pCallback != null) pCallback.resultado(Resultado.POSITIVO);
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            pPreferences.edit().putBoolean(PREFERENCES_KEY_PUEDO_PREGUNTAR, false).apply();
                            if (pCallback != null) pCallback.resultado(Resultado.NEGATIVO);
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            if (pCallback != null) pCallback.resultado(Resultado.NEUTRAL);
                        }
                    });
            return adb;
        }else {
            pPreferences.edit().putInt(PREFERENCES_KEY_VECES_PREGUNTADO, vecesPreguntado).apply();
            return null;
        }
    }
    @Deprecated
    private static void textosBuilder(AlertDialog.Builder pAdb,
                                      DialogInterface.OnClickListener pClickPositivo,
                                      DialogInterface.OnClickListener pClickNegativo,
                                      DialogInterface.OnClickListener pClickNeutral){
        // Compares Idioma's value with its Spanish ISO3 code; any other value uses the English
        // texts.
        if (Idioma.getIdioma().equals(Idioma.ESP_ISO3)){
            pAdb.setTitle(TITULO_ES);
            pAdb.setMessage(MENSAJE_ES);
            pAdb.setPositiveButton(BOTON_POS_ES, pClickPositivo);
            pAdb.setNegativeButton(BOTON_NEG_ES, pClickNegativo);
            pAdb.setNeutralButton(BOTON_NEU_ES, pClickNeutral);
        }else {
            pAdb.setTitle(TITULO_EN);
            pAdb.setMessage(MENSAJE_EN);
            pAdb.setPositiveButton(BOTON_POS_EN, pClickPositivo);
            pAdb.setNegativeButton(BOTON_NEG_EN, pClickNegativo);
            pAdb.setNeutralButton(BOTON_NEU_EN, pClickNeutral);
        }
    }
}
