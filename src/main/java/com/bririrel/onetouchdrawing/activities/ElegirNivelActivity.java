/*
 * Builds the level grid for series 1. Each asset file in the series folder is parsed into a board
 * and a level number, and the list is sorted by that number. It is then handed to NivelesAdapter
 * in a three-column grid. Solved flags are not read at creation; onResume fills them every time
 * the screen comes back. cargarNivel passes the series, level and asset path to the game screen as
 * intent extras.
 */
package com.bririrel.onetouchdrawing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.adapters.NivelesAdapter;
import com.bririrel.onetouchdrawing.logica.TableroCargador;
import com.bririrel.onetouchdrawing.utiles.Archivos;
import com.bririrel.utiles.AssetsFileReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the levels of a series, each with a preview of its board and its solved look.
 */
public class ElegirNivelActivity extends BaseActivity {

    private static final int SERIE = 1;
    private static final int NUM_COLUMNAS = 3;

    private List<NivelesAdapter.Datos> mNiveles;
    private NivelesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegir_nivel);

        String carpeta = Archivos.getCarpetaNiveles(SERIE);
        mNiveles = new ArrayList<>();
        for (String archivo : AssetsFileReader.readFiles(this, carpeta, null)) {
            NivelesAdapter.Datos datos = new NivelesAdapter.Datos();
            // This path, folder plus file name, is what the game screen loads from the extra, e.g.
            // "niveles/serie_001/nivel_3".
            datos.archivo = carpeta + "/" + archivo;
            datos.tablero = TableroCargador.cargar(this, datos.archivo);
            datos.serie = SERIE;
            datos.nivel = Archivos.getNumeroNivel(archivo);
            mNiveles.add(datos);
        }
        // Assets are listed by name, so nivel_10 would come before nivel_2.
        Collections.sort(mNiveles, new Comparator<NivelesAdapter.Datos>() {
            @Override
            public int compare(NivelesAdapter.Datos a, NivelesAdapter.Datos b) {
                return Integer.compare(a.nivel, b.nivel);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.niveles_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNAS));
        mAdapter = new NivelesAdapter(this, mNiveles);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a level solved in the game shows solved.
        boolean[] resueltos = Archivos.getResueltos(this, SERIE, mNiveles.size());
        for (NivelesAdapter.Datos datos : mNiveles) {
            // Level n reads index n - 1, so with six files level 6 reads resueltos[5]. A level
            // number of 0, or one above the file count, would fall outside the array.
            datos.resuelto = resueltos[datos.nivel - 1];
        }
        // Every item is redrawn, since any flag may have changed while the game was on top.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        mAdapter.clear();
        super.onDestroy();
    }

    public int getAnchoPreview() {
        // Each preview is a third of the screen width; a 1080-pixel-wide screen gives 360 pixels
        // per preview.
        return getResources().getDisplayMetrics().widthPixels / NUM_COLUMNAS;
    }

    public void cargarNivel(NivelesAdapter.Datos datos) {
        Intent intent = new Intent(this, JuegoActivity.class);
        intent.putExtra(JuegoActivity.KEY_SERIE, datos.serie);
        intent.putExtra(JuegoActivity.KEY_NIVEL, datos.nivel);
        intent.putExtra(JuegoActivity.KEY_ARCHIVO, datos.archivo);
        startActivity(intent);
    }
}
