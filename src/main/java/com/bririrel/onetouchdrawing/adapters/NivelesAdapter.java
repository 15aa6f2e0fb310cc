/*
 * RecyclerView adapter for the level grid. Each row shows the level number and a preview that
 * PreviewDrawer draws from the level's Tablero, and its backgrounds depend on whether the level is
 * solved. Preview bitmaps are reused: a recycled holder puts its bitmap in a free list, and the
 * next bind pops one and passes it to getPreview. Bound holders are tracked so that clear() can
 * recycle both free bitmaps and the ones still shown. Tapping a row resolves its Datos from the
 * view id set at bind time and passes it to cargarNivel.
 */
package com.bririrel.onetouchdrawing.adapters;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrel.onetouchdrawing.R;
import com.bririrel.onetouchdrawing.activities.ElegirNivelActivity;
import com.bririrel.onetouchdrawing.logica.Tablero;
import com.bririrel.onetouchdrawing.views.PreviewDrawer;

import java.util.LinkedList;
import java.util.List;

public class NivelesAdapter extends RecyclerView.Adapter<NivelesAdapter.ViewHolder> {

    private ElegirNivelActivity mElegirNivelActivity;
    private List<Datos> mLista;
    private PreviewDrawer mPreviewDrawer;
    /**
     * Holders that are currently bound. Each is pushed in onBindViewHolder and removed in
     * onViewRecycled.
     */
    private LinkedList<ViewHolder> mViewHoldersActivos;
    /**
     * Bitmaps available for reuse. This list can hold null when a recycled holder had none, which
     * is why clear() checks each entry.
     */
    private LinkedList<Bitmap> mBitmapsLibres;

    public static class Datos {
        public String archivo;
        public Tablero tablero;
        public int serie;
        public int nivel;
        public boolean resuelto;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout layout;
        ImageView preview;
        Bitmap bitmapPreview;
        TextView textViewNivel;

        ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.nivel_layout);
            preview = v.findViewById(R.id.nivel_preview);
            bitmapPreview = null;
            textViewNivel = v.findViewById(R.id.nivel_textview_nivel);
        }
    }

    public NivelesAdapter(ElegirNivelActivity elegirNivelActivity, List<Datos> listaNiveles) {
        mElegirNivelActivity = elegirNivelActivity;
        mLista = listaNiveles;
        // The preview width is read from the activity here, so the activity must be able to report
        // it when the adapter is built.
        mPreviewDrawer = new PreviewDrawer(mElegirNivelActivity.getResources(), mElegirNivelActivity.getAnchoPreview());
        mBitmapsLibres = new LinkedList<>();
        mViewHoldersActivos = new LinkedList<>();
    }

    /**
     * Frees the preview memory: free bitmaps are recycled, and each bound holder's bitmap is
     * recycled after its ImageView lets go of it. Afterwards those rows show no preview.
     */
    public void clear() {
        for ( Bitmap bitmap : mBitmapsLibres )  {
            if( bitmap != null )
                bitmap.recycle();
        }
        mBitmapsLibres.clear();
        for( ViewHolder holder : mViewHoldersActivos ) {
            // The ImageView is cleared first so that it never draws a bitmap that has already been
            // recycled.
            holder.preview.setImageBitmap(null);
            if( holder.bitmapPreview != null && ! holder.bitmapPreview.isRecycled() )
                holder.bitmapPreview.recycle();
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nivel, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id holds the adapter position set in onBindViewHolder. For example, the
                // third row gets id 2 and opens mLista.get(2).
                mElegirNivelActivity.cargarNivel(mLista.get(view.getId()));
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datos datos = mLista.get(position);

        holder.itemView.setId(position);
        holder.textViewNivel.setText(String.valueOf(datos.nivel));
        mPreviewDrawer.setTablero(datos.tablero);
        // A freed bitmap is reused when one exists; otherwise null is passed to getPreview.
        Bitmap b = mBitmapsLibres.isEmpty() ? null : mBitmapsLibres.pop();
        holder.bitmapPreview = mPreviewDrawer.getPreview(b);
        holder.preview.setImageBitmap(holder.bitmapPreview);

        int id = datos.resuelto? R.drawable.fondo_nivel_resuelto : R.drawable.fondo_nivel_no_resuelto;
        holder.layout.setBackgroundResource(id);
        id = datos.resuelto? R.drawable.marco_nivel_imageview_resuelto : R.drawable.marco_nivel_imageview_no_resuelto;
        holder.preview.setBackgroundResource(id);
        mViewHoldersActivos.push(holder);
    }

    @Override
    public int getItemCount() {
        return mLista.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        mViewHoldersActivos.remove(holder);
        // The bitmap is kept for reuse instead of being freed. The holder still points to it until
        // the next bind replaces it.
        mBitmapsLibres.add(holder.bitmapPreview);
        super.onViewRecycled(holder);
    }
}
