/*
 * Holds one entry of the level data: content, ids and credibility counts, plus points, a rectangle
 * and images built from it. The centre and length come from the first and last point and are
 * cached on first use, so points must be filled before then.
 */
package com.velrotra.diffword.jsons;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.velrotra.diffword.actors.ImagePoint;

public class ChildData {
    public String child_content,child_id;
    public int int_credibility,int_credibilityMax,int_TurningPoint,type = 0;
    public float similarity;
    public Rectangle tipRect;
    public Array<Vector2> points = new Array<>();
    public Array<ImagePoint> imagePoints = new Array<>();
    public Image img_rect;
    public int offsetH;
    private Vector2 center;
    private float length=-1;

    public float getCredibility(){
        // For example, 3 of 4 gives 0.75. A zero maximum gives NaN or infinity instead of
        // throwing.
        return int_credibility/(float)int_credibilityMax;
    }
    public Vector2 getCenter(){
        if(center==null){
            Vector2 startPoint = points.first();
            Vector2 endPoint = points.peek();
            return center = new Vector2((endPoint.x+startPoint.x)/2,(endPoint.y+startPoint.y)/2);
        }return center;
    }

    public float getLength(Group map) {
        if(length==-1){
            Vector2 startPoint = points.first();
            Vector2 endPoint = points.peek();
            // Dividing by the map's scale gives unscaled units. The map passed on the first call
            // fixes the cached value.
            return length = Vector2.dst(startPoint.x/map.getScaleX(),startPoint.y/map.getScaleY(),endPoint.x/map.getScaleX(),endPoint.y/map.getScaleY());
        }
        return length;
    }
}
