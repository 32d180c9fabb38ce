/*
 * An Image built from a texture that also carries two public int fields, id and int_Weight.
 */
package com.velrotra.diffword.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImagePoint extends Image {
    public int id;
    public int int_Weight;
    public ImagePoint(Texture texture) {
        super(texture);
    }
}
