/*
 * Shares the game's running activity through one static field.
 */
package com.cyrefen.break3d;

import android.app.Activity;

public class GameHelper {
    /**
     * The running Main, set in its onCreate and cleared in its onDestroy.
     */
    public static Activity mainActivity;
}
