/*
 * Runnable that loads one URL's image. It first waits briefly for another task already fetching
 * the same URL, then tries the in-memory cache k, then the file on disk. It downloads only when
 * that file is missing or fails to decode. Tasks for one URL coordinate through the lock objects
 * in i. Results reach the weakly held ImageView and listener e, either directly on the running
 * thread when h is set or inside a Runnable handed to l0.a.
 */
package com.qq.e.comm.plugin.y;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.qq.e.comm.plugin.i0.v;
import com.qq.e.comm.plugin.n0.j;
import com.qq.e.comm.plugin.util.l0;
import com.qq.e.comm.plugin.util.p;
import com.qq.e.comm.plugin.util.y0;
import com.umeng.umzid.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class f implements Runnable {

    /**
     * 加载锁，避免同一个图片重复网络加载
     */
    public static final ConcurrentHashMap<String, Object> i = new ConcurrentHashMap<>();

    public static final com.qq.e.comm.plugin.o.c_2 j =
            new com.qq.e.comm.plugin.o.c_2.b_2().a(false).a(10 * 1000).b(10 * 1000).a();
    /**
     * LruCache counts entries here, so at most 5 bitmaps are kept, each soft-referenced so the GC
     * can still reclaim it. Keys come from getCacheKey(), so one URL at two view sizes takes two
     * slots.
     */
    public static final LruCache<String, SoftReference<Bitmap>> k = new LruCache<>(5);

    /**
     * The URL serves as the lock key in i, the view tag checked before any bitmap is set, and the
     * prefix of every key in k.
     */
    public final String c;
    /**
     * Held weakly so a pending task does not keep the view alive; applyResult and showPlaceholder
     * return early when it is null.
     */
    public final WeakReference<ImageView> d;
    public final c_2 e;
    /**
     * Named by y0.f(url) inside y0.b(). A decode failure in retry mode deletes this file so that
     * the next step downloads it afresh.
     */
    public final File f_3;
    public final boolean g;      // 只下载，不解码图片
    public final boolean h;      // 是否同步回调

    public f(String url, ImageView imageView, c_2 listener,
            boolean skipDecode, boolean syncCallback, Bitmap placeholder) {
        this.c = url;
        showPlaceholder(imageView, placeholder);
        this.d = new WeakReference<>(imageView);
        this.e = listener;
        this.f_3 = new File(y0.b(), y0.f(url));
        this.g = skipDecode;
        this.h = syncCallback;
    }

    @Override
    public void run() {
        waitForOtherLoad();       // 等待同一图片的其他加载完成
        if (!g) {
            Bitmap bitmap = getCachedBitmap();
            if (bitmap != null) {
                notifyLoaded(new e(bitmap), true);
                return;
            }
        }
        // loadFile(true) returns false only after deleting a file that decoded to null, so such a
        // file is downloaded again. OOM or a decode exception still returns true and is reported
        // without downloading.
        if (!f_3.exists() || !loadFile(true)) {
            // putIfAbsent makes every task for this URL share one lock object, the one already
            // there or this new one; waitForOtherLoad() in other tasks waits on it.
            Object newLock = new Object();
            Object existingLock = i.putIfAbsent(c, newLock);
            Object loadingLock = existingLock != null ? existingLock : newLock;
            synchronized (loadingLock) {
                try {
                    // A download failure throws before loadFile and is reported with exception.a()
                    // as its code. loadFile(false) reports a bad file as a failure instead of
                    // deleting it.
                    download();
                    loadFile(false);
                } catch (com.qq.e.comm.plugin.o.d exception) {
                    notifyFailed(exception.a(), exception);
                } finally {
                    // Done in finally so that the lock entry is dropped and waiters are woken even
                    // after a failure.
                    i.remove(c);
                    loadingLock.notifyAll();
                }
            }
        }
    }

    private void download() throws com.qq.e.comm.plugin.o.d {
        com.qq.e.comm.plugin.o.j.f downloader =
                new com.qq.e.comm.plugin.o.j.f(c, f_3, 1, j);
        // Passes event 1402201 to v.a, with 1 for download-only tasks and 0 otherwise. A failure
        // passes 1402202, with the URL under "rs", to v.b before throwing.
        v.a(1402201, null, g ? 1 : 0);
        if (!downloader.d()) {
            com.qq.e.comm.plugin.i0.f error = new com.qq.e.comm.plugin.i0.f();
            error.a("rs", c);
            v.b(1402202, null, downloader.b(), error);
            throw new com.qq.e.comm.plugin.o.d(downloader.b(), downloader.a());
        }
    }

    // 本地加载并回调结果；允许重试时解码失败则删除缓存文件并返回false，不回调
    private boolean loadFile(boolean retryOnFailure) {
        // Download-only tasks report an empty e without reading the file, so this path never
        // returns false.
        if (g) {
            notifyLoaded(new e(), retryOnFailure);
            return true;
        }
        try {
            e result = decodeFile();
            if (result != null) {
                notifyLoaded(result, retryOnFailure);
            } else {
                if (retryOnFailure) {
                    f_3.delete();
                    return false;
                }
                notifyFailed(102, new Exception("DecodeFailed"));
            }
        } catch (OutOfMemoryError e) {
            // OOM 只通知失败而不删除自己文件
            notifyFailed(101, new Exception(e));
        } catch (Exception e) {
            notifyFailed(102, new Exception("DecodeFailed"));
        }
        return true;
    }

    private void notifyLoaded(final e result, final boolean requestImageResultPreferred) {
        // In this direct branch the listener runs on the current thread and applyResult is never
        // called, so the view is left unchanged. With h set but e null, the else branch still
        // updates the view.
        if (h && e != null) {
            g request = createResult(result, requestImageResultPreferred);
            ImageView imageView = d.get();
            e.a(c, imageView, request);
        } else {
            l0.a(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = d.get();
                    applyResult(imageView, result);
                    if (e != null) {
                        g request = createResult(result, requestImageResultPreferred);
                        e.a(c, imageView, request);
                    }
                }
            });
        }
    }

    /**
     * The flag is the caller's retryOnFailure: true for a hit in k or an existing file, false
     * after a fresh download.
     */
    private g createResult(e result, boolean requestImageResultPreferred) {
        return new g.b_2().a(result.b())
                .a(result.a())
                .a(requestImageResultPreferred)
                .a(f_3)
                .a();
    }

    private void notifyFailed(final int errorCode, final Exception exception) {
        if (h && e != null) {
            e.a(c, errorCode, exception);
        } else {
            l0.a(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        e.a(c, errorCode, exception);
                    }
                }
            });
        }
    }

    private void showPlaceholder(ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        // The tag under R.xml.file_paths names the URL the view is bound to. The placeholder is
        // set only when that tag is missing or names another URL, so repeating a request does not
        // blank an image already shown.
        Object urlValue = imageView.getTag(R.xml.file_paths);
        if (urlValue == null || !urlValue.equals(c)) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(R.xml.file_paths, c);
        }
    }

    private void applyResult(ImageView imageView, e result) {
        if (imageView == null) {
            return;
        }
        if (result.c() && imageView instanceof j) {
            ((j) imageView).a(result.b());
        } else if (result.a() != null) {
            // A view reused for another URL has had its tag replaced, so this stale bitmap is
            // dropped instead of overwriting the newer image.
            Object urlValue = imageView.getTag(R.xml.file_paths);
            if (urlValue != null && urlValue.equals(c)) {
                imageView.setImageBitmap(result.a());
            }
        }
    }

    private e decodeFile() throws OutOfMemoryError {
        // Returns a non-null Movie without putting it in k, so only bitmaps are cached in memory.
        Movie movie = p.a(f_3);
        if (movie != null) {
            return new e(movie);
        }
        Bitmap bitmap = p.a(f_3, d.get());
        if (bitmap != null) {
            k.put(getCacheKey(), new SoftReference<>(bitmap));
            return new e(bitmap);
        }
        return null;
    }

    private Bitmap getCachedBitmap() {
        String cacheKey = getCacheKey();
        Bitmap result;
        SoftReference<Bitmap> bitmapReference = k.get(cacheKey);
        if (bitmapReference != null) {
            result = bitmapReference.get();
        } else {
            result = null;
        }
        if (result == null || result.isRecycled()) {
            k.remove(cacheKey);
            return null;
        }
        return result;
    }

    private String getCacheKey() {
        p.a_2 size = p.a(d.get(), 0, 0);
        // For c = "u", with size.b() 200 and size.a() 100, the key is "u_200_100".
        return c + "_" + size.b() + "_" + size.a();
    }

    private void waitForOtherLoad() {
        Object loadingLock = i.get(this.c);
        // Returns at once when no load is registered for this URL. Otherwise it waits up to 5
        // seconds, ignoring interruption, and run() continues either way. If the other load still
        // holds the lock, run() then blocks in its synchronized block.
        if (loadingLock != null) {
            synchronized (loadingLock) {
                // Rechecked under the monitor: the load may have finished, removed its lock and
                // notified before this thread got here, and a new load may have registered another.
                if (i.get(c) == loadingLock) {
                    try {
                        loadingLock.wait(5 * 1000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }
}
