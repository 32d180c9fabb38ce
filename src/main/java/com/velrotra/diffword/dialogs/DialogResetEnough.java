package com.velrotra.diffword.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.VideoAction;
import com.velrotra.diffword.stages.StageHead;

import var3d.net.center.VButton;
import var3d.net.center.VDialog;
import var3d.net.center.VLabel;

/**
 * Shown after every level is cleared. Both buttons close the dialog; reset in the "normal" mode
 * also starts the word level again at 1. When the current stage is a VideoAction, they also switch
 * to StageHead.
 */
public class DialogResetEnough extends VDialog{
    private VLabel lab_tips;
    String mode;


    @Override
    public void init() {
        setBackground("images/dialog_reset.png");
        lab_tips = game.getLabel("你已通关，是否重置游戏重新开始？")
                .setFontScale(0.8f).setColor(Color.BLACK)
                .setAlignment(Align.center).show();
        // Width is set before positioning so that centring uses the wrapped width.
        lab_tips.setWrap(true);
        lab_tips.setWidth(getWidth()-50);
        lab_tips.setPosition(getWidth()/2,getHeight()*0.5f,Align.center);
        VButton exit = game.getButton("images/btn_cancel.png").addClicAction()
                .setPosition(getWidth()/2-30,30,Align.bottomRight).show();
        exit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
                // The dialog is removed first. Only a VideoAction stage is replaced; on other
                // stages the dialog just closes.
                if(game.getStage()instanceof VideoAction){
                    game.setNewStage(new StageHead());
                }
            }
        });
        VButton reset = game.getButton("images/btn_reset.png").addClicAction()
                .setPosition(getWidth()/2+30,30).show();
        reset.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The normal mode's progress is the plain word level, which starts again at 1.
                if("normal".equals(mode)){
                    Settings.setCurrentLevel(game,1);
                }
                game.removeDialog();
                if(game.getStage()instanceof VideoAction){
                    game.setNewStage(new StageHead());
                }
            }
        });
    }

    @Override
    public void show() {
        // mode is re-read on every show, so a reused dialog picks up the current value.
        mode = (String) game.getUserData("mode");
    }

    @Override
    public void start() {

    }

    @Override
    public void back() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void reStart() {

    }
}
