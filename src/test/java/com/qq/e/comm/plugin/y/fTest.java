/*
 * Tests f against a local HTTP server that serves one small PNG for every path except /missing,
 * which gets a 404. Callbacks are recorded through listener into results and errors, and hits
 * counts requests. Every URL is registered so tearDown can delete the file y0 maps it to. The
 * tests check that a second load of the same URL makes no new request, that a waiter blocked on an
 * outdated lock in f.i still completes, and that an HTTP error reports its code and leaves no
 * file.
 */
package com.qq.e.comm.plugin.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.y0;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric supplies the Bitmap, ImageView and main looper these loads need.
 */
@RunWith(RobolectricTestRunner.class)
public class fTest {
    private HttpServer server;
    private String base;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final List<g> results = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    /**
     * Keeps only the result or the error code; the URL, view and exception are ignored.
     */
    private final c_2 listener = new c_2() {
        @Override
        public void a(String url, ImageView view, g result) {
            results.add(result);
        }

        @Override
        public void a(String url, int errorCode, Exception e) {
            errors.add(errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 PNG, so a width of 8 in the first test proves the decoded bitmap came from this
        // body.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        // Port 0 lets the OS pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            // -1 sends the 404 with no body; otherwise Content-Length is the PNG's size.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        for (String url : urls) {
            // Deleting the cached file for each URL stops a later run from finding it and skipping
            // the download, which the hit counts depend on.
            new File(y0.b(), y0.f(url)).delete();
        }
    }

    private String url(String path) {
        // Recorded before use, so tearDown cleans up even if the test fails midway.
        urls.add(base + path);
        return base + path;
    }

    @Test
    public void loadsIntoViewThenFromMemoryAndDownloadsOnly() {
        String url = url("/a.png");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        // run() is called on the test thread and downloads synchronously, so hits is already 1
        // when it returns.
        new f(url, view, listener, false, false, null).run();
        assertEquals(1, hits.get());
        assertTrue(results.isEmpty());   // the callback waits for the main looper
        shadowOf(Looper.getMainLooper()).idle();
        g first = results.get(0);
        assertEquals(8, first.bitmap.getWidth());
        assertFalse(first.fromCache);
        assertTrue(first.file.exists());
        // The view's drawable holds the very bitmap the callback got.
        assertSame(first.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        new f(url, view, listener, false, false, null).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1: the second load made no request.
        assertEquals(1, hits.get());
        assertTrue(results.get(1).fromCache);
        assertSame(first.bitmap, results.get(1).bitmap);   // the same object: memory, not the file

        String other = url("/b.png");
        new f(other, null, listener, true, true, null).run();   // sync callback: no idle needed
        assertEquals(2, hits.get());
        g downloaded = results.get(2);
        // This load reports a non-empty file at y0's path for the URL, but a null bitmap.
        assertNull(downloaded.bitmap);
        assertEquals(new File(y0.b(), y0.f(other)), downloaded.file);
        assertTrue(downloaded.file.length() > 0);
    }

    @Test
    public void waiterWhoseLoadEndedAndNewLoadStartedStillLoads() throws Exception {
        String url = url("/c.png");
        Object oldLock = new Object();
        // Pre-registers a lock for the URL so the task finds a load in progress and waits on that
        // lock.
        f.i.put(url, oldLock);
        Thread task = new Thread(new f(url, null, listener, true, true, null));
        // Holding oldLock before the start makes the task block when it enters that lock. Polling
        // for BLOCKED makes sure it is waiting before the lock is swapped.
        synchronized (oldLock) {
            task.start();
            while (task.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            f.i.put(url, new Object());   // the old load ended and another registered its lock
        }
        // Leaving the synchronized block frees the task. The join gives up after 10 s, so a hung
        // task fails the asserts instead of stalling the suite.
        task.join(10 * 1000);
        // Exactly one result: the task must still load even though the registered lock has
        // changed.
        assertEquals(1, results.size());
        assertTrue(results.get(0).file.exists());
    }

    @Test
    public void httpErrorReportsCodeAndLeavesNoFile() {
        String url = url("/missing");
        new f(url, null, listener, false, false, null).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        // Only the error callback fires, carrying the HTTP-status error constant.
        assertEquals(com.qq.e.comm.plugin.o.j.f.ERROR_HTTP_STATUS, (int) errors.get(0));
        // No file is kept for the 404.
        assertFalse(new File(y0.b(), y0.f(url)).exists());
    }
}
