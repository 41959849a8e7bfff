/*
 * Drives a started Main through OneSDKJNIBridge's static calls and checks what reaches Android:
 * intents the activity starts, permission requests, audio levels, an alert dialog, and remote
 * config values served by a local HTTP server. Each test has Main built first, calls the bridge,
 * then runs the main looper with idle() before looking, because the effects are expected to be
 * posted rather than done inside the call. Started intents are read from the activity's shadow in
 * start order, so a test that causes two must read them in that order.
 */
package com.solvobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyrefen.break3d.Main;
import com.cyrefen.break3d.R;
import com.solvobex.onesdk.OneSDKJNIBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Share, audio, remote config, rate dialog: through the bridge of a started Main. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /**
     * A fresh Main for each test, created by startMain.
     */
    private Main main;

    @Before
    public void startMain() {
        // setup() takes the activity through its whole start-up, create to resume, so any start-up
        // work in Main has run before a test begins.
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Drops intents Main started during start-up, so the first getNextStartedActivity in a
        // test returns one that the test itself caused.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Runs every task waiting on the main looper; under Robolectric's paused looper, posted work
     * does not run until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ACTION_SEND intent inside the chooser started last. */
    private Intent shared() {
        // The share is expected to go through a chooser: an ACTION_CHOOSER intent that carries the
        // actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void systemShareSendsPictureThroughFileProviderElseText() throws Exception {
        // Three bytes are enough: only the file's existence inside a FileProvider root matters,
        // not its content.
        File pic = new File(main.getFilesDir(), "shot.png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // The expected content URI as FileProvider builds it: the provider authority, then the
        // root name "files", then the path under that root.
        Uri uri = Uri.parse("content://com.ylwq.fszk.fileprovider/files/shot.png");

        OneSDKJNIBridge.systemShare(pic.getAbsolutePath(), "My score: 42");
        idle();
        Intent send = shared();
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My score: 42", send.getStringExtra(Intent.EXTRA_TEXT));
        // The read grant lets the app picked in the chooser open the content URI, which it could
        // not read otherwise.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // a bare name is a file in the files dir
        OneSDKJNIBridge.systemShare("shot.png", "again");
        idle();
        assertEquals(uri, shared().getParcelableExtra(Intent.EXTRA_STREAM));

        // a missing file, or one outside the file_paths roots, leaves the text alone
        File outside = File.createTempFile("outside", ".png");
        outside.deleteOnExit();
        // Two cases that must fall back to text: a path in the files dir to a file never written,
        // and a real file in the system temp dir, outside every FileProvider root; each gives
        // text/plain with no stream and keeps the text.
        for (String path : new String[]{new File(main.getFilesDir(), "none.png").getPath(), outside.getPath()}) {
            OneSDKJNIBridge.systemShare(path, "text only");
            idle();
            send = shared();
            assertEquals("text/plain", send.getType());
            assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("text only", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void sendEmailStartsMailtoWithSubjectAndBody() {
        OneSDKJNIBridge.sendEmail("help@example.com", "Bug report", "It froze on level 3");
        idle();
        // Unlike share, the mail intent is expected to be started directly, with no chooser around
        // it.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
        assertEquals("Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It froze on level 3", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void captureAudioAsksForMicrophoneThenGivesDecibels() {
        assertEquals(0, OneSDKJNIBridge.getAudioDecible(), 0);

        // No RECORD_AUDIO grant yet, so the first capture must ask for it and record nothing: the
        // level stays 0.
        OneSDKJNIBridge.captureAudio();
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, ask.requestedPermissions);
        assertEquals(0, OneSDKJNIBridge.getAudioDecible(), 0);

        // Grants the permission and feeds every read a buffer filled with 1000, so the recording
        // has a constant amplitude.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills exactly the requested range and reports all of it read.
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        OneSDKJNIBridge.captureAudio();
        idle();
        // 10*log10(1000^2)
        assertEquals(60, OneSDKJNIBridge.getAudioDecible(), 0.001);

        // Checked without idle(), so the last level must still read 60 right after reCaptureAudio
        // returns.
        OneSDKJNIBridge.reCaptureAudio();
        assertEquals(60, OneSDKJNIBridge.getAudioDecible(), 0.001);
        // The AudioRecord source is static in the shadow, so it is cleared to keep the 1000-filled
        // reads from reaching later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void remoteConfigGivesDefaultsUntilFetchedValuesAreActivated() throws Exception {
        // The served body is read relative to the working directory; by the checks below it must
        // give lives "5" and bonus_level "on".
        final byte[] json = Files.readAllBytes(Paths.get("stubs/remote_config.json"));
        // Incremented on the server's handler thread and read on the test thread, hence atomic.
        final AtomicInteger requests = new AtomicInteger();
        // Binds a fixed local port; the bridge's fetch is expected to reach this address, since
        // the waits below count requests made to it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/remote_config.json", exchange -> {
            // the first fetch fails
            boolean fail = requests.incrementAndGet() == 1;
            // A length of -1 sends the 500 with no body; a 200 gets a Content-Length equal to the
            // file size, and the bytes follow.
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : json.length);
            if (!fail) {
                exchange.getResponseBody().write(json);
            }
            exchange.close();
        });
        server.start();
        try {
            // Defaults are given as JSON; a number comes back from getRemoteConfig as its string,
            // 3 as "3".
            OneSDKJNIBridge.setDefaultRemoteConfig("{\"lives\":3,\"speed\":\"fast\"}");
            assertEquals("3", OneSDKJNIBridge.getRemoteConfig("lives"));

            OneSDKJNIBridge.fetchRemoteConfig();
            // Waits for the failing request to arrive, then 300 ms more so the bridge has time to
            // handle the 500 before readiness is checked.
            while (requests.get() < 1) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            // A failed fetch leaves nothing ready, and activating after it keeps the defaults.
            assertEquals(0, OneSDKJNIBridge.isRemoteConfigReady());
            OneSDKJNIBridge.activateRemoteFetched();
            assertEquals("3", OneSDKJNIBridge.getRemoteConfig("lives"));

            OneSDKJNIBridge.fetchRemoteConfig();
            // Polls up to 250 × 20 ms, about 5 seconds, for the second, successful fetch.
            for (int i = 0; i < 250 && OneSDKJNIBridge.isRemoteConfigReady() == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(1, OneSDKJNIBridge.isRemoteConfigReady());
            // Fetched values stay hidden until activateRemoteFetched; only then does lives change
            // from 3 to 5.
            assertEquals("3", OneSDKJNIBridge.getRemoteConfig("lives"));
            OneSDKJNIBridge.activateRemoteFetched();
            assertEquals("5", OneSDKJNIBridge.getRemoteConfig("lives"));
            assertEquals("on", OneSDKJNIBridge.getRemoteConfig("bonus_level"));
            // speed still reads "fast" after activation, and a key found nowhere gives an empty
            // string, not null.
            assertEquals("fast", OneSDKJNIBridge.getRemoteConfig("speed"));
            assertEquals("", OneSDKJNIBridge.getRemoteConfig("unknown"));
        } finally {
            // Stops with no delay and frees the port, also when an assertion above has failed.
            server.stop(0);
        }
    }

    @Test
    public void launchRateDialogYesOpensStorePageNoCloses() {
        OneSDKJNIBridge.launchRate();
        idle();
        // The dialog shown by launchRate, titled with R.string.rate_title.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.rate_title), shadowOf(dialog).getTitle());
        // The negative button closes the dialog and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        OneSDKJNIBridge.launchRate();
        idle();
        // A second launch shows a new dialog; its positive button must start the store page for
        // the id com.ylwq.fszk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.ylwq.fszk"), store.getData());
    }
}
