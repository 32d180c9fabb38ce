/*
 * Sets the game to a 720 by 1280 size when constructed, then on init registers a 70-size paint as
 * the font "big" and opens StageHead.
 */
package com.velrotra.diffword;

import com.velrotra.diffword.stages.StageHead;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreePaint;

public class Game extends VGame {

    public Game(VListener listener){
        super(listener);
        setSize(720,1280);
    }
    public static String suanfaJson;
    public static int isTest;
    @Override
    public void init() {
        setFont("big",new FreePaint(70));
        setNewStage(new StageHead());
    }
}
