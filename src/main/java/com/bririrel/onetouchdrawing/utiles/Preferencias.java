/*
 * Keeps the sound and rotation switches and an integer stored under the interstitial ad key in one
 * private SharedPreferences file. cargar pushes the stored switches into the shared sound player
 * and the activity. guardar reads them back from those same places, keeping the file and the live
 * state in step. Both switches default to on when nothing has been stored.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.bririrel.onetouchdrawing.activities.BaseActivity;
import com.bririrel.onetouchdrawing.sonido.Sonidos;

public class Preferencias
{
    //region Constantes
    private static final String ARCHIVO_PREFERENCIAS = "OneTouchDraw.preferences";
    private static final String PREFERENCIAS_KEY_SONIDO = "OneTouchDraw.preferences.sonido";
    private static final String PREFERENCIAS_KEY_ROTAR = "OneTouchDraw.preferencias.rotar";
    private static final String COTA_INTERSTITIAL_AD = "OneTouchDraw.preferencias.interstitial_ad";
    //endregion

    //region Métodos
    public static void cargar(BaseActivity activity)
    {
        // The stored flag means sound on, so it is negated to get mute; the default of true leaves
        // sound on at first run.
        boolean mute = !activity.getSharedPreferences(ARCHIVO_PREFERENCIAS, Context.MODE_PRIVATE).getBoolean(PREFERENCIAS_KEY_SONIDO, true);
        Sonidos.getManager(activity).getSoundPlayer().setMute(mute);

        boolean rotaron = activity.getSharedPreferences(ARCHIVO_PREFERENCIAS, Context.MODE_PRIVATE).getBoolean(PREFERENCIAS_KEY_ROTAR, true);
        activity.setRotarOn(rotaron);
    }

    public static void guardar(BaseActivity activity)
    {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        activity.getSharedPreferences(ARCHIVO_PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFERENCIAS_KEY_SONIDO, !Sonidos.getManager(activity).getSoundPlayer().getMute())
                .putBoolean(PREFERENCIAS_KEY_ROTAR, activity.getRotarOn())
                .apply();
    }

    public static int getCotaInterstitialAd(AppCompatActivity activity)
    {
        // Returns 0 when no value has been stored yet.
        return activity.getSharedPreferences(ARCHIVO_PREFERENCIAS, Context.MODE_PRIVATE).getInt(COTA_INTERSTITIAL_AD, 0);
    }

    public static void setCotaInterstitialAd(AppCompatActivity activity, int cota)
    {
        // Stores the value as given, replacing any earlier one.
        activity.getSharedPreferences(ARCHIVO_PREFERENCIAS, Context.MODE_PRIVATE).edit().putInt(COTA_INTERSTITIAL_AD, cota).apply();
    }

    //endregion
}
