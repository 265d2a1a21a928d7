/*
 * Edits a picture by painting strokes. The source file is decoded once and copied into a mutable
 * result bitmap. Each touch stroke is drawn onto that copy with a paint whose shader shows one of
 * four things: a pixelated or blurred version of the source, a flat colour, or the untouched
 * source when erasing. setImagePaths must be called first; setEffect, setMosaicColor and setErase
 * rebuild the paint. onDraw fits the result into the view and keeps the inverse matrix that
 * onTouchEvent uses to turn finger positions into bitmap pixels.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bribetec.view.util.BitmapUtil;

import java.io.FileOutputStream;

/**
 * Shows the picture at the in-path; a finger stroke covers what it passes with the chosen effect (or,
 * erasing, brings the original back). save() writes the result to the out-path.
 */
public class MosaicView extends View {
    public enum MosaicEffect { GRID, BLUR, COLOR }

    private Bitmap source, result;
    private Canvas resultCanvas;
    private String outPath;
    private MosaicEffect effect = MosaicEffect.GRID;
    private int color = 0xff4d4d4d;
    private boolean erase;
    private float pathWidth = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final float[] last = new float[2];

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImagePaths(String inPath, String outPath) {
        this.outPath = outPath;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, o);
        // The first decode reads only the bounds. The sample size is then the long side divided by
        // 1280, at least 1, so a 4000x3000 photo gives 3.
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1280);
        o.inJustDecodeBounds = false;
        source = BitmapFactory.decodeFile(inPath, o);
        if (source == null) return;
        // Strokes go onto a mutable ARGB copy. This leaves source unchanged as the base for every
        // effect and for erasing.
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(result);
        setEffect(effect);
    }

    public void setEffect(MosaicEffect effect) {
        this.effect = effect;
        setErase(erase);
    }

    public void setMosaicColor(int color) {
        this.color = color;
        setErase(erase);
    }

    public void setErase(boolean erase) {
        this.erase = erase;
        if (source == null) return;
        Bitmap fill = source;
        if (!erase && effect == MosaicEffect.GRID) {
            // A grid cell is a fortieth of the shorter side. Shrinking by the cell size and
            // enlarging back without filtering makes blocks: a 1200x800 picture uses 20 px cells
            // via a 60x40 copy.
            int cell = Math.max(1, Math.min(source.getWidth(), source.getHeight()) / 40);
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / cell), Math.max(1, source.getHeight() / cell), false);
            fill = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        } else if (!erase && effect == MosaicEffect.BLUR) {
            fill = BitmapUtil.blur(source);
        }
        // For COLOR the shader is cleared, so strokes use the plain colour. When erasing the
        // shader is the source itself, so strokes restore the original pixels.
        paint.setShader(!erase && effect == MosaicEffect.COLOR ? null : new BitmapShader(fill, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setColor(color);
    }

    public boolean isErase() {
        return erase;
    }

    /** Multiplier of the stroke width. */
    public void setPathWidth(float width) {
        pathWidth = width;
    }

    public boolean save() {
        if (result == null || outPath == null) return false;
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            // The format follows the out path's extension. .png in any letter case gives PNG,
            // anything else gives JPEG at quality 90, and any exception returns false.
            return result.compress(outPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) return;
        float scale = Math.min((float) getWidth() / result.getWidth(), (float) getHeight() / result.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - result.getWidth() * scale) / 2, (getHeight() - result.getHeight() * scale) / 2);
        matrix.invert(inverse);
        canvas.drawBitmap(result, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (result == null) return false;
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        // On a down event the line starts and ends at the touch point, giving a dot. Later moves
        // join from the previous point.
        if (e.getAction() == MotionEvent.ACTION_DOWN) System.arraycopy(p, 0, last, 0, 2);
        // The stroke width is a twentieth of the bitmap's shorter side times the multiplier, in
        // bitmap pixels, so it looks the same at any view scale. An 800 px shorter side with
        // multiplier 1 gives 40 px.
        paint.setStrokeWidth(Math.min(result.getWidth(), result.getHeight()) / 20f * pathWidth);
        resultCanvas.drawLine(last[0], last[1], p[0], p[1], paint);
        invalidate();
        last[0] = p[0];
        last[1] = p[1];
        return true;
    }
}
