/*
 * Holds two string lists, words and tips, each empty by default.
 */
package com.velrotra.diffword.jsons;

import com.badlogic.gdx.utils.Array;

public class ZiData {
    public Array<String> words = new Array<>();
    public Array<String> tips = new Array<>();
}
