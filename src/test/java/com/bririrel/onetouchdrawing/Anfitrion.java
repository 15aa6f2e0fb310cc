package com.bririrel.onetouchdrawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bririrel.onetouchdrawing.activities.BaseActivity;
import com.bririrel.onetouchdrawing.sonido.Sonidos;
import com.bririrel.sonido.SoundPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does for the app in the tests: real touch events, the SurfaceView's surface, the
 * screens that a started intent opens.
 */
final class Anfitrion {

    private Anfitrion() {
    }

    static void tocar(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, so they form one gesture.
        evento(v, t, MotionEvent.ACTION_DOWN, x, y);
        evento(v, t, MotionEvent.ACTION_UP, x, y);
        // Lists and buttons click once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tocarCentro(View v) {
        tocar(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A tap on a list's child goes to the list, as a finger's does. */
    static void tocarHijo(ViewGroup lista, int hijo) {
        View v = lista.getChildAt(hijo);
        tocar(lista, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f);
    }

    /** One finger down on the first point, then moved through the others in small steps. */
    static void arrastrar(View v, PointF... puntos) {
        long t = SystemClock.uptimeMillis();
        evento(v, t, MotionEvent.ACTION_DOWN, puntos[0].x, puntos[0].y);
        for (int i = 1; i < puntos.length; i++) {
            PointF a = puntos[i - 1], b = puntos[i];
            // About one move every 3 pixels, at least one: a segment 30 pixels long gives 10
            // moves.
            int pasos = Math.max(1, (int) (Math.hypot(b.x - a.x, b.y - a.y) / 3));
            for (int p = 1; p <= pasos; p++) {
                evento(v, t, MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * p / pasos, a.y + (b.y - a.y) * p / pasos);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void levantar(View v) {
        evento(v, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void evento(View v, long t, int accion, float x, float y) {
        // The down time stays at the gesture's start while the event time moves on.
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), accion, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The host gives the view its surface and draws it once, as the phone does on screen. */
    static void darSuperficie(SurfaceView v) {
        SurfaceHolder holder = v.getHolder();
        // Every callback is told in the order it was added, so the view's own runs before the
        // activity's.
        for (SurfaceHolder.Callback callback : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Drawn once into a bitmap of the view's size, so the drawer gets the board's measures.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs what surfaceCreated posted, such as the start of the instructions animation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity's last started intent opens. */
    static <T extends BaseActivity> ActivityController<T> abrir(BaseActivity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        // Fails when nothing was started or another screen was.
        if (intent == null || !clase.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no se abrió " + clase.getSimpleName() + ": " + intent);
        }
        // Built from the started intent itself, so the new screen reads its extras.
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /** The phone has no store app, only a browser that takes this page. */
    static Intent soloNavegador(Activity activity, String pagina) {
        // With checking on, an intent no activity takes cannot be started, as on a phone without
        // the store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(pagina));
        ResolveInfo navegador = new ResolveInfo();
        navegador.activityInfo = new ActivityInfo();
        navegador.activityInfo.packageName = "navegador";
        navegador.activityInfo.name = "navegador.Web";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, navegador);
        return web;
    }

    static Menu menu(BaseActivity activity) {
        // The support action bar is a Toolbar with this id; its menu is the one ToolbarMenu
        // filled.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    static ShadowSoundPool sonidos(Context c) {
        try {
            // The pool is a private field of SoundPlayer, read by reflection; renaming the field
            // breaks this.
            Field pool = SoundPlayer.class.getDeclaredField("mSoundPool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(Sonidos.getManager(c).getSoundPlayer()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
