// Stand-in for the ad plugin's decode result e: a Bitmap, a Movie (GIF) or nothing (download only).
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;

public class e {
    private final Bitmap bitmap;
    private final Movie movie;

    public e(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.movie = null;
    }

    public e(Movie movie) {
        this.bitmap = null;
        this.movie = movie;
    }

    public e() {
        this((Bitmap) null);
    }

    public Bitmap a() {
        return bitmap;
    }

    public Movie b() {
        return movie;
    }

    public boolean c() {
        return movie != null;
    }
}
