/*
 * The game implements this; OneSDK runs background work through runOnJavaThread and reports
 * results through sendMessage.
 */
package com.solvobex.onesdk;

/**
 * The game's side of OneSDK: where work runs and where answers to the game go.
 */
public interface OneGameListener {

    void runOnGLThread(Runnable r);

    void runOnJavaThread(Runnable r);

    /**
     * Hands message to the game's callback called name.
     */
    void sendMessage(String name, String message);
}
