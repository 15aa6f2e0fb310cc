package com.bririrel.onetouchdrawing.logica;

import android.content.Context;

import com.bririrel.utiles.AssetsFileReader;

public class TableroCargador
{
	public static Tablero cargar (Context context, String nombreFichero)
	{
		byte[] buffer = AssetsFileReader.read(context, nombreFichero);
		if (buffer == null || buffer.length == 0)
			return null;

		return load(buffer);
	}

	private static Tablero load(byte[] buffer)
	{
		// A zero vertex count gives an empty board even if more bytes follow.
		if (buffer[0] == 0)
			return new Tablero();

		// Counts and coordinates are signed bytes; a count above 127 is read as negative.
		byte cantV = buffer[0];				// Numero de vertices
		int bufferLen = buffer.length;
		int indexAristas = 1 +				// Numero de vertices
						  cantV * 2;		// Vertices
		if (bufferLen < indexAristas + 1)	// Numero de aristas
			return null;

		byte cantA = buffer[indexAristas++];	// Leer numero de aristas

		// Comprobar el resto del buffer
		if (buffer.length != indexAristas + (cantA * 3))
			return null;

		Tablero tablero = new Tablero();

		int index = 1;
		for (int i=0; i<cantV; i++)
		{
			tablero.nuevoVertice(buffer[index++], buffer[index++]);
		}

		index++;							// Saltar numero de aristas
		for (int i = 0; i < cantA; i++)
		{
			int a = buffer[index++];
			int b = buffer[index++];
			int c = buffer[index++];
			tablero.nuevaArista(a, b, c > 0);
		}

		return tablero;
	}
}
