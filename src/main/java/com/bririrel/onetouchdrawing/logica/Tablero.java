package com.bririrel.onetouchdrawing.logica;

import android.graphics.Point;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Tablero
{
	private 	List<Point>	mVertices;
	private 	List<Arista>		mAristas;

	/**
	 * Built lazily on first request and never rebuilt, so edges added later are not given a value.
	 */
	private		int[]			mCurvaturas; // Para saber si 2 aristas deben ser curvas

	Tablero ()
	{
		mVertices	= new LinkedList<>();
		mAristas	= new LinkedList<>();
	}

	/*
		Formato de archivo:
	-----------------------------------------
byte	|	numVertices							// r
byte[] 	|	verticesXY[r*2-1]					// r
byte 	|	numAristas							// r
byte[]	|	aristasV0V1esDirigida[(n*3)-1]).	// n
	*/

	void nuevoVertice (int x, int y)
	{
		Point v = new Point (x,y);

		// Si no existe añade el vertice. Si existe entonces
		// no hace nada.
		if (mVertices.contains (v))			// contains es lento
			return;

		mVertices.add(new Point(x,y));
	}

	void nuevaArista (int v0, int v1, boolean esDirigida)
	{
		// An edge naming a vertex that does not exist is silently skipped.
		if (v0 < 0 || 
			v1 < 0)
			return;
		if (v0 >= mVertices.size() || 
			v1 >= mVertices.size())
			return;

		mAristas.add(new Arista (v0, v1, esDirigida));
	}

	public
	int getNumVertices ()
	{
		return mVertices.size ();
	}

	public
	int getNumAristas ()
	{
		return mAristas.size ();
	}

	public
	Point getVertice (int index)
	{
		if (index < 0 ||
			index >= mVertices.size())
			return null;

		return mVertices.get(index);
	}

	public
	Arista getArista (int index)
	{
		if (index < 0 ||
			index >= mAristas.size())
			return null;

		return mAristas.get(index);
	}

	public
	int getCurvaturaArista (int arista)
	{
		return getCurvaturaAristas()[arista];
	}

	public
	void centrar (int w, int h)
	{
		// Caja que encierra todos los vertices:
		int left = 0,
			right = 0,
			top = 0,
			bot = 0;
		boolean primerVertice = true;

		for (Point v : mVertices)
		{
			if (primerVertice)
			{
				left = right = v.x;
				top = bot = v.y;
				primerVertice = false;
			}
			else
			{
				if (v.x < left) left = v.x;
				if (v.x > right) right = v.x;
				if (v.y < top) top = v.y;
				if (v.y > bot) bot = v.y;
			}
		}

		// Emparejados (left, top) con 0
		// centrados con (w,h).
		// traslacion x = (w - (r-l+1)) / 2 - l;
		// traslacion y = (h - (b-t+1)) / 2 - t;
		int tx = (w - (right - left + 1)) / 2 - left;
		int ty = (h - (bot - top + 1)) / 2 - top;

		// The stored points are changed in place; the shift comes from their current box, so a
		// second call with the same size moves nothing.
		for (Point v : mVertices)
		{
			v.x += tx;
			v.y += ty;
		}
	}

	private
	int[] getCurvaturaAristas ()
	{
		if (mCurvaturas != null) return mCurvaturas;

		// Each group of edges joining the same two vertices gets distinct values. An odd group
		// starts with 0, then -1, 1, -2, 2 and so on, so an edge alone stays straight.
		mCurvaturas = new int [mAristas.size()];
		Arrays.fill(mCurvaturas, 0);

		// Agrupar aristas que pertenecen al mismo conjunto...
		boolean[] tablaCapturados = new boolean[mAristas.size()];// Mejor tener una tabla q hacer elementos.remove(ar) luego en cada arista
		Arrays.fill (tablaCapturados, false);
		List<List<Integer>> conjuntos = new LinkedList<>();
		int indexAr = 0;
		for (Arista ar : mAristas)
		{
			if (! tablaCapturados[indexAr])
			{
				List<Integer> closure = new LinkedList<>(); // Conjuntos de aristas q unen 2 vertices.
				closure.add(indexAr);
				tablaCapturados[indexAr] = true;
				conjuntos.add(closure);

				// Encontrar todas las aristas que unen los mismos vertices que esta
				int ixar2 = 0;
				for (Arista ar2 : mAristas)
					{
					// Compares by reference, so only the edge itself is excluded and duplicate
					// edges still join the group.
					if (ar != ar2 &&
						! tablaCapturados[ixar2])
					{
						if ((ar.v0 == ar2.v0 && ar.v1 == ar2.v1) ||
							(ar.v0 == ar2.v1 && ar.v1 == ar2.v0))
						{
							closure.add(ixar2);
							tablaCapturados[ixar2] = true;
						}
					}
					ixar2++;
				}
			}
			indexAr++;
		}

		// ...y asignar valores de curvatura para cada par
		for (List<Integer> lista : conjuntos)
		{
			int cardinal = lista.size();
			// Introducir curvatura
			ListIterator<Integer> it = lista.listIterator();
			int val = -1;

			if (cardinal % 2 == 1) // La primera arista tendra curvatura 0
				mCurvaturas[it.next()] = 0;
			while (it.hasNext())
			{
				mCurvaturas[it.next()] = val;
				if (val > 0) val++;
				val *= -1;
			}
		}

		return mCurvaturas;
	}
}
