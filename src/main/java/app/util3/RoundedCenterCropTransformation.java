/*
 * Glide transformation that picks the largest region of the source with the target's aspect ratio
 * and draws it centered, through a shader, into a pooled or new ARGB_8888 bitmap as a rounded
 * rectangle. It then repaints square corners wherever a corner flag is unset. The four flags are
 * public fields to be set before Glide runs transform.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Center-crops a bitmap to the target aspect ratio and rounds its corners.
 * A corner whose flag is false is drawn square.
 */
public final class RoundedCenterCropTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {

    /**
     * Supplies the output bitmap; the result is wrapped with this pool so Glide can recycle it
     * when the resource is released.
     */
    public com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    public float radius;

    /**
     * All four flags start false, so every corner is drawn square unless its flag is set true.
     */
    public boolean roundTopLeft;

    public boolean roundTopRight;
    public boolean roundBottomLeft;

    public boolean roundBottomRight;

    public RoundedCenterCropTransformation(Context context, float radius) {
        this.bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    @NonNull
    public final com.bumptech.glide.load.engine.Resource<Bitmap> transform(@NonNull Context context, @NonNull com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int width;
        int height;
        // Wider target: keep the source width and use a height of width*outHeight/outWidth; if
        // that exceeds the source height, keep the full height and derive the width instead.
        // Example: source 600x200 and target 300x200 give a height of 400, which is too tall, so
        // the crop becomes 300x200.
        if (outWidth > outHeight) {
            float f = (float) outHeight;
            float f2 = (float) outWidth;
            int width2 = bitmap.getWidth();
            int width3 = (int) (bitmap.getWidth() * (f / f2));
            if (width3 > bitmap.getHeight()) {
                int height2 = bitmap.getHeight();
                width3 = (int) (((float) bitmap.getHeight()) * (f2 / f));
                height = height2;
                width = width3;
            } else {
                height = width3;
                width = width2;
            }
        } else if (outWidth < outHeight) {
            float f3 = (float) outWidth;
            float f4 = (float) outHeight;
            height = bitmap.getHeight();
            width = (int) (((float) bitmap.getHeight()) * (f3 / f4));
            if (width > bitmap.getWidth()) {
                width = bitmap.getWidth();
                height = (int) (((float) bitmap.getWidth()) * (f4 / f3));
            }
        } else {
            // Square target: the crop is a square of the shorter source side.
            width = Math.min(bitmap.getWidth(), bitmap.getHeight());
            height = width;
        }
        // Scale the radius from target size to the cropped bitmap size
        float radius = (((float) height) / ((float) outHeight)) * this.radius;
        Bitmap result = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the surplus on each axis; translating the shader by its negative centers the crop.
        // For example, a 600x200 source cropped to 300x200 shifts left by 150.
        int width4 = (bitmap.getWidth() - width) / 2;
        int height4 = (bitmap.getHeight() - height) / 2;
        if (!(width4 == 0 && height4 == 0)) {
            Matrix matrix = new Matrix();
            matrix.setTranslate((float) (-width4), (float) (-height4));
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        float f5 = radius;
        canvas.drawRoundRect(rectF, f5, f5, paint);
        // Each unflagged corner gets a radius-sized square filled with the same shader, which
        // covers the rounded edge so that corner shows square.
        if (!this.roundTopLeft) {
            float f6 = radius;
            canvas.drawRect(0.0f, 0.0f, f6, f6, paint);
        }
        if (!this.roundTopRight) {
            canvas.drawRect(((float) canvas.getWidth()) - radius, 0.0f, (float) canvas.getWidth(), radius, paint);
        }
        if (!this.roundBottomLeft) {
            float height5 = (float) canvas.getHeight();
            float f7 = radius;
            canvas.drawRect(0.0f, height5 - f7, f7, (float) canvas.getHeight(), paint);
        }
        if (!this.roundBottomRight) {
            canvas.drawRect(((float) canvas.getWidth()) - radius, ((float) canvas.getHeight()) - radius, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
        }
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, this.bitmapPool);
    }
}
