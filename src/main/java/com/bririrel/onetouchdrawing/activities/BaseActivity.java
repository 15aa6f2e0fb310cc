package com.bririrel.onetouchdrawing.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bririrel.onetouchdrawing.utiles.Preferencias;
import com.bririrel.onetouchdrawing.utiles.ToolbarMenu;

/**
 * Base of every screen: loads and saves the settings and runs the action-bar menu through
 * ToolbarMenu.
 */
public class BaseActivity extends AppCompatActivity {

    private Menu mMenu;
    private boolean mRotarOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before subclasses run the rest of their onCreate, so the settings are in place
        // there.
        Preferencias.cargar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings changed on another screen were saved when it paused.
        Preferencias.cargar(this);
        // The menu is null until onCreateOptionsMenu has run, which may come after the first
        // resume.
        if (mMenu != null) ToolbarMenu.actualizar(this, mMenu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so a screen resumed next, or a new start of the app, reads the
        // current settings.
        Preferencias.guardar(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        return ToolbarMenu.onCreateOptionsMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ToolbarMenu gets the item first; the framework's handling runs only when it returns
        // false.
        return ToolbarMenu.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public boolean getRotarOn() {
        return mRotarOn;
    }

    /**
     * On leaves the screen free to rotate; off locks it in its current orientation.
     */
    public void setRotarOn(boolean rotarOn) {
        mRotarOn = rotarOn;
        setRequestedOrientation(rotarOn ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
