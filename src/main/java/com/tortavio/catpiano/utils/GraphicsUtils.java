/*
 * Static bitmap and stream helpers with no shared state. One reads a whole stream into bytes. One
 * scales a bitmap by fixing one dimension from the target box. One takes a single representative
 * colour and forces it to be at least moderately bright.
 */
package com.tortavio.catpiano.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GraphicsUtils {

    /**
     * Reads to end of stream in chunks of up to 1024 bytes. The stream is left open for the caller
     * to close, and an empty stream yields a zero-length array.
     */
    static public byte[] bytesFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Fill buffer with the stream data.
        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = is.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        /* return bytes from buffer */
        return buffer.toByteArray();
    }

    /**
     * If either limit is zero or negative, the original bitmap is returned unscaled.
     */
    static public Bitmap getResizedBitmap(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight>0 && maxWidth>0) {
            float ratio = (float) image.getWidth() / (float) image.getHeight();
            int width; int height;
            // A wide box fixes height and derives width from the image ratio; otherwise width is
            // fixed. Example: a 200x100 image (ratio 2) with max 100x200 takes the else branch and
            // gives width 100, height (int)(100/2) = 50.
            if (((float) maxWidth / (float) maxHeight) > 1) {
                width = (int) (maxHeight * ratio);
                height = maxHeight;
            } else {
                width = maxWidth;
                height = (int) (maxWidth / ratio);
            }
            image = Bitmap.createScaledBitmap(image, width, height, true);
        };
        return image;
    }

    static public int getDominantColor(Bitmap bitmap) {
        // Scaling to one pixel with filtering blends the whole image into that pixel, which is
        // read before the temporary bitmap is recycled.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        // Brightness is clamped to at least 0.7 while hue and saturation are kept, e.g. V 0.4
        // becomes 0.7. HSVToColor returns a fully opaque colour, so any alpha is dropped.
        if (hsv[2]<0.7f) hsv[2]=0.7f;
        return Color.HSVToColor(hsv);
    }

}
