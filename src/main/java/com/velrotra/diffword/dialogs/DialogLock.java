/*
 * A dialog telling the player that this mode stays locked until every level of another mode is
 * finished. init builds a wrapped black message centred on the background and a cancel button that
 * only closes the dialog. Every lifecycle method is empty, so the dialog keeps no state.
 */
package com.velrotra.diffword.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VButton;
import var3d.net.center.VDialog;
import var3d.net.center.VLabel;

public class DialogLock extends VDialog {
    @Override
    public void init() {
        setBackground("images/dialog_reset.png");
        VLabel tips = game.getLabel("请先完成加一笔变新字的所有关卡才能解锁此模式!")
                .setFontScale(0.8f).setColor(Color.BLACK)
                .setAlignment(Align.center).show();
        // Wrap and width are set before positioning, so the centre alignment uses the final
        // width.
        tips.setWrap(true);
        // Subtracting 50 leaves a 25-unit margin on each side once the label is centred.
        tips.setWidth(getWidth()-50);
        tips.setPosition(getWidth()/2,getHeight()*0.5f,Align.center);
        VButton exit = game.getButton("images/btn_cancel.png").addClicAction()
                .setPosition(getWidth()/2,60,Align.center).show();
        exit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
    }

    @Override
    public void show() {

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
