/*
 * Runs one level of the game. It reads the series, level number and file name from the launching
 * intent and builds a Juego bound to the board view. The Juego reports back through the Avisos
 * callbacks: right and wrong vertices play sounds, and a solved level is recorded and confirmed in
 * a dialog. After the dialog the activity either shows the rating prompt, shows an interstitial
 * ad, or finishes at once. The Runnable handed to the ad loader also calls finish.
 */
package com.bririrel.onetouchdrawing.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bririrel.admob.InterstitialAdLoader;
import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.sonido.Sonidos;
import com.bririrel.onetouchdrawing.utiles.Archivos;
import com.bririrel.onetouchdrawing.utiles.Preferencias;
import com.bririrel.onetouchdrawing.views.TableroView.TableroView;
import com.bririrel.utiles.PedirPuntuacion;
import com.google.android.gms.ads.InterstitialAd;

public class JuegoActivity extends BaseActivity implements Juego.Avisos {

    private Juego mJuego;
    private int mSerie;
    private int mNivel;

    public static final String KEY_SERIE = "JuegoActivity.keySerie";
    public static final String KEY_NIVEL = "JuegoActivity.keyNivel";
    public static final String KEY_ARCHIVO = "JuegoActivity.keyArchivo";


    private static final int COTA_PEDIR_PUNTUACION = 10;
    private static final int COTA_INTERSTITIAL_AD = 2;

    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_juego);
        super.onCreate(savedInstanceState);

        TableroView tableroView = findViewById(R.id.tablero_view);

        // Loading starts as soon as the level opens, well before nivelResuelto checks isLoaded.
        // Its Runnable closes this activity, so the ad path needs no finish of its own.
        mInterstitialAd = InterstitialAdLoader.load(this, getString(R.string.interstitial_id),
                getString(R.string.test_device_id), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

        Intent intent = getIntent();
        // A missing extra leaves -1. These two values are used only for the title and for
        // Archivos.setResuelto.
        mSerie = intent.getIntExtra(KEY_SERIE, -1);
        mNivel = intent.getIntExtra(KEY_NIVEL, -1);
        String archivo = intent.getStringExtra(KEY_ARCHIVO);
        mJuego = new Juego(this,archivo, tableroView, this);
        // A game restored while being played goes on from its stroke; otherwise a new one starts.
        // A null bundle is passed through as is.
        mJuego.cargar(savedInstanceState);
        if( mJuego.getEstado() != Juego.Estado.JUGANDO ) {
            mJuego.iniciarPartida();
        }

        // The title is the toolbar text followed by the level number, for example "<toolbar_juego>
        // 3" for level 3.
        setTitle(getString(R.string.toolbar_juego) + " " + mNivel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is saved only while the game is not over; a finished level starts again.
        if( mJuego.getEstado() != Juego.Estado.PARTIDA_TERMINADA ) {
            mJuego.guardar(outState);
        }
    }

    @Override
    public void verticeCorrecto() {
        Sonidos.bien.play();
    }

    @Override
    public void verticeIncorrecto() {
        Sonidos.error.play();
    }

    @Override
    public void nivelResuelto() {
        Sonidos.nivelCompletado.play();
        // If the solved flag cannot be written, only a toast is shown. The sound and the dialog
        // still follow.
        if ( ! Archivos.setResuelto(this, mSerie, mNivel)  ) {
            Toast.makeText(this, R.string.error_guardar_nivel_resuelto, Toast.LENGTH_LONG)
                    .show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialogo_nivel_resuelto);
        builder.setPositiveButton(R.string.dialogo_nivel_resuelto_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // When PedirPuntuacion.mostrar returns true, its callback finishes the activity
                // once the user answers. Only a false return falls through to the interstitial
                // counter.
                if (!PedirPuntuacion.mostrar(JuegoActivity.this,
                        getPreferences(Context.MODE_PRIVATE), COTA_PEDIR_PUNTUACION,
                        getString(R.string.enlace_market), getString(R.string.enlace_web),
                        new PedirPuntuacion.Callback() {
                            @Override
                            public void resultado(PedirPuntuacion.Resultado resultado) {
                                finish();
                            }
                        })
                ) {

                    // The stored counter holds the number of solved levels since the last ad.
                    // Starting from 0, the first solve stores 1 and the second stores 2. The third
                    // solve shows the ad and resets the counter to 0 if the ad is loaded. If it is
                    // not loaded, the counter keeps rising and the next solve tries again.
                    int cotaIntersticial = Preferencias.getCotaInterstitialAd(JuegoActivity.this);
                    if( cotaIntersticial >= COTA_INTERSTITIAL_AD && mInterstitialAd.isLoaded() ) {
                        Preferencias.setCotaInterstitialAd(JuegoActivity.this, 0);
                        mInterstitialAd.show();
                    }
                    else {
                        Preferencias.setCotaInterstitialAd(JuegoActivity.this, ++cotaIntersticial);
                        finish();
                    }
                }

            }
        });
        builder.show();
    }
}
