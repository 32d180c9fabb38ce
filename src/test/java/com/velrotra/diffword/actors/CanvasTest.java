/*
 * Checks Canvas stroke painting against its backing pixmap and the drawn frame, then checks
 * ChildData's credibility ratio, centre and length. The pixmap is read through reflection on the
 * private field bg, and the stroke test runs wholly on the render thread because it renders and
 * reads the framebuffer.
 */
package com.velrotra.diffword.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velrotra.diffword.TestGame;
import com.velrotra.diffword.jsons.ChildData;

import org.junit.Test;

import java.lang.reflect.Field;

public class CanvasTest {
    /** The alpha of the pixmap pixel under the actor point, in the pixmap's doubled scale. */
    private int alpha(Pixmap pixmap, int x, int y) {
        // Alpha is the low byte of an RGBA8888 pixel.
        return pixmap.getPixel(x * 2, y * 2) & 0xff;
    }

    /** The red of the drawn frame's pixel under the actor point. */
    private int screenRed(Canvas canvas, float x, float y) {
        Vector2 point = TestGame.screen(canvas, x, y);
        // createFromFrameBuffer counts y from the bottom while screen points count from the top,
        // hence the flip by the back buffer height.
        Pixmap frame = Pixmap.createFromFrameBuffer((int) point.x, Gdx.graphics.getBackBufferHeight() - (int) point.y, 1, 1);
        // The top byte of an RGBA8888 pixel is red.
        int red = frame.getPixel(0, 0) >>> 24;
        frame.dispose();
        return red;
    }

    @Test
    public void strokePaintsAlongThePathAndClearEmptiesIt() throws Exception {
        TestGame.home();
        Field field = Canvas.class.getDeclaredField("bg");
        field.setAccessible(true);
        TestGame.run(() -> {
            Canvas canvas = new Canvas(300, 200);
            canvas.setPosition(210, 500);
            TestGame.stage().addActor(canvas);
            Pixmap pixmap = (Pixmap) field.get(canvas);
            canvas.touchDown(50, 100);
            canvas.touchDragged(150, 100);
            canvas.touchDragged(150, 150);
            // on screen the leg goes up from the bar, not down to the mirrored height
            TestGame.game.render();
            assertEquals(0, screenRed(canvas, 150, 130));
            assertNotEquals(0, screenRed(canvas, 150, 70));
            // touchDown starts the list and each drag adds a point: three in all, the last being
            // the drag's end.
            assertEquals(3, canvas.points.size);
            assertEquals(new Vector2(150, 150), canvas.points.peek());
            // painted along both segments and 11 units to each side, nowhere else
            assertEquals(255, alpha(pixmap, 100, 100));
            assertEquals(255, alpha(pixmap, 100, 110));
            assertEquals(255, alpha(pixmap, 150, 130));
            // y 115 is 15 units off the line, beyond the 11-unit half width, and x 250 is past the
            // stroke's end at 150 plus 11.
            assertEquals(0, alpha(pixmap, 100, 115));
            assertEquals(0, alpha(pixmap, 250, 100));
            canvas.touchDown(10, 10);
            // A new touchDown drops the earlier points and starts from its own.
            assertEquals(1, canvas.points.size);
            canvas.clearPixmap();
            assertEquals(0, alpha(pixmap, 100, 100));
        });
    }

    @Test
    public void childDataRatioCentreAndUnscaledLength() {
        ChildData data = new ChildData();
        data.int_credibility = 7;
        data.int_credibilityMax = 10;
        data.points.add(new Vector2(0, 0), new Vector2(10, 10), new Vector2(60, 80));
        Group map = new Group();
        map.setScale(2);
        // 7 of a maximum 10 gives 0.7.
        assertEquals(0.7f, data.getCredibility(), 0.0001f);
        // The centre of the bounding box, x 0 to 60 and y 0 to 80, not the mean of the points,
        // which would be about (23.3, 30).
        assertEquals(new Vector2(30, 40), data.getCenter());
        // The first-to-last distance is sqrt(60² + 80²) = 100, and divided by the map's scale 2 it
        // gives 50; the path's own length, about 100.1, would give about 50.07, outside the
        // tolerance.
        assertEquals(50, data.getLength(map), 0.0001f);
    }
}
