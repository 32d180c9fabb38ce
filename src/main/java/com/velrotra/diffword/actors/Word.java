/*
 * Draws one character centred in a square cell, sized so its text line is 70% of the cell, and
 * switches the text between black and red for press feedback. The cell is a plain Actor that owns
 * its Label privately: draw moves the label to the cell's position each frame and draws it with
 * the same batch, so the label follows the cell without being its child. The target flag is set
 * once and read back to tell the odd cell from the rest.
 */
package com.velrotra.diffword.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VGame;

/**
 * One square grid cell showing one character. It is a single actor, so a hit test on the grid
 * returns the Word itself; its label is only drawn, never added to the grid.
 */
public class Word extends Actor {
    private final Label label;
    private boolean target;

    public Word(float size, String text) {
        setSize(size, size);
        label = VGame.game.getLabel(text).getActor();
        // For size 100 and a font line height of 50 the scale is 1.4, giving a 70-unit line.
        label.setFontScale(size * 0.7f / label.getStyle().font.getLineHeight());
        label.setAlignment(Align.center);
        label.setSize(size, size);
        // Starts the text black.
        touchUp();
    }

    public Word pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    /** Marks this cell as the odd one. */
    public Word setTarget() {
        target = true;
        return this;
    }

    public boolean isTarget() {
        return target;
    }

    public Word show(Group group) {
        group.addActor(this);
        return this;
    }

    /** Highlights the character under the finger. */
    public void touchDown() {
        label.setColor(Color.RED);
    }

    public void touchUp() {
        label.setColor(Color.BLACK);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The label has no parent, so its position is copied every frame; the cell's x and y are
        // in the parent's coordinates, which is where the batch is already drawing.
        label.setPosition(getX(), getY());
        label.draw(batch, parentAlpha);
    }
}
