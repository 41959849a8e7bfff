/*
 * Runs the single ConsoleSession.run method through JUnit so it gets a Robolectric environment,
 * prints every failure's stack trace to stderr, and exits 0 on success or 1 otherwise.
 */
package com.cyrefen.break3d;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start of the program from the command line: runs ConsoleSession in Robolectric.
 */
public final class ConsoleMain {
    public static void main(String[] args) {
        // Only sets a default; a value given with -D on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Request.method(ConsoleSession.class, "run"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
