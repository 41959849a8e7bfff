// Stand-in for the ad plugin's image helper p: GIF and bitmap decoding from files, view sizes.
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class p {

    /** The file as a Movie when it starts with a GIF header, else null. */
    public static Movie a(File file) {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(header) != 6) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        String magic = new String(header, StandardCharsets.US_ASCII);
        if (!magic.equals("GIF87a") && !magic.equals("GIF89a")) {
            return null;
        }
        return Movie.decodeFile(file.getPath());
    }

    /** Decodes the file, sampled down by powers of 2 while it stays at least the view's size. */
    public static Bitmap a(File file, ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        a_2 size = a(view, 0, 0);
        int sample = 1;
        if (size.b() > 0 && size.a() > 0) {
            while (options.outWidth / (sample * 2) >= size.b()
                    && options.outHeight / (sample * 2) >= size.a()) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The view's width and height; each one not known (no view, 0) is the given default. */
    public static a_2 a(ImageView view, int defaultWidth, int defaultHeight) {
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : defaultWidth;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : defaultHeight;
        return new a_2(width, height);
    }

    public static class a_2 {
        private final int width;
        private final int height;

        a_2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int b() {
            return width;
        }

        public int a() {
            return height;
        }
    }
}
