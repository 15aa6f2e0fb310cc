/*
 * Builds asset paths for level series and instruction levels, and keeps a per-series record of
 * solved levels in the app's files directory, one byte per level. Series numbers are left-padded
 * with zeros to three digits, both in the asset folder name and in the progress file name.
 * getResueltos creates an all-zero file when none exists. setResuelto marks one level by rewriting
 * the whole file.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.content.Context;

import com.bririrel.utiles.AssetsFileReader;
import com.bririrel.utiles.FileManager;

import java.io.File;
import java.util.Arrays;

public class Archivos
{
    //region Constantes
    private static final String CARPETA_NIVELES = "niveles/serie_";
    private static final String ARCHIVO_NIVEL = "nivel_";
    private static final String CARPETA_NIVELES_INSTRUCCIONES = "niveles/instrucciones/";
    private static final String ARCHIVOS_RESUELTOS = "/resueltos/serie_";
    private static final String ARCHIVO_INSTRUCCIONES = "nivel_instrucciones_";
    private static final int NUM_NUMEROS_SERIE = 3;
    //endregion

    //region Metodos
    public static String getCarpetaNiveles(int serie)
    {
        // Example: serie 7 gives "niveles/serie_007"; a number with three or more digits is left
        // as it is.
        StringBuilder s = new StringBuilder(Integer.toString(serie));
        while (s.length() < NUM_NUMEROS_SERIE) s.insert(0,"0");
        return CARPETA_NIVELES + s;

    }

    public static int getNumeroNivel(String nombreArchivoNivel)
    {
        // Expects names like "nivel_12" and returns 12; the prefix is cut by length only, and a
        // non-numeric remainder throws NumberFormatException.
        return Integer.parseInt(nombreArchivoNivel.substring(ARCHIVO_NIVEL.length()));
    }

    public static boolean[] getResueltos(Context c, int serie, int numNiveles)
    {
        // Cada byte corresponde a un nivel, empezando por el primero.
        // Si el byte es 0 el nivel no está resuelto.
        File archivoResueltos = new File(getArchivosResueltos(c, serie));
        byte[] fileRead = null;
        // A missing file is written with numNiveles zero bytes, so later calls find it.
        if (!archivoResueltos.exists())
        {
            fileRead = new byte[numNiveles];
            Arrays.fill(fileRead, (byte)0);
            FileManager.write(archivoResueltos, fileRead);
        }
        else
        {
            fileRead = FileManager.read(archivoResueltos);
        }

        boolean[] resueltos = new boolean[numNiveles];
        // A null read leaves every level unsolved.
        if (fileRead == null)
        {
            Arrays.fill(resueltos, false);
        }
        else
        {
            for (int i = 0; i < resueltos.length; i++)
            {
                // Levels beyond the end of a shorter file count as unsolved, and bytes beyond
                // numNiveles are ignored.
                resueltos[i] = (i < fileRead.length) && (fileRead[i] != 0);
            }
        }
        return resueltos;
    }

    /**
     * nivel is 1-based, so level 1 is byte 0; returns false only when an existing file reads as
     * null.
     */
    public static boolean setResuelto(Context c, int serie, int nivel)
    {
        File archivoResueltos = new File(getArchivosResueltos(c, serie));
        byte[] fileRead;
        if (!archivoResueltos.exists())
        {
            // With no file yet, the array size is the length of what AssetsFileReader.readFiles
            // returns for the series folder.
            fileRead = new byte[AssetsFileReader.readFiles(c, Archivos.getCarpetaNiveles(serie), "ERROR").length];
            Arrays.fill(fileRead, (byte)0);
        }
        else
        {
            fileRead = FileManager.read(archivoResueltos);
            // Grows the array so byte nivel - 1 exists; e.g. a 5-byte file and nivel 8 give an
            // 8-byte array with the old 5 bytes copied.
            if (fileRead != null && fileRead.length < nivel)
            {
                byte[] aux = new byte[nivel];
                System.arraycopy(fileRead, 0, aux, 0, fileRead.length);
                Arrays.fill(aux, fileRead.length, nivel - 1, (byte)0);
                fileRead = aux;
            }
            else if (fileRead == null)
            {
                return false;
            }
        }
        // Every other byte is kept as read, so earlier progress survives the rewrite.
        fileRead[nivel - 1] = 1;
        FileManager.write(archivoResueltos, fileRead);
        return true;
    }

    public static String getArchivoNivelInstrucciones(int numeroNivel)
    {
        // Example: numeroNivel 4 gives "niveles/instrucciones/nivel_instrucciones_4", without zero
        // padding.
        return CARPETA_NIVELES_INSTRUCCIONES + ARCHIVO_INSTRUCCIONES + numeroNivel;
    }
    //endregion

    //region Métodos privados
    private static String getArchivosResueltos(Context c, int serie)
    {
        StringBuilder sSerie = new StringBuilder(Integer.toString(serie));
        while (sSerie.length() < NUM_NUMEROS_SERIE) sSerie.insert(0,"0");
        // Example: serie 12 gives the files directory followed by "/resueltos/serie_012".
        return c.getFilesDir() + ARCHIVOS_RESUELTOS + sSerie;
    }
    //endregion
}
