/*
 * A Glide bitmap transformation that crops the source to a centered square on its shorter side and
 * draws it as an anti-aliased circle into a square ARGB_8888 bitmap, taken from the BitmapPool
 * when one is available.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CircleTransformation implements Transformation<Bitmap> {

    private BitmapPool pool;

    public CircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleTransformation(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Example: a 300x200 source gives size 200, dx 50 and dy 0, so the middle 200 columns are
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int dx = (source.getWidth() - size) / 2;
        int dy = (source.getHeight() - size) / 2;

        // The output is always size by size, whatever outWidth and outHeight request.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // When pool.get returns null, a new bitmap of the same size and config is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (dx != 0 || dy != 0) {
            // source isn't square, crop.
            Matrix matrix = new Matrix();
            // Shifting the shader by -dx, -dy lines the square's top-left corner up with the
            // canvas origin.
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Example: size 200 draws a circle of radius 100 centered at (100, 100), which touches all
        // four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The result is tied to the pool, so Glide can return the bitmap to it when the resource
        // is released.
        return BitmapResource.obtain(result, pool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of the cache key for transformed images, so changing it
        // invalidates cached results.
        return "CropCircleTransformation()";
    }

}
