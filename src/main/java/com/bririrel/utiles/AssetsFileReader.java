/*
 * Reads files from the app's assets: whole files as bytes, text files as one string, and a
 * directory's asset names. The byte reader takes available() only as a size hint. It reads into a
 * buffer of that size and then collects any remaining bytes one at a time, with readPerByte used
 * when no size is known. Errors are logged and turned into a null result, and the stream is closed
 * on each path after it is opened.
 */
package com.bririrel.utiles;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class AssetsFileReader
{


    public static byte[] read(Context context, String archivo)
    {
        return read(context.getAssets(), archivo);
    }

    /**
     * Returns null if the asset cannot be opened or read, or if the first read finds the stream
     * already ended. Otherwise it returns exactly the bytes read, which can be more or fewer than
     * available() reported.
     */
    public static byte[] read(AssetManager assetManager, String archivo)
    {
        InputStream stream = null;
        int size = 0;

        try
        {
            stream = assetManager.open(archivo);
        }
        catch (IOException e)
        {
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (assetManager.open): " + archivo);
            e.printStackTrace();
            return null;
        }

        if(stream == null)
        {
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream == null): " + archivo);
            return null;
        }

        try
        {
            size = stream.available();
        }
        catch (IOException e)
        {
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream.available): " + archivo);
            e.printStackTrace();
            cerrarStream(stream, archivo);
            return null;
        }

        // Sin tamaño conocido se lee byte a byte
        if (size == 0)
        {
            // readPerByte still returns the full content, or an empty array for an empty asset.
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream size == 0): " + archivo);
            return readPerByte(stream, archivo);
        }

        byte[] buffer = new byte[size];

        int nbytes;

        try
        {
            nbytes = stream.read(buffer);
            // One read may stop short of what is left: read on until the buffer is full or the
            // stream ends.
            int leidos;
            while (nbytes != -1 && nbytes < buffer.length &&
                    (leidos = stream.read(buffer, nbytes, buffer.length - nbytes)) != -1)
            {
                nbytes += leidos;
            }
        }
        catch (IOException ex1)
        {
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream.read size!=0): " + archivo);
            ex1.printStackTrace();
            cerrarStream(stream, archivo);
            return null;
        }

        // El buffer se ha llenado: puede quedar mas contenido que el indicado por available()
        if(nbytes == buffer.length)
        {
            try
            {
                // Probe one byte past the buffer: -1 means the buffer already holds the whole
                // asset.
                nbytes = stream.read();
            }
            catch(IOException ex)
            {
                Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream.read size!=0 nbtyes == size): " + archivo);
                ex.printStackTrace();
                cerrarStream(stream, archivo);
                return null;
            }
            
            if(nbytes == -1)
            {
                cerrarStream(stream, archivo);
                return buffer;
            }
            
            List<Byte> listaByte = new LinkedList<Byte>();
            
            while(nbytes != -1)
            {
                try
                {
                    // The probe byte is stored first, so nothing read after the buffer is lost.
                    // Example: available() of 100 on a 130-byte asset fills 100, probes one and
                    // collects 29 more, giving 130 bytes.
                    listaByte.add((byte)nbytes);
                    nbytes = stream.read();
                }
                catch(IOException ex)
                {
                    Log.e(Constantes.ERROR_TAG, "AsstesFileReader.read (stream.read size!=0 nbtyes == size): " + archivo);
                    ex.printStackTrace();
                    cerrarStream(stream, archivo);
                    return null;
                }
            }
            cerrarStream(stream, archivo);

            byte[] datos = new byte[buffer.length + listaByte.size()];

            System.arraycopy(buffer, 0, datos, 0, buffer.length);
            int index = buffer.length;
            for(Byte elemento : listaByte)
            {
                datos[index] = elemento;
                ++index;
            }
            
            return datos;
        }
        else if(nbytes == -1)
        {
            // The first read hit the end at once although available() was positive, so no data is
            // returned.
            cerrarStream(stream, archivo);
            return null;
        }

        cerrarStream(stream, archivo);

        // A stream that ends before the buffer is full is trimmed, e.g. a buffer of 100 with 60
        // bytes read gives a 60-byte array.
        byte[] datos = new byte[nbytes];
        System.arraycopy(buffer, 0, datos, 0, datos.length);

        return datos;

    }

    /**
     * Joins lines with "\n" and drops the final line break, so "a\nb\n" comes back as "a\nb". It
     * decodes with the default charset and returns null if opening, reading or closing fails.
     */
    public static String readTextFile(AssetManager assetManager, String archivo)
    {
        InputStreamReader input;

        try
        {
            input = new InputStreamReader(assetManager.open(archivo));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        BufferedReader buffered = new BufferedReader(input);
        StringBuilder sb = new StringBuilder();

        String str;

        try
        {
            str = buffered.readLine();

            while (str != null)
            {
                sb.append(str);

                str = buffered.readLine();

                if(str != null)
                {
                    sb.append("\n");
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A null builder marks failure; the finally block still closes the reader.
            sb = null;
        }
        finally
        {
            try
            {
                buffered.close();
            }

            catch (IOException e)
            {
                e.printStackTrace();
                // A close failure also discards text that was read completely.
                sb = null;
            }
        }

        String salida = null;

        if(sb != null)
        {
            salida = sb.toString();
        }

        return salida;
    }

    /**
     * Lists entry names under path in the assets. If listing fails it logs under TAG, or under the
     * default error tag when TAG is null, and returns null.
     */
    public static String[] readFiles(Context context, String path, String TAG)
    {
        String files[] = null;

        if(TAG == null)
        {
            TAG = Constantes.ERROR_TAG;
        }


        try
        {
            files = context.getAssets().list(path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e(TAG, "AssetsFileReader readFiles");
        }

        return files;
    }

    /**
     * Close errors are only logged, so callers still return what they already had.
     */
    private static void cerrarStream(InputStream stream, String archivo)
    {
        if(stream != null)
        {

            try
            {
                stream.close();
            }
            catch (IOException ex)
            {
                Log.e(Constantes.ERROR_TAG, "AsstesFileReader.cerrarStream: " + archivo);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads to the end of the stream one byte at a time, then copies the list into an array. It
     * closes the stream itself, also on error, where it returns null.
     */
    private static byte[] readPerByte(InputStream stream, String archivo)
    {
        List<Byte> listaByte = new LinkedList<Byte>();
        int nbytes;

        try
        {
            while((nbytes = stream.read()) != -1)
            {
                listaByte.add((byte) nbytes);
            }
        }
        catch (IOException e)
        {
            Log.e(Constantes.ERROR_TAG, "AsstesFileReader.readPerByte: " + archivo);
            e.printStackTrace();
            cerrarStream(stream, archivo);
            return null;
        }

        cerrarStream(stream, archivo);

        byte[] buffer = new byte[listaByte.size()];
        int num = 0;

        for(Byte b : listaByte)
        {
            buffer[num] = b;
            ++num;
        }

        return buffer;
    }

}
