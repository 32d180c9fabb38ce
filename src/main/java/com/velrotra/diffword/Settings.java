/*
 * Holds shared constants and static state, and reads and writes progress in game.save; each setter
 * flushes at once, so a stored value survives a restart straight after it is set.
 */
package com.velrotra.diffword;

import var3d.net.center.VGame;

public class Settings {

    public static final boolean DEBUG = false;

    public static final int MODE_WORD = 1;
    public static final int MODE_GRAPHIC = 2;
    public static final int MODE_DIFF = 3;

    public static final String KEY_LEVEL = "level";
    public static final String KEY_DIFF_LEVEL = "diff_level";
    public static final String KEY_GRAPHIC_LEVEL = "graphic_level";
    public static final String KEY_OPEN_MODE = "open_mode";


    public static final int GAME_PAUSE = 1;
    public static final int GAME_PASS = 2;
    public static final int GAME_FAIL = 4;
    public static final int GAME_PASS_GRAPHIC = 3;
    public static final int GAME_FAIL_GRAPHIC = 5;
    public static final int GAME_HINT = 6;
    public static final int GAME_HINT_GRAPHIC = 7;
    public static final int GAME_PASS_DIFF = 8;
    public static final int GAME_FAIL_DIFF = 9;
    public static final int GAME_HINT_DIFF = 10;

    /**
     * Shared mutable mode, one of the MODE_ values, starting at MODE_WORD; any code can read or
     * change it.
     */
    public static int current_mode = Settings.MODE_WORD;

    /**
     * Returns 1 when no level has been saved yet; the diff and graphic getters below use the same
     * default.
     */
    public static int getCurrentLevel(VGame game) {
        return game.save.getInteger(KEY_LEVEL, 1);
    }

    public static void setCurrentLevel(VGame game, int value) {
        game.save.putInteger(KEY_LEVEL, value).flush();
    }

    public static int getCurrentDiffLevel(VGame game) {
        return game.save.getInteger(KEY_DIFF_LEVEL, 1);
    }

    public static void setCurrentDiffLevel(VGame game, int value) {
        game.save.putInteger(KEY_DIFF_LEVEL, value).flush();
    }

    public static int getCurrentGraphicLevel(VGame game) {
        return game.save.getInteger(KEY_GRAPHIC_LEVEL, 1);
    }

    public static void setCurrentGraphicLevel(VGame game, int value) {
        game.save.putInteger(KEY_GRAPHIC_LEVEL, value).flush();
    }

    /**
     * False until setModeOpen(game, true) has been stored.
     */
    public static boolean getModeOpen(VGame game) {
        return game.save.getBoolean(KEY_OPEN_MODE, false);
    }

    public static void setModeOpen(VGame game, boolean open) {
        game.save.putBoolean(KEY_OPEN_MODE, open).flush();
    }
    /**
     * Plain mutable statics that are never saved; max_level starts at 0 until other code assigns
     * it.
     */
    public static int max_diff_level = 200;
    public static int max_level = 0;
}
