/*
 * The launcher is found by asking the package manager for the MAIN/LAUNCHER activity of this
 * package, so it follows the manifest rather than a class named here. The activity is built with
 * that same intent and taken through setup, which lays out its window. Only then is the decor view
 * drawn into a bitmap of its laid-out size. The printout then walks the action-bar menu and,
 * recursively, the views under the content frame.
 */
package com.bririrel.onetouchdrawing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): Robolectric, as the app's host, starts the manifest's launcher
 * activity, prints what its screen holds and writes it, drawn for real, to target/pantalla.png.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arrancar {

    @Test
    public void arrancar() throws ClassNotFoundException, IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // With no launcher activity in the manifest this returns null, and the next line then
        // throws.
        ResolveInfo lanzador = app.getPackageManager().resolveActivity(intent, 0);
        // The class name is set on the intent so the activity receives the explicit intent the
        // system would give it.
        intent.setClassName(app, lanzador.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(lanzador.activityInfo.name).asSubclass(Activity.class), intent).setup().get();

        View pantalla = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup; a zero width or height makes createBitmap
        // throw.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The relative path is resolved against the working directory, and the target folder must
        // exist or the stream cannot be opened.
        File png = new File("target/pantalla.png");
        try (FileOutputStream salida = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }

        System.out.println("Pantalla: " + activity.getClass().getName() + ", título \"" + activity.getTitle() + "\"");
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Checkable items end in " [x]" when checked or " [ ]" when not; other items print
            // their title alone.
            System.out.println("Menú: " + menu.getItem(i).getTitle()
                    + (menu.getItem(i).isCheckable() ? (menu.getItem(i).isChecked() ? " [x]" : " [ ]") : ""));
        }
        imprimir((ViewGroup) activity.findViewById(android.R.id.content), "Vista: ");
        System.out.println("Imagen: " + png.getAbsolutePath() + " (" + imagen.getWidth() + "x" + imagen.getHeight() + ")");
    }

    /**
     * Each nested level puts two more spaces before the prefix, so children of a "Vista: " line
     * print as "  Vista: ".
     */
    private static void imprimir(ViewGroup grupo, String sangria) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            System.out.println(sangria + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight());
            if (v instanceof ViewGroup) imprimir((ViewGroup) v, "  " + sangria);
        }
    }
}
