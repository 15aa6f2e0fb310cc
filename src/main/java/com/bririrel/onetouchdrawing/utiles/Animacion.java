/*
 * Replays a recorded drawing on a TableroInstruccionesView from a background thread, reading the
 * vertex indices in consecutive pairs. For each pair of valid vertices it feeds evenly spaced
 * touch points along the segment to toqueEn. A -1 after a vertex stands for lifting the finger,
 * which waits one full time slot and then calls dedoLevantado on the game. parar only clears the
 * flag that the outer loop checks, so the thread stops after finishing its current segment or
 * lift.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.graphics.PointF;

import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.views.TableroInstruccionesView;

public class Animacion implements Runnable
{
    private TableroInstruccionesView mTableroInstruccionesView;
    private int[] mVertices;
    /**
     * Each segment is split into this many touch points; the last point sent lies at 99% of the
     * way, because p stops at NUM_PASOS - 1.
     */
    private static final int NUM_PASOS = 100;
    private PointF mV0, mV1;
    /**
     * Milliseconds given to each segment and to each finger lift.
     */
    private int mTiempo;

    /** Flag to stop loop. */
    private volatile boolean mIsRunning;

    /**
     * v holds vertex indices in drawing order, with -1 marking where the finger is lifted.
     */
    public Animacion(TableroInstruccionesView t, int[]v)
    {
        mTableroInstruccionesView = t;
        mVertices = v;
        mV0 = new PointF();
        mV1 = new PointF();
    }

    public void iniciar(int tiempo)
    {
        mTiempo = tiempo;
        // run sets the flag back to true when the new thread begins.
        mIsRunning = false;
        (new Thread(this)).start();
    }

    public void parar()
    {
        mIsRunning = false;
    }

    @Override
    public void run()
    {
        mIsRunning = true;
        // i advances inside the body through ++i, so each pass reads the pair (i, i+1); e.g. {0,
        // 3, -1, 2, 5} draws 0→3, lifts, skips (-1, 2), then draws 2→5.
        for (int i = 0; i < mVertices.length - 1 && mIsRunning && mTableroInstruccionesView.isSurfaceValida(); )
        {
            int v0 = mVertices[i];
            int v1 = mVertices[++i];

            // A pair that starts with -1 is the gap after a lift and produces nothing.
            if (v0 != -1)
            {
                if (v1 == -1)
                {
                    try
                    {
                        Thread.sleep(mTiempo);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    mTableroInstruccionesView.getJuego().dedoLevantado();
                    mTableroInstruccionesView.postInvalidate();
                }
                else
                {
                    Juego juego = mTableroInstruccionesView.getJuego();
                    juego.getVertice(v0, mV0);
                    juego.getVertice(v1, mV1);

                    // Integer division: mTiempo 500 gives 5 ms per step, and anything below 100
                    // gives 0, so the steps run without sleeping.
                    int tiempoPorPaso = mTiempo/NUM_PASOS;
                    long tiempoInicial;

                    tiempoInicial = System.currentTimeMillis();
                    for (int p = 0; p < NUM_PASOS; p++)
                    {
                        float pctg = (float)p/NUM_PASOS;
                        float x = mV0.x + (mV1.x - mV0.x)*pctg;
                        float y = mV0.y + (mV1.y - mV0.y)*pctg;
                        mTableroInstruccionesView.toqueEn(x, y);
                        mTableroInstruccionesView.postInvalidate();
                        long tiempoActual = System.currentTimeMillis();
                        // Subtracts the time toqueEn and postInvalidate took in this step, so each
                        // whole step lasts about tiempoPorPaso.
                        long espera = tiempoPorPaso - (tiempoActual - tiempoInicial);
                        if (espera > 0)
                        {
                            try
                            {
                                Thread.sleep(espera);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Restarts the clock after the sleep, so the next step measures only its
                        // own work.
                        tiempoInicial = System.currentTimeMillis();
                    }
                }
            }
        }
    }
}
