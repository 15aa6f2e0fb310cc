/*
 * Reads and writes whole files on the file system. Reading sizes a buffer from available() and
 * appends any bytes beyond it. Writing first creates missing parent directories and the file, then
 * overwrites its contents. Failures are logged and reported as null or false.
 */
package com.bririrel.utiles;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class FileManager
{
    /**
     * Returns null for a null or missing file, a zero size hint, an immediate end of stream or an
     * I/O error. A first read shorter than the hint returns just those bytes without reading
     * further.
     */
    public static byte[] read(File input) 
    {
        byte[] buffer = null;
        
        if(input == null || !input.exists())
        {
        	return null;
        }

		FileInputStream fileInputStream = null;
		
		try
		{
		    fileInputStream = new FileInputStream(input);
		    int size = fileInputStream.available();
		    
		    if(size > 0)
		    {
		    	buffer = new byte[size];
		    	int nbytes = fileInputStream.read(buffer);
		    	
		    	if(nbytes == -1 )
		    	{
		    		return null;
		    	}
		    	else if(nbytes < size)
		    	{
		    		byte[] aux = new byte[nbytes];
		    		System.arraycopy(buffer, 0, aux, 0, nbytes);
		    		return aux;
		    	}

		    	// Buffer filled: probe one more byte to see whether the file is longer than
		    	// available() said. For example, a hint of 100 on 130 bytes puts 30 bytes, probe
		    	// included, through the list.
		    	nbytes = fileInputStream.read();
		    	
		    	if(nbytes == -1)
		    	{
		    		return buffer;
		    	}
		    	
		    	List<Byte> listBytes = new LinkedList<Byte>();
		    	
		    	while(nbytes != -1)
		    	{
		    		listBytes.add((byte) nbytes);
		    		nbytes = fileInputStream.read();
		    	}
		    	
		    	byte[] result = new byte[buffer.length + listBytes.size()];

		    	System.arraycopy(buffer, 0, result, 0, buffer.length);
		    	int index = buffer.length;
		    	
		    	for(Byte data : listBytes)
		    	{
		    		result[index] = data;
		    		++index;
		    	}

		    	return result;
		     	
		    }
		}
		catch (FileNotFoundException e)
		{
		  
			Log.e(Constantes.ERROR_TAG, "FileManager.read FileNotFoundException: " + input.getName());
		    e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(Constantes.ERROR_TAG, "FileManager.read IOException: " + input.getName());
		    e.printStackTrace();
		    buffer = null;
		}
		finally
		{
			if(fileInputStream != null)
			{
			
				try
				{
					fileInputStream.close();
				}
				catch (IOException e)
				{
					Log.e(Constantes.ERROR_TAG, "FileManager.read stream.close: " + input.getName());
					e.printStackTrace();
				}
			}
		}
		
				
		// Reached only when the size is zero or an exception occurred, so buffer is null.
		return buffer;
    }
    

    
    /**
     * Returns true only if the stream opened, all data was written and the stream closed; an
     * existing file is truncated, not appended to.
     */
    public static boolean write(File output, byte[] data)
    {
        if(output == null)
        {
            return false;
        }

		// A missing file has its parent directories created and is then created empty; either step
		// failing returns false before any write.
		if(!output.exists())
		{
			if(!createPath(output))
            {
                Log.e(Constantes.ERROR_TAG, "FileManager.write (createPath false): " + output.getName());
                return false;
            }

			try
			{
				if(!output.createNewFile())
                {
                    Log.e(Constantes.ERROR_TAG, "FileManager.write (createNewFile false): " + output.getName());
                    return false;
                }
			}
			catch (IOException e)
			{
				Log.e(Constantes.ERROR_TAG, "FileManager.write (createNewFile): " + output.getName());
				e.printStackTrace();
				return false;
			}
		}
		
		boolean escrito = false;

		// Checked again so writing only runs on a file that now exists; otherwise false is
		// returned.
		if(output.exists())
		{
		    FileOutputStream fileOutputStream = null;
			try
			{
			    fileOutputStream = new FileOutputStream(output);
			    fileOutputStream.write(data);
			    escrito = true;
			}
			catch (FileNotFoundException e)
			{
			    Log.e(Constantes.ERROR_TAG, "FileManager.write FileNotFound: " + output.getName());
			    e.printStackTrace();
			}
			catch (IOException e)
			{
			    Log.e(Constantes.ERROR_TAG, "FileManager.write IOException: " + output.getName());
			    e.printStackTrace();
			}
            finally
            {
                if(fileOutputStream != null)
                {

                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        Log.e(Constantes.ERROR_TAG, "FileManager.write stream.close " + output.getName());
                        e.printStackTrace();
                        // Si no se puede cerrar, la escritura no se da por buena
                        escrito = false;
                    }
                }
            }
		}

		return escrito;
    }

    /**
     * Collects the missing ancestors nearest first on a stack, then pops them so each directory is
     * made after its parent. Example: for /a/b/c/f with only /a present, c then b are pushed, and
     * b then c are created. Returns false at the first mkdir failure, keeping directories already
     * made.
     */
    private static boolean createPath(File file)
    {
        Deque<File> dir = new LinkedList<>();
        File parent = file.getParentFile();

        while(parent != null && !parent.exists())
        {
            dir.push(parent);
            parent = parent.getParentFile();
        }

        while(!dir.isEmpty())
        {
            parent = dir.pop();

            if(!parent.mkdir())
            {
                return false;
            }
        }
        
        return true;
    }
}
