/*
 * A confirmation dialog that spends the saved book balance to unlock one item. init builds the
 * message and two buttons once. show then reads the "id" and "price" user data and puts the price
 * into the message. The confirm handler uses those two fields when it writes to the saved
 * preferences.
 */
package com.velrotra.diffword.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.diffword.R;

import var3d.net.center.VButton;
import var3d.net.center.VDialog;
import var3d.net.center.VLabel;

public class DialogBuy extends VDialog {
    private VLabel lab_tips;
    /**
     * Both fields stay 0 until show sets them, and the confirm handler reads whatever they hold at
     * click time.
     */
    private int price,id;
    @Override
    public void init() {
        setBackground(R.images.dialogbg, 700, 450, 22);

        lab_tips = game.getLabel("确认花费10书卷解锁吗？").setFontScale(0.8f).setAlignment(Align.center)
                .setPosition(getWidth()/2,getHeight()*0.7f,Align.center).show();

        VButton but_skip = game.getButton(R.images.btn_ad,22)
                .setSize(280,75).addClicAction().setPosition(getWidth()/2-20,50,Align.bottomRight).show();
        but_skip.add(game.getLabel("放弃").setFontScale(0.5f).getActor());
        but_skip.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
        VButton but_sure = game.getButton(R.images.btn_ad,22)
                .setSize(but_skip).addClicAction().setPosition(getWidth()/2+20,but_skip.getY()).show();
        but_sure.add(game.getLabel("确认").setFontScale(0.5f).getActor());
        but_sure.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int bookNumber = game.save.getInteger("bookNumber");
                // For example, a balance of 30 and a price of 10 stores 20. The item is flagged
                // under a key built from its id, and flush writes both values before the dialog
                // closes.
                bookNumber-=price;
                game.save.putInteger("bookNumber",bookNumber);
                game.save.putInteger("bookType"+id,1);
                game.save.flush();
                game.removeDialog();
            }
        });
    }

    @Override
    public void show() {
        // The casts unbox, so a missing "id" or "price" throws NullPointerException.
        id = (Integer) game.getUserData("id");
        price = (Integer) game.getUserData("price");
        // This replaces the placeholder price of 10 written in init.
        lab_tips.setText("确认花费"+price+"书卷解锁吗？");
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
