// Stand-in for the ad plugin's image result g: what a listener gets for one loaded image.
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

public class g {
    public final Movie movie;
    public final Bitmap bitmap;
    /** The flag f passes: true when the result came without a download (memory cache or file). */
    public final boolean fromCache;
    public final File file;

    private g(b_2 b) {
        movie = b.movie;
        bitmap = b.bitmap;
        fromCache = b.fromCache;
        file = b.file;
    }

    public static class b_2 {
        private Movie movie;
        private Bitmap bitmap;
        private boolean fromCache;
        private File file;

        public b_2 a(Movie movie) {
            this.movie = movie;
            return this;
        }

        public b_2 a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public b_2 a(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public b_2 a(File file) {
            this.file = file;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
