/*
 * A dialog with a background and an OK button that closes it. On each show, it removes any child
 * named "tipImage", so an image added under that name for one showing does not remain for the
 * next.
 */
package com.velrotra.diffword.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VButton;
import var3d.net.center.VDialog;

public class DialogTips extends VDialog{



    @Override
    public void init() {
        setBackground("images/dialog_bg.png");
        VButton but_ok = game.getButton("images/btn_ok.png").addClicAction()
                .setPosition(getWidth()/2,80,Align.center).show();
        but_ok.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
    }

    @Override
    public void show() {
        Actor tipImage = findActor("tipImage");
        // findActor returns null when no actor has that name, hence the check.
        if(tipImage!=null)tipImage.remove();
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
