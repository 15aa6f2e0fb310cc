/*
 * Tracks the path a player draws: the start vertex, the vertex the path ends at, the used edge
 * indices in order, and the finger position. verticeTocado judges each touched vertex by
 * collecting unused edges from the path's end to it. When several edges join the same pair,
 * elegirArista uses where the finger came from to pick the straight one or the curved one on the
 * matching side. Screen geometry comes from Info, cancelar clears the path, and guardar/cargar
 * keep it in a Bundle.
 */
package com.bririrel.onetouchdrawing.logica;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import com.bririrel.onetouchdrawing.utiles.Parabolas;

import java.util.ArrayList;

public class Jugada
{
	/////////////////////////////////////////////////////////////
	// Clases internas

	public interface Info
	{
		PointF modeloAView (Point verticeFisico, PointF salida);
		float getRadioVertice ();
	}

	/////////////////////////////////////////////////////////////
	// Constantes

	private static final String KEY_BUNDLE_INICIO =
		"com.bririrel.onetouchdrawing.Jugada.inicio";
	private static final String KEY_BUNDLE_FINAL =
		"com.bririrel.onetouchdrawing.Jugada.final";
	private static final String KEY_BUNDLE_CORRECTO =
		"com.bririrel.onetouchdrawing.Jugada.correcto";
	private static final String KEY_BUNDLE_DEDO_X =
		"com.bririrel.onetouchdrawing.Jugada.dedoX";
	private static final String KEY_BUNDLE_DEDO_Y =
		"com.bririrel.onetouchdrawing.Jugada.dedoY";
	private static final String KEY_BUNDLE_LISTA =
		"com.bririrel.onetouchdrawing.Jugada.lista";


	/////////////////////////////////////////////////////////////
	// Variables

	private 	Tablero					mTablero;					// Juego

	private 	int						mVerticeInicio;				// Jugada
	/**
	 * Vertex the path currently ends at; -1 until the first touch.
	 */
	private 	int						mUltimoVerticeBien;			// Jugada
	private 	PointF					mDedo;						// Jugada
	/**
	 * Anchor that lags behind mDedo and records the direction the finger came from; see setDedo.
	 */
	private		PointF					mDedoAnterior;				// Jugada
	private 	ArrayList<Integer>		mAristas;					// Jugada
																			  // VerticeTocado
	private 	ArrayList<Integer>		mAristasAux;				// VerticeTocado
	private 	boolean 				mVerticeCorrecto;			// VerticeTocado
	private 	int						mUltimoVerticeTocado;		// VerticeTocado
	private 	PointF 					mV0, mV1; 					// Temporales

	private 	Info 					mInfo;						// Info


	/////////////////////////////////////////////////////////////
	// Metodos

	Jugada (Tablero tablero, Info info)
	{
		mTablero				= tablero;
		mInfo 					= info;

		// Jugada
		mVerticeInicio			= -1;
		mUltimoVerticeBien		= -1;
		mAristas 				= new ArrayList<> ();
		mDedo					= new PointF (-1,-1);
		mDedoAnterior			= new PointF (-1,-1);

		// VerticeTocado
		mAristasAux 			= new ArrayList<> ();
		mVerticeCorrecto		= false;
		mUltimoVerticeTocado	= -1;

		// Temporales
		mV0						= new PointF ();
		mV1						= new PointF ();
	}

	void verticeTocado (int v)
	{
		mUltimoVerticeTocado = v;

		// -1 means no vertex is under the finger; it counts as correct and leaves the path
		// unchanged.
		if (v == -1)
		{
			mVerticeCorrecto = true;
			return;
		}

		mVerticeCorrecto = false;

		if (mVerticeInicio == -1) // Primer vertice tocado
		{
			mVerticeInicio = v;
			mUltimoVerticeBien = v;
			mVerticeCorrecto = true;
		}
		else if (mUltimoVerticeBien == v)
			mVerticeCorrecto = true;
		else
			{
			// Si v es distinto al q se queda una linea colgando,
			// y es una de sus aristas adyacentes, cumple todas
			// las condiciones para ser correcto.
			int naristas = mTablero.getNumAristas();

			mAristasAux.clear();
			for (int i=0; i<naristas && ! mVerticeCorrecto; i++)
			{
				// La arista aun no se ha usado?
				if (! mAristas.contains(i))
				{
					// v es una arista de i?
					Arista arista = mTablero.getArista(i);
					// Only edges from the path's end to v qualify, and a directed edge only in its
					// v0 to v1 direction. Zero-curvature edges go to the front so the straight one
					// is tested first; Tablero gives at most one per vertex pair.
					if ((arista.v0 == mUltimoVerticeBien && arista.v1 == v) ||
					   (arista.v1 == mUltimoVerticeBien && arista.v0 == v && !arista.esDirigida))
					{
						// Primero las aristas con curvatura=0,
						// que no dependen del dedo.
						if (mTablero.getCurvaturaArista(i) == 0)
							mAristasAux.add(0, i);
						else
							mAristasAux.add(mAristasAux.size(), i);
					}
				}
			}

			// If no candidate is accepted, mVerticeCorrecto stays false and the path is unchanged.
			elegirArista (v);
		}
	}

	void cancelar ()
	{
		mVerticeInicio = -1;
		mUltimoVerticeBien = -1;
		mAristas.clear();
		mDedo.set(-1, -1);
		mVerticeCorrecto = false;
		mUltimoVerticeTocado = -1;
	}

	public
	void setDedo (float x, float y)
	{
		// While the anchor is still (-1,-1) it copies the previous finger point. After that it
		// moves to the previous point only when the finger gets more than two vertex radii away
		// from it, so small steps keep the approach direction. Example with radius 10 and anchor
		// (0,0): a move to (15,0) keeps it, and a move to (25,0) resets it.
		if (mDedoAnterior.equals(-1, -1))
			mDedoAnterior.set (mDedo);
		else
		{
			// El dedo se ha teleportado a un lado:
			if (Math.hypot(x - mDedoAnterior.x, y - mDedoAnterior.y) > 2 * mInfo.getRadioVertice())
				mDedoAnterior.set (mDedo);
		}

		mDedo.set (x, y);
	}

	public
	PointF getDedo ()
	{
		return mDedo;
	}

	public
	boolean isUltimoVerticeTocadoCorrecto ()
	{
		return mVerticeCorrecto;
	}

	public
	int getUltimoVerticeTocado ()
	{
		return mUltimoVerticeTocado;
	}

	public
	int getNumAristas ()
	{
		return mAristas.size();
	}

	public
	int getArista (int i)
	{
		// Returns -1 for an empty path; otherwise i must be below getNumAristas().
		if (mAristas.isEmpty()) return -1;
		return mAristas.get(i);
	}

	public
	int getVerticeInicio ()
	{
		return mVerticeInicio;
	}

	public
	int getUltimoVerticeBien ()
	{
		return mUltimoVerticeBien;
	}

	public
	boolean isVerticeTocado (int v)
	{
		// A vertex counts as visited if it is the start or an endpoint of any used edge.
		if (mVerticeInicio == v) return true;

		// buscamos el vertice en las aristas
		for (int a : mAristas)
		{
			Arista arista = mTablero.getArista(a);
			if (arista.v0 == v || arista.v1 == v)
				return true;
		}

		return false;
	}

	/**
     * Guarda animacion
	 * @param outState Bundle de salida.
	 */
	void guardar (Bundle outState)
	{
		if (outState == null) return;

		outState.putInt(
			KEY_BUNDLE_INICIO,
			mVerticeInicio);
		outState.putInt(
			KEY_BUNDLE_FINAL,
			mUltimoVerticeBien);
		outState.putBoolean(
			KEY_BUNDLE_CORRECTO,
			mVerticeCorrecto);
		outState.putFloat(
			KEY_BUNDLE_DEDO_X,
			mDedo.x);
		outState.putFloat(
			KEY_BUNDLE_DEDO_Y,
			mDedo.y);
		outState.putIntegerArrayList(
			KEY_BUNDLE_LISTA,
			mAristas);
	}

	/**
     * Carga animacion
	 * @param savedInstanceState Bundle de entrada.
	 */
	void cargar (Bundle savedInstanceState)
	{
		if (savedInstanceState == null) return;

		mVerticeInicio		= savedInstanceState.getInt(
				KEY_BUNDLE_INICIO,
				-1);
		mUltimoVerticeBien 	= savedInstanceState.getInt(
				KEY_BUNDLE_FINAL,
				-1);
		mVerticeCorrecto 	= savedInstanceState.getBoolean(
				KEY_BUNDLE_CORRECTO,
				false);
		mDedo.set (
			savedInstanceState.getFloat(
				KEY_BUNDLE_DEDO_X,
				-1),
			savedInstanceState.getFloat(
				KEY_BUNDLE_DEDO_Y,
				-1));

		// A missing list keeps the current path; otherwise the bundle's list becomes the path.
		ArrayList<Integer> tmp = savedInstanceState.getIntegerArrayList(
				KEY_BUNDLE_LISTA);
		if (tmp != null)
		{
			mAristas.clear();
			mAristas = tmp;
		}
	}

	// Si solo hay una arista candidata se elige directamente;
	// si hay varias, se elige la primera que encaja con la
	// posicion anterior del dedo.
	private
	void elegirArista (int nuevoVertice)
	{
		// One candidate is taken without any geometry test. With several, the first in list order
		// that passes its test wins, and if none passes nothing is added.
		if (mAristasAux.size() == 1)
		{
			mAristas.add(mAristasAux.get(0));
			mUltimoVerticeBien = nuevoVertice;
			mVerticeCorrecto = true;
		}
		else if (mAristasAux.size() > 1)
		{
			boolean eligio = false;

			for (int i = 0, m = mAristasAux.size();
				 i < m && ! eligio; i++)
			{
				Arista arista = mTablero.getArista(mAristasAux.get(i));
				int curvatura = mTablero.getCurvaturaArista(mAristasAux.get(i));

				if (curvatura == 0)
					eligio = elegirAristaCurva0(nuevoVertice, arista);
				else
					eligio = elegirAristaCurvaNo0(arista, curvatura);

				if (eligio)
				{
					mAristas.add(mAristasAux.get(i));
					mUltimoVerticeBien = nuevoVertice;
					mVerticeCorrecto = true;
				}
			}
		}
	}

	private
	boolean elegirAristaCurva0 (int vertice, Arista arista)
	{
		Point v0 = mTablero.getVertice(arista.v0);
		Point v1 = mTablero.getVertice(arista.v1);
		mInfo.modeloAView(v0, mV0);
		mInfo.modeloAView(v1, mV1);

		// Compares the edge's screen direction with the vector from the anchor to the endpoint at
		// the touched vertex. The absolute cosine must reach COSENO_MIN_GRADO_0, so either
		// direction counts. Example: edge (10,0) and offset (9,3) give 90 / (10 * 9.49) = 0.95,
		// which passes. An anchor exactly on that endpoint makes the ratio NaN, and the test
		// fails.
		float aristaxf = mV1.x - mV0.x;
		float aristayf = mV1.y - mV0.y;

		PointF extremo; // extremo de la arista que coincide con vertice
		if (arista.v0 == vertice)
			extremo = mV0;
		else
			extremo = mV1;

		float xde = extremo.x - mDedoAnterior.x;
		float yde = extremo.y - mDedoAnterior.y;
		float dotxf = aristaxf * xde + aristayf * yde;

		float aristaf = (float) Math.sqrt (aristaxf * aristaxf +
										   aristayf * aristayf);
		float dtoxf = (float) Math.sqrt (xde * xde + yde * yde);

		float dotp = Math.abs(dotxf / (aristaf * dtoxf));

		return dotp >= COSENO_MIN_GRADO_0;
	}

	private
	boolean elegirAristaCurvaNo0 (Arista arista, int curvatura)
	{
		Point v0 = mTablero.getVertice(arista.v0);
		Point v1 = mTablero.getVertice(arista.v1);

		// Elegir p0 y p1 que garanticen la invertibilidad de (A|b)
		if (!Parabolas.necesitaInversion(
			v0.x, v0.y, v1.x, v1.y))
		{
			Point tmp = v0;
			v0 = v1;
			v1 = tmp;
		}

		mInfo.modeloAView(v1, mV0);
		mInfo.modeloAView(v0, mV1);

		// Lado de la recta p0-p1 en el que estaba el dedo:
		float x0 = mV0.x;
		float y0 = mV0.y;
		float x1 = mV1.x;
		float y1 = mV1.y;

		// det is the line a*x + b*y + c through both endpoints, evaluated at the anchor, so its
		// sign gives the side. Example: endpoints (0,0) and (10,0) give a=0, b=-10, c=0. An anchor
		// at (5,5) then gives -50, which selects the edge with positive curvature; det >= 0
		// selects a negative one.
		float det = ((y1 - y0) * mDedoAnterior.x +				// a
					 (x0 - x1) * mDedoAnterior.y +				// b
					 (y0 - y1) * x0 + y0 * (x1 - x0));			// c

		return det >= 0 && curvatura < 0 ||
			   det < 0 && curvatura > 0;
	}

	//////////////////////////////////////////////////////////
	// Constantes

	private static final float COSENO_MIN_GRADO_0 = 0.9f;
}
