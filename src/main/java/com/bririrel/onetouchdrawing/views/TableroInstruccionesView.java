package com.bririrel.onetouchdrawing.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.views.TableroView.TableroView;

/**
 * Board view for the instructions screen: ignores real touches and draws a hand image at the
 * finger position of the current play.
 */
public class TableroInstruccionesView extends TableroView {
    public TableroInstruccionesView(Context context) {
        super(context);
    }

    public TableroInstruccionesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TableroInstruccionesView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public TableroInstruccionesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Bitmap mMano;
    private Paint mPaint;
    private Matrix mMatrix;

    @Override
    protected void init() {
        super.init();
        mPaint = new Paint();
        mMano = BitmapFactory.decodeResource(getResources(), R.drawable.mano);
        mMatrix = new Matrix();
    }

    //Solo responde a toques mientras se esta jugando
    @Override
    public void toqueEn(float toqueX, float toqueY) {
        Juego juego = getJuego();
        if (juego == null || juego.getEstado() != Juego.Estado.JUGANDO) return;

        super.toqueEn(toqueX, toqueY);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        //no hace nada
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Juego juego = getJuego();
        if (juego == null) return;
        //Todavía no está listo
        if (juego.getEstado() == Juego.Estado.INICIANDO) return;

        super.onDraw(canvas);
        // The matrix is reused every frame, so it must be reset before scaling and translating
        // again.
        mMatrix.reset();

        //Se mostrará un cuarto del ancho del tablero
        float escala = getWidth()/4f;

        // Only shrinks: the hand is scaled to a quarter of the view width when wider than that,
        // never enlarged; e.g. 800 px view, 400 px image gives scale 0.5.
        if (escala < mMano.getWidth()) { //Si usamos la escala en realidad comprimimos
            //la imagen: Más chica que el tamaño original
            mMatrix.postScale(escala/mMano.getWidth(), escala/mMano.getWidth());
        }

        // Locking on the play object keeps the start vertex and finger position consistent while
        // another thread updates them.
        synchronized (juego.getJugada()) {//sincronizamos mientras obtenemos el estado de la
            // jugada (La posicion del dedo)
            if (juego.getJugada().getVerticeInicio() == -1) return;//si todavia no se toco un
            // vertice no mostramos la mano
            PointF dedo = juego.getJugada().getDedo();
            // Translation comes after scaling so the image's top-left corner lands exactly on the
            // finger point.
            mMatrix.postTranslate(dedo.x, dedo.y);
            canvas.drawBitmap(mMano, mMatrix, mPaint);
        }
    }
}
