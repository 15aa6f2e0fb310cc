package com.bririrel.onetouchdrawing.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.logica.Arista;
import com.bririrel.onetouchdrawing.logica.Jugada;
import com.bririrel.onetouchdrawing.logica.Tablero;
import com.bririrel.onetouchdrawing.utiles.Parabolas;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para tomar medidas y dibujar el tablero
 */
public class Drawer {
    private Tablero mTablero;
    protected Resources mResources;

    private boolean mNecesitaCrearFondo;

    private int mAlto;
    private int mAncho;
    private int mMargen;//PIXELES

    //Dibuja la jugada (Solución del jugador)
    private JugadaDrawer mJugadaDrawer;

    protected Bitmap mTableroFondo;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//para pintar cosas

    private int mAnchoModelo;
    private int mAltoModelo;
    private int mAnchoJuego;
    private int mAltoJuego;

    private int mMargenX;
    private int mMargenY;

    private float mEscaladoX;
    private float mEscaladoY;

    private float mRadioVertice;

    private List<Path> mLineasAristas;

    private List<PointF[]> mPuntosFlechas;

    private PointF mV0f = new PointF();
    private PointF mV1f = new PointF();

    public Drawer(Resources resources){
        mLineasAristas = new ArrayList<>();
        mPuntosFlechas = new ArrayList<>();
        mResources = resources;
        mNecesitaCrearFondo = true;
        mJugadaDrawer = new JugadaDrawer(this);
    }

    protected void setAnchoAlto(int ancho, int alto){
        mAncho = ancho;
        mAlto = alto;
        // A size change forces the background and measures to be rebuilt on the next draw.
        mNecesitaCrearFondo = true;
    }

    public int getAncho(){
        return mAncho;
    }

    protected int getAlto(){
        return mAlto;
    }

    public void setTablero(Tablero tablero){
        mTablero = tablero;
        mNecesitaCrearFondo = true;
    }

    /**
     * Maps a grid position to pixels: cell center, scale about the play area's middle, then add
     * the margin; e.g. x=0, model width 3, play width 300, scale 1, margin 10 gives 60.
     */
    public PointF modeloAView(Point vertice, PointF out){
        float x = vertice.x;
        x += 0.5f;
        x *= mAnchoJuego;
        x /= mAnchoModelo;
        x -= mAnchoJuego / 2.0f;
        x *= mEscaladoX;
        x += mAnchoJuego / 2.0f;
        x += mMargenX;
        float y = vertice.y;
        y += 0.5f;
        y *= mAltoJuego;
        y /= mAltoModelo;
        y -= mAltoJuego / 2.0f;
        y *= mEscaladoY;
        y += mAltoJuego / 2.0f;
        y += mMargenY;

        out.x = x;
        out.y = y;
        return out;
    }

    public float getRadioVertice() {
        return mRadioVertice;
    }

    public float getBordeVertice() {
        return mResources.getDimension(R.dimen.grosor_borde_vertice_juego);
    }

    void destruir() {
        if (mTableroFondo != null) {
            mTableroFondo.recycle();
        }
    }

    protected void crearFondo(Resources resources) {
        inicializarVariablesFondo();

        try {
            // RGB_565 has no alpha, so the background is opaque; on failure the field stays null
            // and dibujarFondo draws straight to the canvas.
            mTableroFondo = Bitmap.createBitmap(mAncho, mAlto, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mTableroFondo = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            mTableroFondo = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mTableroFondo = null;}

        //Se presume que si no hay más memoria disponible no se va poder hacer nada más (Una
        //solución más avanzada podría ser usar disco, esto sería muy raro)
        if (mTableroFondo != null) {
            TableroDrawer.dibujar(this, FondoDrawer.crearFondo(resources, mTableroFondo, mPaint));
        }

        // Set even when the bitmap failed, so allocation is not retried on every frame.
        mNecesitaCrearFondo = false;
    }

    protected void inicializarVariablesFondo() {
        tomarMedidas();

        crearLineasAristas();
    }

    void dibujarFondo(Canvas canvas){
        if (mNecesitaCrearFondo) crearFondo(mResources);
        // Without a usable bitmap the board is redrawn each frame onto the given canvas instead of
        // copying the cached image.
        if (mTableroFondo == null || mTableroFondo.isRecycled()){
            FondoDrawer.dibujarFondo(mResources, canvas, mPaint);
            TableroDrawer.dibujar(this, canvas);
        } else {
            canvas.drawBitmap(mTableroFondo, 0, 0, mPaint);
        }
    }

    void dibujarJugada(Canvas canvas, Jugada jugada){
        // The play drawer needs measures and edge paths, which are built by crearFondo.
        if (mNecesitaCrearFondo) crearFondo(mResources);
        mJugadaDrawer.dibujar(canvas, jugada);
    }

    float getAnchoArista(){
        return getRadioVertice()*RATIO_ARISTA_VERTICE*2.0f;
    }

    float getAnchoFlecha(){
        return getAnchoArista() * RATIO_ANCHO_FLECHA_ARISTA;
    }

    float getAltoFlecha(){
        return getAnchoFlecha() * RATIO_LARGO_FLECHA_ANCHO;
    }

    float getBordeFlecha(){
        return getBordeVertice();
    }

    Tablero getTablero() {
        return mTablero;
    }

    List<Path> getLineasAristas(){
        return mLineasAristas;
    }

    List<PointF[]> getPuntosFlechas(){
        return mPuntosFlechas;
    }

    Resources getResources(){
        return mResources;
    }

    private void crearLineasAristas(){
        mLineasAristas.clear();
        mPuntosFlechas.clear();

        // Requires a board set; with no board this throws, since tomarMedidas returns early but
        // this still runs.
        int numAristas = mTablero.getNumAristas();
        for (int i = 0; i < numAristas; ++i) {
            Arista arista = mTablero.getArista(i);
            int curvatura = mTablero.getCurvaturaArista(i);
            PointF v0 = modeloAView(mTablero.getVertice(arista.v0), mV0f);
            PointF v1 = modeloAView(mTablero.getVertice(arista.v1), mV1f);

            // Straight pixel distance between the ends; the curve uses two segments per pixel,
            // e.g. 150 px gives 300.
            int pixelesEntreVertices = (int) Math.hypot(v1.x - v0.x, v1.y - v0.y);//en
            //pixeles. A = (v0.x, v0.y), B = (v1.x, v1.y), la hipotenusa es la distancia AB
            int numLineas = 2 * pixelesEntreVertices;

            Path linea = new Path();
            PointF[] puntosFlecha = new PointF[] {new PointF(), new PointF()};
            Parabolas.getPathYPuntosFlecha(v0, v1, curvatura, RANGO_CURVAS, numLineas,
                    puntosFlecha[0],
                    puntosFlecha[1], linea);
            mLineasAristas.add(linea);
            mPuntosFlechas.add(puntosFlecha);
        }
    }

    /**
     * Se llama antes de crear el fondo. De esta funcion dependen todas las demás (dibujar
     * JugadaDrawer)
     */
    private void tomarMedidas() {
        // Without a board or size, measures are skipped and the previous values stay.
        if (mTablero == null || mAncho == 0 || mAlto == 0){
            return;/*Si no se ha establecido estos valores no se pede
            evitar lanzar una excepcion en el metodo calcularAnchoAltoModelo*/
        }


        // Margin is 10% of the shorter side, e.g. 1080x1920 gives 108 px.
        mMargen = Math.round((mAncho < mAlto)? mAncho * RATIO_MARGEN: mAlto * RATIO_MARGEN);

        calcularAnchoAltoModelo();
        calcularZonaDeJuego();

        mMargenX = (mAncho - mAnchoJuego) / 2;
        mMargenY = (mAlto - mAltoJuego) / 2;
        mRadioVertice = mResources.getDimension(R.dimen.radio_vertice);

        // With one column there is no spread to scale, and the formula below would divide by zero.
        if (mAnchoModelo == 1) {
            mEscaladoX = 1;
        } else {
            // Scale factor that puts the first cell center exactly one vertex radius from the edge
            // of the play area, so edge vertices are not clipped.
            float anchoPreescalado = mAnchoJuego * 0.5f / mAnchoModelo;
            mEscaladoX = (getRadioVertice() - mAnchoJuego / 2.0f) / (anchoPreescalado -
                    mAnchoJuego / 2.0f);
        }
        if (mAltoModelo == 1) {
            mEscaladoY = 1;
        } else {
            float altoPreescalado = mAltoJuego * 0.5f / mAltoModelo;
            mEscaladoY = (getRadioVertice() - mAltoJuego / 2.0f) / (altoPreescalado -
                    mAltoJuego / 2.0f);
        }


        // Centers the board with the model size just computed.
        mTablero.centrar(mAnchoModelo, mAltoModelo);
    }

    //Calcula las medidas del modelo (cantidad de posiciones que ocupan los vertices en X y en Y)
    private void calcularAnchoAltoModelo() {
        int numVertices = mTablero.getNumVertices();

        // -1 marks "not set"; with no vertices the width and height come out as 1.
        int minX = -1;
        int maxX = -1;
        int minY = -1;
        int maxY = -1;
        for (int i = 0; i < numVertices; ++i){
            Point vertice = mTablero.getVertice(i);

            if (minX == -1 || vertice.x < minX ){
                minX = vertice.x;
            }
            if (maxX == -1 || vertice.x > maxX) {
                maxX = vertice.x;
            }
            if (minY == -1 || vertice.y < minY) {
                minY = vertice.y;
            }
            if (maxY == -1 || vertice.y > maxY) {
                maxY = vertice.y;
            }
        }

        // Counts positions inclusively, e.g. x from 2 to 4 gives width 3.
        mAnchoModelo = maxX - minX + 1;
        mAltoModelo = maxY - minY + 1;
    }

    //Calcula la zona de juego respetando la proporcion del modelo
    private void calcularZonaDeJuego() {

        // Play area keeps the model's aspect ratio inside the screen minus margins, filling the
        // limiting side.
        float ancho = mAncho -  2 * mMargen;
        float alto = mAlto -  2 * mMargen;
        if (mAncho < mAlto) {
            //Pantalla vertical (Celular en vertical)
            if (mAnchoModelo < mAltoModelo){
                //Modelo vertical
                float anchoAlto = mAnchoModelo * alto / mAltoModelo;
                // If the model fitted to the full height is too wide, it is fitted to the width
                // instead.
                if (anchoAlto > ancho){
                    //Centrado con ancho del modelo y pantalla
                    alto = ancho * mAltoModelo / mAnchoModelo;
                } else {
                    //Centrado con ancho del modelo
                    ancho = anchoAlto;
                }
            } else {
                //Modelo horizontal
                //Centrado con alto del modelo y pantalla
                alto = ancho * mAltoModelo/mAnchoModelo;
            }
        } else {
            //Pantalla horizontal (Celular en horizontal)
            if (mAltoModelo < mAnchoModelo){
                //Modelo horizontal
                float altoAncho = mAltoModelo * ancho / mAnchoModelo;
                // If the model fitted to the full width is too tall, it is fitted to the height
                // instead.
                if (altoAncho > alto){
                    //Centrado con alto del modelo y pantalla
                    ancho = alto * mAnchoModelo / mAltoModelo;
                } else {
                    //Centrado con alto del modelo
                    alto = altoAncho;
                }
            } else {
                //Modelo vertical
                //Centrado con alto del modelo y pantalla
                ancho = alto * mAnchoModelo / mAltoModelo;
            }
        }
        mAnchoJuego = Math.round(ancho);
        mAltoJuego = Math.round(alto);
    }

    private static final int RANGO_CURVAS = 100;
    private static final float RATIO_ANCHO_FLECHA_ARISTA = 0.75f;
    private static final float RATIO_LARGO_FLECHA_ANCHO = 2.0f;
    /**
     * Edge width is a third of the vertex diameter, e.g. radius 15 gives about 10 px.
     */
    public static final float RATIO_ARISTA_VERTICE = 0.333f;
    private static final float RATIO_MARGEN = 0.1f;
}
