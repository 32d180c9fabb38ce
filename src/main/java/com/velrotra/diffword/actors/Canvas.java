/*
 * Captures a freehand stroke: touchDown starts it, and each touchDragged appends the point, paints
 * a thick segment from the previous point into the pixmap, then re-uploads the pixmap to the
 * texture that draw shows. points keeps the current stroke, and painted pixels stay until
 * clearPixmap.
 */
package com.velrotra.diffword.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import var3d.net.center.VGame;

/**
 * Freehand surface: strokes are painted into a pixmap at twice the actor size, then copied to a
 * texture drawn back at actor size. Whoever makes one disposes it when done, which frees both.
 */
public class Canvas extends Actor implements Disposable {
    //笔触的半径
    private int halfRadius = 22;
    /**
     * Pixmap pixels per actor unit; prefX, prefY and halfRadius are in pixmap pixels, so a
     * halfRadius of 22 shows as 11 on screen.
     */
    private int scale=2;
    private Pixmap bg;
    private Texture texture;
    private float prefX;
    private float prefY;

    /**
     * Unscaled actor-coordinate points of the latest stroke; touchDown clears it, clearPixmap does
     * not.
     */
    public Array<Vector2> points=new Array<Vector2>();

    public Canvas(int width, int height) {
        setSize(width, height);
        bg = new Pixmap(width*scale, height*scale, Pixmap.Format.RGBA8888);

        bg.setFilter(Pixmap.Filter.BiLinear);

        texture = new Texture(bg);
        texture.setFilter(VGame.game.filter,VGame.game.filter);
    }

    /**
     * Only records the start point, painting nothing until the first drag; touchDragged relies on
     * this call having set prefX and prefY.
     */
    public void touchDown(float x, float y) {

        bg.setColor(Color.BLACK);
        prefX=x*scale;
        prefY=y*scale;
        points.clear();
        points.add(new Vector2(x,y));
    }

    public void touchDragged(float x, float y) {
        points.add(new Vector2(x,y));

        x*=scale;
        y*=scale;

        bg.setColor(Color.BLACK);
        // Angle of the segment's perpendicular: dragging from (0,0) to (10,0) gives atan2(-10,0) =
        // -π/2, so cos 0 and sin -1 offset each end by (0, ∓22), and the two triangles fill the
        // rectangle between those offsets.
        float angle = (float)Math.atan2(prefX - x, y - prefY);

        //绘制两个三角形，并通过它们的拼凑效果绘制笔触
        bg.fillTriangle((int)(prefX + MathUtils.cos(angle) * halfRadius),
                (int)(prefY + MathUtils.sin(angle) * halfRadius),
                (int)(prefX - MathUtils.cos(angle) * halfRadius),
                (int)(prefY - MathUtils.sin(angle) * halfRadius),
                (int)(x - MathUtils.cos(angle) * halfRadius),
                (int)(y - MathUtils.sin(angle) * halfRadius));
        bg.fillTriangle((int)(prefX + MathUtils.cos(angle) * halfRadius),
                (int)(prefY + MathUtils.sin(angle) * halfRadius),
                (int)(x + MathUtils.cos(angle) * halfRadius),
                (int)(y + MathUtils.sin(angle) * halfRadius),
                (int)(x - MathUtils.cos(angle) * halfRadius),
                (int)(y - MathUtils.sin(angle) * halfRadius));
        // Round caps at both ends fill the joints between consecutive segments.
        bg.fillCircle((int)(prefX), (int)(prefY), halfRadius);
        bg.fillCircle((int)(x), (int)(y), halfRadius);
        prefX=x ;
        prefY=y ;
        // Uploads the whole pixmap on every drag event.
        texture.draw(bg,0,0);
    }

    public void clearPixmap(){
        bg.setColor(Color.CLEAR);
        bg.fill();
        texture.draw(bg,0,0);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(Color.WHITE);
        // Source is the full doubled pixmap, squeezed into the actor size; flipped in y, since
        // pixmap row y*scale holds actor y.
        batch.draw(texture,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation(),0,0,texture.getWidth(),texture.getHeight(),false,true);
    }

    @Override
    public void dispose() {
        bg.dispose();
        texture.dispose();
    }
}
