/*
 * Wraps a scene2d Image so it can be built in one chained expression: each helper calls the
 * matching Actor or Image setter and returns this, so steps such as sizing, placing and adding to
 * a group or stage can follow in any order. isButton adds a ClickListener that forwards clicks to
 * a TClickListener and, when asked, plays a short shrink-and-restore scale effect about the
 * centre. No state is kept beyond the Image's own.
 */
package com.velrotra.diffword.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Image with chained helpers; each returns this image.
 */
public class TImage extends Image {

    /** Called with the image when it is clicked. */
    public interface TClickListener {
        /**
         * Receives the TImage itself, so one listener can serve several images and tell them
         * apart.
         */
        void onClick(Actor actor);
    }

    public TImage(Texture texture) {
        super(texture);
    }

    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage(NinePatch ninePatch) {
        super(ninePatch);
    }

    public TImage add(Group group) {
        group.addActor(this);
        return this;
    }

    public TImage add(Stage stage) {
        stage.addActor(this);
        return this;
    }

    public TImage pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    /**
     * align names which point of the image lands on (x, y); e.g. Align.center at (360, 640) puts a
     * 100x50 image's corner at (310, 615).
     */
    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    public TImage size(float width, float height) {
        setSize(width, height);
        return this;
    }

    /** Sets the size to the picture's own size times the scale. */
    public TImage sizeScale(float scale) {
        // getPrefWidth and getPrefHeight come from the drawable's own size, so for a 200x100
        // texture sizeScale(0.5f) sets 100x50; unlike scale() this changes the bounds and hit
        // area.
        return size(getPrefWidth() * scale, getPrefHeight() * scale);
    }

    public TImage name(String name) {
        setName(name);
        return this;
    }

    public TImage disableTouch() {
        setTouchable(Touchable.disabled);
        return this;
    }

    /**
     * Uses the size at the moment of the call, so call it after size() for the pivot to be the
     * real centre.
     */
    public TImage origonCenter() {
        setOrigin(Align.center);
        return this;
    }

    public TImage scale(float scale) {
        setScale(scale);
        return this;
    }

    public float width() {
        return getWidth();
    }

    public float height() {
        return getHeight();
    }

    /**
     * Makes the image a button calling the listener on each click. A pressEffect above 0 shrinks
     * the image to 0.9 about its centre while it is pressed.
     */
    public TImage isButton(TClickListener listener, int pressEffect) {
        // Each call adds another listener, so calling it twice makes every click run both
        // listeners.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pressEffect > 0) {
                    // Set at each press so the shrink pivots on the centre even if the size
                    // changed after isButton.
                    origonCenter();
                    addAction(Actions.scaleTo(0.9f, 0.9f, 0.05f));
                }
                // Returning true from super.touchDown takes the touch, which is what lets touchUp
                // and clicked reach this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Goes back to scale 1, not to any earlier scale() value, whether or not the
                // finger lifted over the image.
                if (pressEffect > 0) addAction(Actions.scaleTo(1, 1, 0.05f));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ClickListener calls clicked only when the touch is released over the actor, so a
                // press that slides off never reaches the listener.
                listener.onClick(TImage.this);
            }
        });
        return this;
    }
}
