/*
 * Builds a Path for an arrow between two points, either straight or bent along a parabola. It also
 * writes two consecutive points near the middle of the curve into p0 and p1, ordered from inicio
 * towards fin. crearCurvas samples a parabola over a centred x range in abstract units. crearPath
 * scales, rotates and translates those samples so the first lands on the start point, after
 * necesitaInversion fixes the order of the endpoints. The caller supplies path and both PointF
 * objects; path is only appended to, and p0 and p1 are overwritten.
 */
package com.bririrel.onetouchdrawing.utiles;

import android.graphics.Path;
import android.graphics.PointF;

public class Parabolas
{
    //region Métodos públicos
    public static void getPathYPuntosFlecha(PointF inicio, PointF fin, int curvatura, int numPuntos, int subPuntos, PointF p0, PointF p1, Path path)
    {
        // Curvature 0 gives a straight segment, and p0 and p1 become the end points themselves.
        if (curvatura == 0)
        {
            p0.set(inicio);
            p1.set(fin);
            path.moveTo(inicio.x, inicio.y);
            path.lineTo(fin.x, fin.y);
            return;
        }

        float[] xdata;
        float[] ydata;

        xdata = new float[subPuntos];
        ydata = new float[subPuntos];

        crearCurvas(curvatura, numPuntos, subPuntos, xdata, ydata);
        crearPath(path, p0, p1, inicio, fin, numPuntos, subPuntos, xdata, ydata);
    }

    /**
     * Outside the vertical and horizontal cases, both branches reduce to yf < yi, so after a swap
     * the start is the point with the smaller y; e.g. (0,10)→(5,2) swaps and (5,2)→(0,10) does
     * not.
     */
    public static boolean necesitaInversion(float xi, float yi, float xf, float yf)
    {
        if (xi == xf) return yi > yf;
        if (yi == yf) return xi > xf;

        if (xi < xf) return yf < yi;

        return (yf < yi);
    }
    //endregion

    //region Métodos privados
    private static void crearCurvas(int curvatura, int numPuntos, int subPuntos, float[] xdata, float[] ydata)
    {
        float x, y;
        // With numPuntos 10, x runs from -5 up to, but not including, 5.
        float xi = -numPuntos/2f;
        float xf = -xi;

        // A negative curvature mirrors the same parabola to the other side of the segment.
        float signo = curvatura < 0 ? -1f : 1f;
        for (int i = 0; i < subPuntos; i++)
        {
            x = xi + ((float)i/subPuntos)*(xf - xi);

            y = 0;
            // Only ±1 and ±2 have a shape; any other nonzero value leaves y at 0 and gives a
            // straight line.
            switch (curvatura)
            {
                case 1:
                case -1:
                    // With numPuntos 10, y is 25 at the centre and 22.5 at the ends, a bulge of
                    // 2.5 units; case 2 doubles it to 5.
                    y = xf*xf - x*x/numPuntos;
                    break;
                case 2:
                case -2:
                    y = xf*xf - 2*x*x/numPuntos;
                    break;
            }

            xdata[i] = x;
            ydata[i] = y*signo;
        }
    }

    private static void crearPath(Path path, PointF p0, PointF p1, PointF inicio, PointF fin, float numPuntos, int subPuntos, float[] xdata, float[] ydata)
    {
        // si es necesario se intercambia el orden de inicio y fin
        boolean hayIntercambio = false;
        float xi, xf, yi, yf;

        xi = inicio.x;
        xf = fin.x;
        yi = inicio.y;
        yf = fin.y;

        hayIntercambio = necesitaInversion(xi, yi, xf, yf);
        if (hayIntercambio)
        {
            xi = fin.x;
            xf = inicio.x;
            yi = fin.y;
            yf = inicio.y;
        }
        // calcular para determinar la matriz
        float det = (xf - xi);
        // The swap makes yf >= yi, so the direction angle lies between 0 and 180 degrees, where
        // the sine is never negative; that is why the positive root gives the correct sine.
        float cos = det/((float)Math.sqrt((double)(xf - xi)*(xf - xi) + (yf - yi)*(yf - yi)));
        float sen = (float)Math.sqrt(1 - cos*cos);
        // Maps numPuntos units onto the segment length, so the sampled x range spans the whole
        // distance between the points.
        float escala = (float)Math.sqrt((double)(xf - xi)*(xf - xi) + (yf - yi)*(yf - yi))/numPuntos;

        float x, y, xr, yr;
        float despx = 0, despy = 0;
        for (int i = 0; i < subPuntos; i++)
        {
            x = xdata[i]*escala;
            y = ydata[i]*escala;

            xr = x*cos - y*sen;
            yr = x*sen + y*cos;

            if (i == 0)
            {
                // The offset puts the first rotated sample exactly on the start point, and every
                // later sample is shifted by the same amount.
                despx = xi - xr;
                despy = yi - yr;
                path.moveTo(xi, yi);
            }
            else
            {
                path.lineTo(xr + despx, yr + despy);
            }
            // E.g. subPuntos 20 makes samples 10 and 11 the middle pair; after a swap they are
            // stored the other way round, so p0→p1 still points from inicio towards fin.
            int medio = subPuntos/2;
            if (i == medio)
            {
                if (!hayIntercambio) p0.set(xr + despx, yr + despy);
                else p1.set(xr + despx, yr + despy);
            }
            else if (i == medio + 1)
            {
                if (!hayIntercambio) p1.set(xr + despx, yr + despy);
                else p0.set(xr + despx, yr + despy);
            }
        }

        // The last sample falls one step short of the far end, so this line closes the curve
        // exactly at the end point.
        path.lineTo(xf, yf);
    }
    //endregion
}
