/*
 * Bitmap helpers. loadScaledBitmap decodes a file, scales it so its shorter side equals
 * targetHeight, then passes it through the com.easemob.util.m.a calls. blur builds a blurred
 * ARGB_8888 copy with a box filter applied as two separable passes: blurPass averages each row
 * with a sliding window and writes the result transposed, so the second call filters the original
 * columns.
 */
package com.bribetec.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtil {

    public static Bitmap loadScaledBitmap(String filePath, int targetHeight, int quality) {
        Bitmap finalBitmap, scaledBitmap;
        int degree;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scales by the shorter side: a 2000x1000 image with targetHeight 500 gives scale 0.5 and
        // a 1000x500 result. If decodeFile returns null for an unreadable file, getWidth throws
        // NullPointerException.
        final float minLen = Math.min(height, width);
        float scale = targetHeight / minLen;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        degree = com.easemob.util.m.a(filePath);
        // The second call's bitmap is used only when the value from the first call is nonzero, and
        // the intermediate scaled bitmap is then recycled to free its pixels; otherwise the scaled
        // bitmap is returned as is.
        if (scaledBitmap != null && degree != 0) {
            finalBitmap = com.easemob.util.m.a(degree, scaledBitmap);
            scaledBitmap.recycle();
        } else {
            finalBitmap = scaledBitmap;
        }
        return finalBitmap;
    }

    // 模糊
    public static Bitmap blur(Bitmap bitmap) {
        Bitmap bit;
        int radius = 8;
        int pix[];
        int w;
        int h;
        // 图像的大小
        w = bitmap.getWidth();
        h = bitmap.getHeight();

        // pix holds the source pixels row by row and piximg holds the transposed intermediate;
        // both are w*h ints.
        pix = new int[w * h];
        int piximg[] = new int[w * h];
        bit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        for (int i = 0; i < 1; i++) {
            // The first pass reads rows of pix and writes them transposed into piximg. The second
            // pass, with width and height swapped, blurs the original columns and transposes back
            // into pix, restoring the original orientation before setPixels.
            blurPass(pix, piximg, w, h, radius);
            blurPass(piximg, pix, h, w, radius);
        }
        bit.setPixels(pix, 0, w, 0, 0, w, h);
        return bit;
    }

    private static void blurPass(int[] pix, int[] piximg, int w, int h,
                                 int radius) {
        int wm = w - 1;// 宽度-1
        int div = radius * 2 + 1; // 核尺寸
        // Division lookup table: with radius 8 the window has 17 pixels, so a channel sum is at
        // most 17*255 = 4335, below the table size of 4352, and a[sum] gives the average, e.g.
        // a[1700] = 100.
        int a[] = new int[256 * div]; // 以核尺寸256倍为数组
        for (int i = 0; i < 256 * div; i++) {
            a[i] = i / div; // 以核尺寸256倍为数组赋值，以便使用
        }
        int rowStart = 0; // 当前行第一个像素的下标
        for (int y = 0; y < h; y++) {
            int aaa = 0;
            int raa = 0;
            int gaa = 0;
            int baa = 0;

            // Seeds the window for x = 0 with positions -radius to radius clamped to the row, so
            // the edge pixel is counted radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[clamp(i,0,w-1) + rowStart];
                // 位运算，取各色的值
                aaa += p >> 24 & 0xff;// A
                raa += p >> 16 & 0xff;// R
                gaa += p >> 8 & 0xff;// G
                baa += p & 0xff;// B
            }
            // 结果按转置写入，下一遍处理列
            int outIndex = y;
            for (int x = 0; x < w; x++) {
                // outIndex starts at y and grows by h, so pixel (x, y) lands at x*h + y in the
                // transposed output.
                piximg[outIndex] = (a[aaa] << 24) | (a[raa] << 16) | (a[gaa] << 8) | a[baa];

                // Slides the window one step right by adding the pixel at x+radius+1 and dropping
                // the one at x-radius, both clamped to the row, so each output costs a fixed
                // number of additions per channel whatever the radius.
                int i1 = x + radius + 1;if(i1 > wm) i1 = wm;
                int i2 = x - radius;if(i2<0) i2=0;

                int xa = pix[i1 + rowStart];
                int xb = pix[i2 + rowStart];

                aaa += ((xa >> 24) & 0xff) - ((xb >> 24) & 0xff);// A
                raa += ((xa & 0xff0000) - (xb & 0xff0000)) >> 16;// R
                gaa += ((xa & 0xff00) - (xb & 0xff00)) >> 8;// G
                outIndex += h;
                baa += (xa & 0xff) - (xb & 0xff);// B
            }
            rowStart += w;
        }
    }

    /**
     * Limits i to the range i0 to mI.
     */
    private static int clamp(int i, int i0, int mI) {
        return i0 > i ? i0 : i > mI ? mI : i;

    }
}
