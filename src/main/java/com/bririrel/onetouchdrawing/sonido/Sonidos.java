/*
 * Lazily builds one shared SoundManager, limited to ten streams, and loads the game's four sound
 * effects into public static fields the first time any caller asks for the manager. Later callers
 * get the same instance. The sound fields stay null until getManager has run once, so code that
 * plays them depends on that call coming first.
 */
package com.bririrel.onetouchdrawing.sonido;

import android.content.Context;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.sonido.SoundManager;
import com.bririrel.sonido.SoundPlayer;

public class Sonidos
{
    //region Constantes
    private static final int MAX_STREAMS = 10;
    //endregion

    //region Atributos
    public static SoundPlayer.Sound bien;
    public static SoundPlayer.Sound error;
    public static SoundPlayer.Sound nivelCompletado;
    public static SoundPlayer.Sound click;

    private static SoundManager sManager;
    //endregion

    //region Sonido
    public static SoundManager getManager(Context c)
    {
        // Only the first call loads the sounds; the Context passed on later calls is not used.
        if (sManager == null) createSonido(c);
        return sManager;
    }

    private static void createSonido(Context c)
    {
        sManager = new SoundManager(MAX_STREAMS);

        // Load all audio resources.
        bien = sManager.loadSound(c, R.raw.bien);
        error = sManager.loadSound(c, R.raw.error);
        nivelCompletado = sManager.loadSound(c, R.raw.nivel_completado);
        click = sManager.loadSound(c, R.raw.click);
    }
    //endregion
}
