/*
 * Wraps any angle in degrees into 0 up to 360: -90 gives 270.
 */
package com.bririrel.utiles;

public class Matematicas {

    public static float normalizarAnguloGrados(float angulo){
        float modulo;
        modulo = angulo % 360;
        if (modulo >= 0) return modulo;
        else return modulo + 360;
    }


}
