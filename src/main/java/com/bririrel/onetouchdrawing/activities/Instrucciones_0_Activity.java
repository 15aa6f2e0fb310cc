package com.bririrel.onetouchdrawing.activities;

import android.os.Bundle;
import android.view.SurfaceHolder;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.utiles.Animacion;
import com.bririrel.onetouchdrawing.utiles.Archivos;
import com.bririrel.onetouchdrawing.views.TableroInstruccionesView;

/**
 * Shows how to play: an animation solves the instructions level with the hand.
 */
public class Instrucciones_0_Activity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Draws every edge of nivel_instrucciones_0 in one stroke.
     */
    private static final int[] VERTICES = {0, 1, 2, 0, 3, 2};
    private static final int TIEMPO = 1000;

    private TableroInstruccionesView mTableroView;
    private Animacion mAnimacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrucciones_0);

        mTableroView = findViewById(R.id.tablero_view);
        // The play starts now so the board is ready before the surface exists; surfaceCreated
        // starts it again.
        Juego juego = new Juego(this, Archivos.getArchivoNivelInstrucciones(0), mTableroView, null);
        juego.iniciarPartida();
        mAnimacion = new Animacion(mTableroView, VERTICES);
        // Added after the view's own callback, so the view's surface is ready first.
        mTableroView.getHolder().addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation stops on pause; surfaceCreated starts it again when the screen comes back.
        mAnimacion.parar();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Posted so the view draws first and its drawer has the board's measures. The play starts
        // again, since a paused animation may have left a stroke half drawn.
        mTableroView.post(new Runnable() {
            @Override
            public void run() {
                mTableroView.getJuego().iniciarPartida();
                mAnimacion.iniciar(TIEMPO);
            }
        });
    }

    /**
     * Nothing is needed on a size change or when the surface goes; pausing already stops the
     * animation.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
