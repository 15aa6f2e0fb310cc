/*
 * Creates one shared Random on first call and returns that same instance afterwards.
 */
package com.bririrel.utiles;

import java.util.Random;

public class Aleatorio
{
    private static Random sInstancia;

    public static Random getInstancia()
    {
        if(sInstancia == null)
        {
            sInstancia = new Random();
        }

        return sInstancia;
    }
}
