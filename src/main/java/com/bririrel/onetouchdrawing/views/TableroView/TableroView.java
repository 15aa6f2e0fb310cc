/*
 * A SurfaceView that shows the board and turns touches into game moves. setJuego must be called
 * before the surface is created, because surfaceCreated builds a Drawer over the game's board.
 * Touches from a single tracked pointer are tested against the vertices and reported to the Juego;
 * onDraw then paints the background and the current move. The move object serves as a lock both
 * when the finger position is written and when the move is drawn.
 */
package com.bririrel.onetouchdrawing.views.TableroView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrel.onetouchdrawing.logica.Juego;
import com.bririrel.onetouchdrawing.logica.Tablero;

public class TableroView extends SurfaceView implements SurfaceHolder.Callback {

    private Juego mJuego;
    private Drawer mDrawer;
    private PointF mVerticeView;
    /**
     * Pointer id of the finger being followed, or -1 when none is followed.
     */
    private int mTouchId;
    /**
     * Stays true until the first onDraw after the surface is created; that call passes the view
     * size to the Drawer.
     */
    private boolean mPrimeraVez;
    private boolean mSurfaceValida;

    public TableroView(Context context) {
        super(context);
        init();
    }

    public TableroView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TableroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setJuego(Juego juego) {
        mJuego = juego;
    }

    public Juego getJuego() {
        return mJuego;
    }

    public Drawer getDrawer() {
        return mDrawer;
    }

    public boolean isSurfaceValida() {
        return mSurfaceValida;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new Drawer is built each time the surface is created, and the touch id and size flag
        // are reset so the next frame sets the size again.
        mDrawer = new Drawer(getResources());
        mDrawer.setTablero(mJuego.getTablero());
        mTouchId = -1;
        mPrimeraVez = true;
        mSurfaceValida = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mDrawer != null)
            mDrawer.destruir();
        // Once this is false, touch events are refused until the surface is created again.
        mSurfaceValida = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no game, the game is not in play, or the surface is gone
        // leaves the gesture unconsumed.
        if(mJuego == null || mJuego.getEstado() != Juego.Estado.JUGANDO || mSurfaceValida == false)
            return false;

        int accion = event.getAction();
        int indice = event.getActionIndex();
        int uid = event.getPointerId(indice);

        // Only a down action sets the tracked pointer. Events from any other pointer fail the
        // check below and are ignored.
        if(accion == MotionEvent.ACTION_DOWN)
            mTouchId = uid;

        if(uid == mTouchId) {

            // Lifting or cancelling ends the stroke. Every other action, such as down or move,
            // tests the finger position against the vertices.
            switch (accion) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    mTouchId = -1;
                    if(mJuego != null) {
                        mJuego.dedoLevantado();
                        invalidate();
                    }
                    break;
                default:
                    float x = event.getX(indice);
                    float y = event.getY(indice);

                    toqueEn(x, y);
                    invalidate();
                    break;
            }
        }

        // Returns true even for ignored pointers, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(mJuego == null)
            return;
        if(mJuego.getEstado() == Juego.Estado.INICIANDO)
            return;
        if(mDrawer == null)
            return;

        // The size is set here rather than in surfaceCreated, using the view's laid-out width and
        // height.
        if(mPrimeraVez) {
            mDrawer.setAnchoAlto(getWidth(), getHeight());
            mPrimeraVez = false;
        }

        mDrawer.dibujarFondo(canvas);

        synchronized (mJuego.getJugada()) {
            mDrawer.dibujarJugada(canvas, mJuego.getJugada());
        }
    }

    protected void toqueEn(float x, float y) {
        boolean ok = false;
        Tablero tablero = mJuego.getTablero();
        int nv = tablero.getNumVertices();

        // Each vertex's hit box is the square of side 2r around it, and the first match in index
        // order wins. Example: a vertex at (100,100) with r 20 is hit when x and y both lie in
        // [80,120].
        for(int i = 0; i < nv && ok == false; ++i) {
            Point v = tablero.getVertice(i);
            mDrawer.modeloAView(v, mVerticeView);
            float ancho = mDrawer.getRadioVertice() * 2.0f;
            float alto = mDrawer.getRadioVertice() * 2.0f;

            if(x <= mVerticeView.x + ancho / 2.0f && x >= mVerticeView.x - ancho / 2.0f &&
                    y <= mVerticeView.y + alto / 2.0f && y >= mVerticeView.y - alto / 2.0f) {
                mJuego.verticeTocado(i);
                ok = true;
            }
        }

        // A touch that misses every vertex is reported separately so the game can react to a
        // finger over empty space.
        if(!ok)
            mJuego.ningunVerticeTocado();

        // The finger position is written under the same lock that onDraw holds while drawing the
        // move.
        synchronized (mJuego.getJugada()) {
            mJuego.getJugada().setDedo(x, y);
        }
    }

    protected void init() {
        mVerticeView = new PointF();
        mSurfaceValida = false;

        getHolder().addCallback(this);
        // SurfaceView skips onDraw by default; this call makes the view's onDraw run.
        setWillNotDraw(false);
    }
}
