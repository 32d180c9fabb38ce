/*
 * Data holder with a start string and its id, a length, nested answer strings and their ids.
 */
package com.velrotra.diffword.jsons;

import com.badlogic.gdx.utils.Array;

public class JieLongData {
    public int length,shuquan;
    public String start,start_id,id;
    public Array<Array<String>> answer = new Array<>();
    //答案汉字id
    public Array<String> answer_id = new Array<>();
}
