/*
 * Pairs one string and its id with its ChildData entries and answered words.
 */
package com.velrotra.diffword.jsons;

import com.badlogic.gdx.utils.Array;

public class WordData {
    public String zi_id,zi_content;
    public Array<ChildData> childs = new Array<>();
    public Array<String> answeredWords = new Array<>();;
}
