/*
 * Custom view that draws the main menu as a graph in the style of the game boards. Five round
 * buttons act as vertices: Jugar sits in the centre and the other four sit at one sixth and five
 * sixths of the width and height. Edges join the centre to every corner and each corner to its two
 * neighbours. onLayout fills in the positions and radii, so the drawing and hit tests depend on a
 * layout pass. onTouchEvent turns a short, still press into a click, and click calls
 * MainActivity.onClick with the id of the button that was hit.
 */
package com.bririrel.onetouchdrawing.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.activities.MainActivity;
import com.bririrel.onetouchdrawing.views.TableroView.AristaDrawer;
import com.bririrel.onetouchdrawing.views.TableroView.Drawer;
import com.bririrel.onetouchdrawing.views.TableroView.FondoDrawer;
import com.bririrel.onetouchdrawing.views.TableroView.VerticeDrawer;

import java.util.ArrayList;
import java.util.List;

public class BotonesMainLayout extends View {

    /**
     * The radius is this fraction of the screen's shorter side. A 1080 by 1920 display gives 108
     * px.
     */
    private static final float RATIO_RADIO = 0.1f;
    /**
     * Text size is half the radius, which is 54 px in that example.
     */
    private static final float RATIO_TEXTO_RADIO = 0.5f;
    /**
     * The gap between stacked words is one third of the average word height.
     */
    private static final float RATIO_ESPACIO_MULTILINEA = 0.3333f;
    /**
     * The inner passes blur by a tenth of the radius and the outer shadow pass by four tenths;
     * MAX_RADIO_SOMBRA caps both.
     */
    private static final float RATIO_SOMBRA_TEXTO_RADIO = 0.1f;
    /**
     * An icon is drawn as a square with side 2 × radius × 0.6. With a radius of 108 that is about
     * 130 px.
     */
    private static final float RATIO_ICONO = 0.6f;
    private static final float MAX_RADIO_SOMBRA = 25f;

    /**
     * These ids choose each button's place in onLayout and are the values that
     * MainActivity.onClick switches on.
     */
    public static final int ID_BOTON_JUGAR = 0;
    public static final int ID_BOTON_INSTRUCCIONES = 1;
    public static final int ID_BOTON_OPCIONES = 2;
    public static final int ID_BOTON_COMPARTIR = 3;
    public static final int ID_BOTON_MAS_JUEGOS = 4;

    /**
     * A button shows either text or an icon; dibujarBoton draws the icon when bitmap is set. The
     * position, radius and border stay zero until onLayout.
     */
    private class Boton {
        private int id;
        private float x;
        private float y;
        private float radio;
        private float borde;
        private String texto;
        private Bitmap bitmap;

        private Boton(int id, String texto) {
            this.id = id;
            this.texto = texto;
        }
        private Boton(Resources resources, int id, int id_bitmap) {
            this.id = id;
            this.bitmap = BitmapFactory.decodeResource(resources, id_bitmap);
        }
    }

    private Context mContext;
    private Paint mPaint;
    private Path mPath;
    private Matrix mMatrix;
    private Paint mTextPaint;
    private Rect mTextRect;
    private Boton mBotonJugar;
    private Boton mBotonInstrucciones;
    private Boton mBotonOpciones;
    private Boton mBotonCompartir;
    private Boton mBotonMasJuegos;
    private List<Boton> mBotones;

    /**
     * These fields keep the state of the press from ACTION_DOWN through to ACTION_UP.
     */
    private boolean mTouchEnDistancia;
    private long mTouchT0;
    private float mTouchX0;
    private float mTouchY0;

    public BotonesMainLayout(Context context) {
        super(context);
        init(context);
    }

    public BotonesMainLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BotonesMainLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BotonesMainLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The layout is recomputed only when the bounds change. Positions come from the view size,
        // but the radius comes from the display size.
        if( changed ) {
            Resources resources = mContext.getResources();
            int anchoPantalla = resources.getDisplayMetrics().widthPixels;
            int altoPantalla = resources.getDisplayMetrics().heightPixels;

            // The shorter side is used so the buttons keep the same radius in portrait and
            // landscape.
            float r0 = altoPantalla >= anchoPantalla ? anchoPantalla: altoPantalla;
            float radio = r0 * RATIO_RADIO;
            float borde = resources.getDimension(R.dimen.grosor_borde_vertice_main_activity);

            int ancho = right - left;
            int alto = bottom - top;
            // For a 1000 by 1500 view, Jugar lands at (500,750). Instrucciones goes to (166,250),
            // Opciones to (833,250), Compartir to (166,1250) and Mas juegos to (833,1250). These
            // use integer division, for example 5000/6 = 833.
            for( Boton boton : mBotones ) {
                int x = 0, y =0;
                switch( boton.id ) {
                    case ID_BOTON_JUGAR:
                        x = ancho / 2;
                        y = alto / 2;
                        break;
                    case ID_BOTON_INSTRUCCIONES:
                        x = ancho / 6;
                        y = alto / 6;
                        break;
                    case ID_BOTON_OPCIONES:
                        x = 5 * ancho / 6;
                        y = alto / 6;
                        break;
                    case ID_BOTON_COMPARTIR:
                        x = ancho / 6;
                        y = 5 * alto / 6;
                        break;
                    case ID_BOTON_MAS_JUEGOS:
                        x = 5 * ancho / 6;
                        y = 5 * alto / 6;
                        break;
                }
                boton.x = x;
                boton.y = y;
                boton.radio = radio;
                boton.borde = borde;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first, then the edges, then the buttons, so each button covers
        // the ends of its edges.
        FondoDrawer.dibujarFondo(getResources(), canvas, mPaint);

        dibujarAristas(canvas);

        for( Boton boton : mBotones  ) {
            dibujarBoton(canvas, boton);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchT0 = System.currentTimeMillis();
                mTouchX0 = event.getX();
                mTouchY0 = event.getY();
                mTouchEnDistancia = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mTouchX0;
                float dy = event.getY() - mTouchY0;
                float h = (float) Math.hypot(dx, dy);
                // Moving beyond the system touch slop cancels the click. The flag stays false
                // until the next ACTION_DOWN.
                if (h > ViewConfiguration.get(mContext).getScaledTouchSlop())
                    mTouchEnDistancia = false;
                break;
            case MotionEvent.ACTION_UP:
                // The click uses the press position, not the release position, and only fires
                // within the long-press timeout.
                if (mTouchEnDistancia && System.currentTimeMillis() - mTouchT0 <= ViewConfiguration.getLongPressTimeout())
                    click(mTouchX0, mTouchY0);
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setLinearText(true);
        mTextRect = new Rect();
        mPath = new Path();
        mMatrix = new Matrix();
        crearBotones();
        // This makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    /**
     * Buttons are drawn and hit-tested in this list order, with Jugar first. click stops at the
     * first button that contains the point.
     */
    private void crearBotones() {
        mBotones = new ArrayList<>();
        mBotonJugar = new Boton(ID_BOTON_JUGAR, mContext.getString(R.string.jugar));
        mBotonInstrucciones = new Boton(ID_BOTON_INSTRUCCIONES, mContext.getString(R.string.instrucciones));
        mBotonOpciones = new Boton(getResources(), ID_BOTON_OPCIONES, R.drawable.icono_opciones);
        mBotonCompartir = new Boton(getResources(), ID_BOTON_COMPARTIR, R.drawable.icono_compartir);
        mBotonMasJuegos = new Boton(ID_BOTON_MAS_JUEGOS, mContext.getString(R.string.mas_juegos));

        mBotones.add(mBotonJugar);
        mBotones.add(mBotonInstrucciones);
        mBotones.add(mBotonOpciones);
        mBotones.add(mBotonCompartir);
        mBotones.add(mBotonMasJuegos);
    }

    private void dibujarBoton(Canvas canvas, Boton boton) {
        VerticeDrawer.dibujarNoUsado(mContext.getResources(), canvas, boton.x, boton.y, boton.radio, boton.borde);
        if( boton.bitmap == null )
            dibujarBotonTexto(canvas, boton);
        else
            dibujarBotonIcono(canvas, boton);
    }

    private void dibujarBotonTexto(Canvas canvas, Boton boton) {
        int colorTextoSombra = ResourcesCompat.getColor(mContext.getResources(), R.color.colorSombraTextoBotonesMain, null);
        int colorTexto = ResourcesCompat.getColor(mContext.getResources(),  R.color.colorTextoBotonesMain, null);
        int colortextoActual = 0;
        float blur = 0f;
        // The text is drawn in three passes over the same spot. First comes a wide, bold shadow,
        // then a tight, bold shadow, then the regular text in its own colour. With a radius of
        // 108, the first blur of 43.2 is capped to 25 and the others use 10.8.
        for( int i=0; i < 3; i++ ) {
            switch (i) {
                case 0:
                    blur = boton.radio * RATIO_SOMBRA_TEXTO_RADIO * 4f;
                    colortextoActual = colorTextoSombra;
                    mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    break;
                case 1:
                    blur = boton.radio * RATIO_SOMBRA_TEXTO_RADIO;
                    colortextoActual = colorTextoSombra;
                    mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    break;
                case 2:
                    blur = boton.radio * RATIO_SOMBRA_TEXTO_RADIO;
                    colortextoActual = colorTexto;
                    mTextPaint.setTypeface(null);
                    break;
            }
            if( blur > MAX_RADIO_SOMBRA )
            blur = MAX_RADIO_SOMBRA;
            mTextPaint.setColor(colortextoActual);
            mTextPaint.setShadowLayer( blur, 0, 0, colorTextoSombra);

            float textsize = boton.radio * RATIO_TEXTO_RADIO;
            mTextPaint.setTextSize(textsize);

            // The text is split on spaces so each word gets its own line. h adds up the words'
            // heights to size the stack.
            String lineas[] = boton.texto.split(" ");
            int h = 0;
            for( String str : lineas ) {
                mTextPaint.getTextBounds(str, 0, str.length(), mTextRect);
                h += mTextRect.height();
            }

            // For two words 40 and 38 px tall, h is 78 and the gap is (int)(39 × 0.3333) = 12.
            // yParte then starts at -(78 + 12) / 2 = -45, which centres the stack on boton.y.
            int espacioEntreLineas = (int) ( ( (float)h / lineas.length ) * RATIO_ESPACIO_MULTILINEA );
            int yParte = -(h + (lineas.length - 1) * espacioEntreLineas) / 2;
            for( String str: lineas ) {
                mTextPaint.getTextBounds(str, 0, str.length(), mTextRect);
                // The word is centred horizontally; subtracting mTextRect.left removes the glyphs'
                // side offset from the drawing origin.
                float left = boton.x - mTextRect.width() / 2 - mTextRect.left;
                // The baseline is set so that the top of the word's box lands at about boton.y +
                // yParte. The two halved integer heights can lose one pixel when the height is
                // odd.
                float top = boton.y + yParte + mTextRect.height()/2 + mTextRect.height()/2 - mTextRect.bottom;
                canvas.drawText(str, left, top, mTextPaint);
                yParte = yParte + mTextRect.height() + espacioEntreLineas;
            }
        }
    }

    private void dibujarBotonIcono(Canvas canvas, Boton boton) {
        // The icon is centred on the button. Its left edge is x − side/2 and its top is y −
        // side/2.
        float anchoDestino = 2 * boton.radio * RATIO_ICONO;
        float x = boton.x;
        float y = boton.y - anchoDestino/2f;

        // Each axis is scaled separately, so a bitmap that is not square is stretched to the
        // square side.
        float scaleX = anchoDestino / boton.bitmap.getWidth();
        float scaleY = anchoDestino / boton.bitmap.getHeight();

        mMatrix.reset();
        mMatrix.postScale(scaleX, scaleY);
        mMatrix.postTranslate(x - anchoDestino / 2f, y);
        canvas.drawBitmap(boton.bitmap, mMatrix, mPaint);
    }

    private void dibujarAristas(Canvas canvas) {
        // Edge thickness follows Jugar's radius. The loop draws the four spokes from the centre,
        // and the four paths after it draw the outer rectangle: top, left, bottom and right.
        float grosor = mBotonJugar.radio * Drawer.RATIO_ARISTA_VERTICE;

        for( Boton boton : mBotones ) {
            if( boton != mBotonJugar ) {
                mPath.reset();
                mPath.moveTo(mBotonJugar.x, mBotonJugar.y);
                mPath.lineTo(boton.x, boton.y);
                AristaDrawer.dibujarNoUsada(mContext.getResources(), canvas, mPath, grosor);
            }
        }
        mPath.reset();
        mPath.moveTo(mBotonInstrucciones.x, mBotonInstrucciones.y);
        mPath.lineTo(mBotonOpciones.x, mBotonOpciones.y);
        AristaDrawer.dibujarNoUsada(mContext.getResources(), canvas, mPath, grosor);
        mPath.reset();
        mPath.moveTo(mBotonInstrucciones.x, mBotonInstrucciones.y);
        mPath.lineTo(mBotonCompartir.x, mBotonCompartir.y);
        AristaDrawer.dibujarNoUsada(mContext.getResources(), canvas, mPath, grosor);
        mPath.reset();
        mPath.moveTo(mBotonMasJuegos.x, mBotonMasJuegos.y);
        mPath.lineTo(mBotonCompartir.x, mBotonCompartir.y);
        AristaDrawer.dibujarNoUsada(mContext.getResources(), canvas, mPath, grosor);
        mPath.reset();
        mPath.moveTo(mBotonMasJuegos.x, mBotonMasJuegos.y);
        mPath.lineTo(mBotonOpciones.x, mBotonOpciones.y);
        AristaDrawer.dibujarNoUsada(mContext.getResources(), canvas, mPath, grosor);
    }

    private void click(float x, float y) {
        for (Boton boton : mBotones) {
            float dx = x - boton.x;
            float dy = y - boton.y;
            // A hit is a squared distance within the squared radius. The cast means this view
            // works only when its context is a MainActivity.
            if (dx * dx + dy * dy <= boton.radio * boton.radio) {
                ((MainActivity) mContext).onClick(boton.id);
                break;
            }
        }
    }
}
