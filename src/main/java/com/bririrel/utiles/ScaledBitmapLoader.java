/*
 * Decodes a bitmap from a resource, a file path, an asset or a byte array so that its width or its
 * height matches a target, keeping the aspect ratio. Each public method records its input in the
 * one shared Source and calls load. load first runs bounds-only decodes with a doubling
 * inSampleSize to find the largest sample that keeps the chosen dimension at or above the target,
 * then decodes the pixels once and lets density scaling bring that dimension to the target. Calls
 * must not overlap, because each one rewrites the same static Source and Options.
 */
package com.bririrel.utiles;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Carga bitmaps escalados a un ancho o alto deseado.
 * Reutiliza la misma fuente y las mismas opciones en cada carga.
 */

public class ScaledBitmapLoader {
    /**
     * Created on first use by getsSource and then reused; fields set by an earlier call for
     * another input kind stay in place, and only type decides which ones are read.
     */
    private static Source sSource;
    /**
     * Reused across loads, so load sets inJustDecodeBounds, inScaled and the out sizes itself
     * before each round of decoding.
     */
    private static BitmapFactory.Options sOptions;

    /**
     * Each overload fills the shared Source for its kind of input and passes the chosen dimension
     * and the target size to load.
     */
    public static Bitmap loadScalingWidth(final Resources pResources,
                                      final int pResourceId,
                                      final int pTargetWidth) {
        Source s = getsSource();
        s.type = Type.RESOURCES;
        s.resources = pResources;
        s.resourceId = pResourceId;
        return load(s, Dimension.WIDTH, pTargetWidth);
    }

    public static Bitmap loadScalingHeight(final Resources pResources,
                                      final int pResourceId,
                                      final int pTargetHeight) {
        Source s = getsSource();
        s.type = Type.RESOURCES;
        s.resources = pResources;
        s.resourceId = pResourceId;
        return load(s, Dimension.HEIGHT, pTargetHeight);
    }

    public static Bitmap loadScalingWidth(final String pFileName,
                                        final int pTargetWidth) {
        Source s = getsSource();
        s.type = Type.FILE;
        s.fileName = pFileName;
        return load(s, Dimension.WIDTH, pTargetWidth);
    }

    public static Bitmap loadScalingHeight(final String pFileName,
                                        final int pTargetHeight) {
        Source s = getsSource();
        s.type = Type.FILE;
        s.fileName = pFileName;
        return load(s, Dimension.HEIGHT, pTargetHeight);
    }

    public static Bitmap loadScalingWidth(final AssetManager pAssetManager,
                                        final String pFileName,
                                        final int pTargetWidth) {
        Source s = getsSource();
        s.type = Type.ASSETS;
        s.assetManager = pAssetManager;
        s.fileName = pFileName;
        return load(s, Dimension.WIDTH, pTargetWidth);
    }

    public static Bitmap loadScalingHeight(final AssetManager pAssetManager,
                                        final String pFileName,
                                        final int pTargetHeight) {
        Source s = getsSource();
        s.type = Type.ASSETS;
        s.assetManager = pAssetManager;
        s.fileName = pFileName;
        return load(s, Dimension.HEIGHT, pTargetHeight);
    }

    public static Bitmap loadScalingWidth(final byte[] pByteArray,
                                        final int pTargetWidth) {
        Source s = getsSource();
        s.type = Type.BYTE_ARRAY;
        s.byteArray = pByteArray;
        return load(s, Dimension.WIDTH, pTargetWidth);
    }

    public static Bitmap loadScalingHeight(final byte[] pByteArray,
                                        final int pTargetHeight) {
        Source s = getsSource();
        s.type = Type.BYTE_ARRAY;
        s.byteArray = pByteArray;
        return load(s, Dimension.HEIGHT, pTargetHeight);
    }

    //Privates

    private static Bitmap load(final Source pSource,
                               final Dimension pDimension,
                               final int pDimensionDeseada) {
        int contadorIteraciones = 0;
        int originalWidth = 0, originalHeight = 0;
        BitmapFactory.Options options = getsOptions();
        // A bounds-only decode fills outWidth/outHeight without allocating pixels. It decodes
        // unscaled, and the sizes start at 0, so nothing left by an earlier load is read.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.outWidth = 0;
        options.outHeight = 0;
        // Duplica inSampleSize hasta que la dimensión decodificada no supere la deseada,
        // guardando las medidas de la iteración anterior
        do {
            // The first pass decodes at sample 1, and each later pass doubles it: 1, 2, 4, 8.
            contadorIteraciones ++;
            if (contadorIteraciones == 1){
                options.inSampleSize = 1;
            }else {
                options.inSampleSize = options.inSampleSize * 2;
            }
            // Sizes from the previous pass are saved before decoding, so when the loop ends they
            // hold the last sizes still larger than the target. For a 1000-pixel width with target
            // 300, the passes give 1000, 500 and 250, so the loop stops at sample 4 holding 500.
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
            // With inJustDecodeBounds set this returns no pixels and only fills outWidth and
            // outHeight.
            decodeSource(pSource, options);
        }while (bitmapDimensionisGreater(options, pDimension, pDimensionDeseada));
        // Steps back to the last sample size that kept the image at least as large as the target,
        // so the final scaling only shrinks.
        if (contadorIteraciones == 1){
            options.inSampleSize = 1;
        }else {
            options.inSampleSize = options.inSampleSize / 2;
        }
        // When the first pass already fits, there is no earlier pass, so that pass's sizes are
        // used; a 200-pixel width with target 300 is then scaled up by 1.5.
        if (contadorIteraciones == 1) originalWidth = options.outWidth;
        if (contadorIteraciones == 1) originalHeight = options.outHeight;
        System.out.println(options.inSampleSize + ", " + originalWidth + ", " + originalHeight);
        // The second stage decodes the real pixels at the stepped-back sample size with density
        // scaling on.
        options.inJustDecodeBounds = false;
        options.inScaled = true;
        // The decoder scales by inTargetDensity / inDensity: a target of 300 over a 500-pixel
        // width gives 0.6, and the other dimension is scaled by the same ratio.
        options.inTargetDensity = pDimensionDeseada;
        // The base is the sampled size, not the file's full size, because the decoder has already
        // divided the pixels by inSampleSize before scaling.
        options.inDensity = (pDimension == Dimension.WIDTH)?originalWidth:originalHeight;
        return decodeSource(pSource, options);
    }
    private static Source getsSource(){
        if (sSource == null) sSource = new Source();
        return sSource;
    }
    private static BitmapFactory.Options getsOptions(){
        if (sOptions == null) sOptions = new BitmapFactory.Options();
        return sOptions;
    }

    /**
     * True while the chosen dimension of the last decode is strictly larger than the target, so an
     * equal size ends the loop.
     */
    private static boolean bitmapDimensionisGreater(final BitmapFactory.Options pOptions,
                                                    final Dimension pDimension,
                                                    final int dimensionDeseada){
        return (pDimension == Dimension.WIDTH) ? (pOptions.outWidth > dimensionDeseada):
                (pOptions.outHeight > dimensionDeseada);
    }

    /**
     * Dispatches on the source type, so the bounds passes and the final decode all read the same
     * input.
     */
    private static Bitmap decodeSource(final Source pSource,
                                       final BitmapFactory.Options pOptions){
        switch (pSource.type){
            case RESOURCES:
                return BitmapFactory.decodeResource(pSource.resources, pSource.resourceId,
                        pOptions);
            case FILE:
                return BitmapFactory.decodeFile(pSource.fileName, pOptions);
            case ASSETS:
                return decodeAssets(pSource.assetManager, pSource.fileName, pOptions);
            case BYTE_ARRAY:
                return BitmapFactory.decodeByteArray(pSource.byteArray, 0, pSource.byteArray.length, pOptions);
        }
        return null;
    }
    /**
     * Opens a fresh stream on each call, because each pass of load uses one up; a failed open is
     * logged under Constantes.ERROR_TAG and gives null.
     */
    private static Bitmap decodeAssets(final AssetManager pAssetManager,
                                       final String pFileName,
                                       final BitmapFactory.Options pOptions){
        InputStream is = null;
        try {
            is = pAssetManager.open(pFileName);
        } catch (IOException e) {
            Log.e(Constantes.ERROR_TAG, "ScaledBitmapLoader.decodeAssets (assetManager.open): " + pFileName);
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, pOptions);
        try {
            // The stream is closed after decoding; a failed close only prints its trace, and the
            // bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //Privates

    private enum Type{
        RESOURCES, FILE, ASSETS, BYTE_ARRAY
    }

    private enum Dimension{
        WIDTH, HEIGHT
    }

    /**
     * Holder for one input; the fields read depend on type: resources and resourceId, fileName,
     * assetManager with fileName, or byteArray.
     */
    private static class Source{
        private Type type;
        private Resources resources;
        private int resourceId;
        private String fileName;
        private AssetManager assetManager;
        private byte[] byteArray;
    }

}
