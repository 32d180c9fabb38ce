/*
 * Opens the game in a 360x640 window titled diffword, handing Game a DesktopPlatform; the
 * Lwjgl3Application constructor then runs the game loop until the window closes.
 */
package com.velrotra.diffword.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velrotra.diffword.Game;

/**
 * Desktop start: a portrait window at half the 720x1280 design size.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("diffword");
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new Game(new DesktopPlatform()), config);
    }
}
