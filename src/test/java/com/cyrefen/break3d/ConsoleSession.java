/*
 * Drives the app interactively inside Robolectric. run prepares a fake environment (a local config
 * server, a tone-playing microphone, a device id, 4 GiB of memory), launches the splash, then
 * reads stdin line by line. Each line is split into words and handed to command, which handles UI
 * and time commands itself and falls back to calling OneSDKJNIBridge by reflection. After every
 * step, report drains the looper and prints only what is new, tracked by logsSeen, dialogSeen,
 * notificationsSeen and permissionSeen.
 */
package com.cyrefen.break3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.widget.Button;

import com.solvobex.onesdk.OneSDKJNIBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program's start here, not a test (surefire leaves Console* out): ConsoleMain runs it in
 * Robolectric. It launches UnityMain as the launcher would, follows the splash to Main, then takes
 * one command a line from stdin and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleSession {

    /**
     * Checked in this order both when matching a button label and when listing a dialog's buttons.
     */
    private static final int[] BUTTONS = new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
    /**
     * A word is a double-quoted run, a single-quoted run or any non-space run, with the quotes
     * stripped. So scheduleNotification 60 "Come back!" x 7 gives five words.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

    private Application app;
    private ActivityController<Main> main;
    /**
     * Index in ShadowLog's list of the first message not yet printed.
     */
    private int logsSeen;
    /**
     * The last dialog printed, compared by identity so the same dialog isn't listed again after
     * each command.
     */
    private AlertDialog dialogSeen;
    /**
     * Holds full printed lines, so a notification prints again only if its text changes.
     */
    private final Set<String> notificationsSeen = new HashSet<>();
    /**
     * The last request answered, so each request is granted and printed once.
     */
    private ShadowActivity.PermissionsRequest permissionSeen;

    @Test
    public void run() throws Exception {
        // The remote config URL (strings.xml) points at this machine.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // Read once from stubs/ under the working directory; a missing file fails run before
        // anything launches.
        final byte[] config = Files.readAllBytes(Paths.get("stubs", "remote_config.json"));
        server.createContext("/remote_config.json", exchange -> {
            // The length is known up front, so the response goes out with a fixed Content-Length
            // and the exchange closes after one write.
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.start();
        // The microphone hears a 440 Hz tone at a quarter of full scale.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter is kept across reads, so the wave continues smoothly from one
            // buffer to the next.
            int t;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, t++) {
                    // Amplitude 8192 of 32767 is a quarter of full scale, and t/44100.0 means 44.1
                    // kHz. For example, t = 25 is near the first peak: sin(2π·440·25/44100) ≈ 1.0,
                    // which gives 8191.
                    audioData[offsetInShorts + i] = (short) (8192 * Math.sin(2 * Math.PI * 440 * t / 44100.0));
                }
                // Always fills the whole request, so reads never come back short.
                return sizeInShorts;
            }
        });
        app = RuntimeEnvironment.getApplication();
        // Prints on any JVM exit, including the app's own quit path and ConsoleMain's exit.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("  the app ended")));
        // The device's id, which Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8f14e45fceea167a");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4,294,967,296 bytes, or 4 GiB.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        try {
            System.out.println("launch UnityMain (" + app.getClass().getSimpleName() + ")");
            // Uses the same action and category as the home screen, so code that reads the
            // starting intent sees a real launch.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, UnityMain.class);
            Robolectric.buildActivity(UnityMain.class, launcher).setup();
            // report returns the last intent the splash started, and it is reused to build Main,
            // so Main receives whatever extras the splash put in it.
            Intent next = report();
            main = Robolectric.buildActivity(Main.class, next).setup();
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // Ends at end of input, for example when a piped command file runs out.
            for (String line; (line = in.readLine()) != null; ) {
                List<String> words = new ArrayList<>();
                for (Matcher m = WORD.matcher(line); m.find(); ) {
                    words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
                }
                // Blank lines are skipped with no echo and no report.
                if (words.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                // A failing command prints its exception and the loop goes on. report still runs,
                // so side effects that happened before the failure still show.
                try {
                    command(words.get(0), words.subList(1, words.size()));
                } catch (Exception e) {
                    System.out.println("  error: " + e);
                }
                report();
            }
        } finally {
            // Frees port 8765 even if the loop throws.
            server.stop(0);
        }
    }

    /**
     * Handles the commands that need the session's activity or clock; any other first word is
     * taken as a bridge method name.
     */
    private void command(String name, List<String> args) throws Exception {
        switch (name) {
            case "idle":
                // The argument is milliseconds, as in idle 1500.
                idle(Long.parseLong(args.get(0)));
                return;
            case "back":
                main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return;
            case "button":
                for (int which : BUTTONS) {
                    Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
                    // Matches the exact visible label, case included.
                    if (button != null && button.getText().toString().equals(args.get(0))) {
                        // Flushed first, since a button such as quit can end the process inside
                        // performClick.
                        System.out.flush();
                        button.performClick();
                        return;
                    }
                }
                System.out.println("  no button " + args.get(0));
                return;
            case "pause":
                main.pause();
                return;
            case "resume":
                main.resume();
                return;
            default:
                call(name, args);
        }
    }

    /**
     * Calls the bridge method of that name and number of arguments and prints what it returns.
     */
    private static void call(String name, List<String> args) throws Exception {
        for (Method method : OneSDKJNIBridge.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The first public method with the same name and argument count wins; overloads that
            // differ only in parameter types aren't told apart.
            if (!method.getName().equals(name) || types.length != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = args.get(i);
                // int, float and double parameters are parsed from the word, and any other type
                // gets the string as is. A malformed number throws here and run prints it as an
                // error.
                values[i] = types[i] == int.class ? Integer.valueOf(arg)
                        : types[i] == float.class ? Float.valueOf(arg)
                        : types[i] == double.class ? (Object) Double.valueOf(arg) : arg;
            }
            // An exception thrown inside the bridge method reaches run wrapped in
            // InvocationTargetException.
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("  returns " + result);
            }
            return;
        }
        System.out.println("  no bridge method " + name + " with " + args.size() + " arguments");
    }

    /**
     * Lets time pass in steps, running the main looper's due work and firing due alarms.
     */
    private void idle(long millis) throws InterruptedException {
        // Background threads (the remote config fetch) get real time too, up to a second.
        Thread.sleep(Math.min(millis, 1000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Steps of 100 ms let alarms fire close to their time: idle 250 runs steps of 100, 100 and
        // 50, checking alarms after each.
        for (long left = millis; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(100, left), TimeUnit.MILLISECONDS);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // idleFor advances elapsed realtime, so an alarm due at +60000 fires during the
                // step that reaches it.
                if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
                    alarms.fireAlarm(alarm);
                }
            }
        }
    }

    /**
     * Runs work due now, then prints the log lines, started activities, a newly shown dialog,
     * new notifications and a permission request, which the user allows.
     * Returns the last activity started.
     */
    private Intent report() {
        // Runs posted work first, so everything the last command caused is in the logs and shadows
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            // Framework chatter under these tags is hidden, and Unity messages get their own arrow
            // prefix.
            if (!item.tag.matches("LifecycleMonitor|MultiDex|OverlayConfig|WindowOnBackDispatcher")) {
                System.out.println((item.tag.equals("Unity") ? "  Unity <- " : "  log " + item.tag + ": ") + item.msg);
            }
        }
        Intent started = null;
        // getNextStartedActivity removes what it returns, so each start prints once, and started
        // ends as the last one taken.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; started = intent) {
            // A chooser carries the real intent in EXTRA_INTENT; printing it and its extras shows
            // what was shared.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  started " + intent.toUri(0) + (inner != null ? " with " + inner.toUri(0) + " " + inner.getExtras() : ""));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Printed once per dialog and only while it is showing, so a dialog dismissed before
        // report isn't listed.
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            StringBuilder text = new StringBuilder("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " buttons:");
            for (int which : BUTTONS) {
                Button button = dialog.getButton(which);
                // Buttons with empty text are unused and left out.
                if (button != null && button.getText().length() > 0) {
                    text.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println(text);
        }
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            String text = "  notification " + posted.getId() + " on " + n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ", tap: " + shadowOf(n.contentIntent).getSavedIntent();
            // add returns false for a line already printed.
            if (notificationsSeen.add(text)) {
                System.out.println(text);
            }
        }
        // Main doesn't exist yet during the splash report, so there is no activity to ask.
        ShadowActivity.PermissionsRequest request = main == null ? null : shadowOf(main.get()).getLastRequestedPermission();
        if (request != null && request != permissionSeen) {
            permissionSeen = request;
            System.out.println("  permission asked: " + String.join(",", request.requestedPermissions) + " (the user allows it)");
            // Granting marks the permissions as held, so the app's later checks pass.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        System.out.flush();
        return started;
    }
}
