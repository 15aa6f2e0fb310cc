/*
 * Runs one level. It loads the board from the named level file and owns the Jugada that records
 * the player's path. It turns the outcome of each touch into correct, incorrect or solved notices
 * for Avisos, and as the Jugada's Info it maps model vertices to screen space through the
 * TableroView's drawer. Handlers that change the path lock on the Jugada, and the state moves to
 * JUGANDO in iniciarPartida and to PARTIDA_TERMINADA once every edge is drawn.
 */
package com.bririrel.onetouchdrawing.logica;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import com.bririrel.onetouchdrawing.views.TableroView.TableroView;

public class Juego implements Jugada.Info
{
	public enum Estado
	{
		INICIANDO,
		JUGANDO,
		PARTIDA_TERMINADA
	}

	/////////////////////////////////////////////////////////////
	// Clases internas

	public interface Avisos
	{
		void verticeCorrecto();
		void verticeIncorrecto();
		void nivelResuelto();
	}

	/////////////////////////////////////////////////////////////
	// Constantes

	private static final String KEY_BUNDLE_ESTADO =
		"com.bririrel.onetouchdrawing.Juego.estado";

	/////////////////////////////////////////////////////////////
	// Variables

	private		Tablero			mTablero;
	private 	TableroView		mTableroView;
	private 	Avisos 			mAvisos;

	private 	Estado 			mEstado;
	private final	Jugada			mJugada;

	/**
	 * Wrong vertex last reported, or -1; while the finger stays on that vertex the incorrect
	 * notice is not repeated.
	 */
	private int mUltimoVerticeTocadoErroneo;


	/////////////////////////////////////////////////////////////
	// Metodos

	public
	Juego (Context context, String nombreNivel, TableroView tableroView, Avisos avisos)
	{
		mAvisos		= avisos;
		mTablero	= TableroCargador.cargar(context, nombreNivel);
		mJugada		= new Jugada(mTablero,this);
		mTableroView = tableroView;
		mTableroView.setJuego(this);

		mEstado = Estado.INICIANDO;
	}

	public Jugada getJugada ()
	{
		return mJugada;
	}

	public Tablero getTablero ()
	{
		return mTablero;
	}

	public Estado getEstado ()
	{
		return mEstado;
	}

	public void verticeTocado (int vertice)
	{
		synchronized (mJugada)
		{
			// The edge count and last good vertex are read before the move and compared with the
			// values after it. A new edge means correct. No new edge but a correct result on a
			// different vertex, such as the first touch when the old value was -1, is also
			// correct. Touching the last good vertex again gives no notice. A board with no edges
			// is finished on the first touch, since 0 equals 0.
			int aristas = mJugada.getNumAristas(),
				ultB = mJugada.getUltimoVerticeBien();

			mJugada.verticeTocado(vertice);

			if (mJugada.getNumAristas() == mTablero.getNumAristas ())
				mEstado = Estado.PARTIDA_TERMINADA;

			if (mJugada.getNumAristas () > aristas)
			{
				if (mAvisos != null) mAvisos.verticeCorrecto();
				mUltimoVerticeTocadoErroneo = -1;
			}
			else if (mJugada.isUltimoVerticeTocadoCorrecto() && vertice != ultB)
			{
				if (mAvisos != null) mAvisos.verticeCorrecto();
				mUltimoVerticeTocadoErroneo = -1;
			}
			else if (! mJugada.isUltimoVerticeTocadoCorrecto() &&
					 vertice != mUltimoVerticeTocadoErroneo)
			{
				if (mAvisos != null) mAvisos.verticeIncorrecto();
				mUltimoVerticeTocadoErroneo = vertice;
			}

			// Sent after the edge notice, so the closing edge is reported correct before the level
			// is reported solved.
			if (mEstado == Estado.PARTIDA_TERMINADA &&
				mAvisos != null)
				mAvisos.nivelResuelto();
		}
	}

	/**
	 * Jugada treats -1 as a correct touch that leaves the path unchanged. Clearing the remembered
	 * wrong vertex lets a later return to that vertex be reported again.
	 */
	public void ningunVerticeTocado ()
	{
		synchronized (mJugada)
		{
			mJugada.verticeTocado(-1);
			mUltimoVerticeTocadoErroneo = -1;
		}
	}

	public void dedoLevantado ()
	{
		// Lifting the finger discards the whole path, but only during play, so a finished drawing
		// stays on the board.
		if (mEstado != Estado.JUGANDO) return;

		synchronized (mJugada)
		{
			mJugada.cancelar();
		}
	}


	public void getVertice (int vertice, PointF salida)
	{
		mTableroView.getDrawer().
			modeloAView(mTablero.getVertice(vertice), salida);
	}

	public void iniciarPartida ()
	{
		synchronized (mJugada)
		{
			mJugada.cancelar();
		}
		mEstado = Estado.JUGANDO;
	}

	public void terminarPartida ()
	{
		mEstado = Estado.PARTIDA_TERMINADA;
	}

	/**
     * Guarda modelo y animacion
	 * @param outState Bundle de salida.
	 */
	public void guardar (Bundle outState)
	{
		if (outState == null) return;

		// Modelo
		outState.putInt(KEY_BUNDLE_ESTADO, mEstado.ordinal());

		// Animacion
		mJugada.guardar(outState);
	}

	/**
     * Carga modelo y animacion
	 * @param savedInstanceState Bundle de entrada.
	 */
	public void cargar (Bundle savedInstanceState)
	{
		// The state is kept by enum ordinal, so reordering Estado changes what saved bundles mean;
		// a missing key gives INICIANDO.
		if (savedInstanceState == null) return;

		// Modelo
		mEstado = Estado.values()[savedInstanceState.getInt(KEY_BUNDLE_ESTADO, Estado.INICIANDO.ordinal())];
		if (mEstado == Estado.PARTIDA_TERMINADA)
			terminarPartida();

		// Animacion
        mJugada.cargar(savedInstanceState);
	}

	/////////////////////////////////////////////////////////////
	// Jugada.Info:

	@Override
	public PointF modeloAView (Point verticeFisico, PointF salida)
	{
		return mTableroView.getDrawer().modeloAView(verticeFisico, salida);
	}

	@Override
	public float getRadioVertice ()
	{
		return mTableroView.getDrawer().getRadioVertice();
	}
}
