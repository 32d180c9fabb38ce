/*
 * Plays the spot-the-difference mode through real touches: finding all ten spots, missing three
 * times, hints, the corner data of high levels, and the pan and zoom the two pictures share. Each
 * picture is the first child of its scissor group, and spots are tapped at the centre of
 * spot.rectangles in the upper picture's own coordinates, so taps still land when the pictures are
 * zoomed or moved. Results are read from the stage's fields, the saved diff level, and the
 * gamePause calls the platform records.
 */
package com.velrotra.diffword.stages;

import static com.velrotra.diffword.TestGame.act;
import static com.velrotra.diffword.TestGame.calls;
import static com.velrotra.diffword.TestGame.find;
import static com.velrotra.diffword.TestGame.game;
import static com.velrotra.diffword.TestGame.get;
import static com.velrotra.diffword.TestGame.run;
import static com.velrotra.diffword.TestGame.screen;
import static com.velrotra.diffword.TestGame.stage;
import static com.velrotra.diffword.TestGame.tap;
import static com.velrotra.diffword.TestGame.title;
import static com.velrotra.diffword.TestGame.windowButtons;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.TestGame;
import com.velrotra.diffword.actors.TImage;

import org.junit.Before;
import org.junit.Test;


public class StageSpotGameTest {
    /**
     * The stage opened by the latest open call.
     */
    private StageSpotGame spot;

    @Before
    public void start() throws Exception {
        TestGame.home();
    }

    /** Taps mode 3 on the home screen, shown once word level 16 is saved, with the diff level saved. */
    private void open(int level) throws Exception {
        run(() -> {
            // Word level 16 makes the home screen show mode three; home is rebuilt because it
            // decides that while built.
            Settings.setCurrentLevel(game, 16);
            Settings.setCurrentDiffLevel(game, level);
            game.setNewStage(new StageHead());
        });
        // Button 2 is mode three.
        tap(find(Button.class).get(2));
        spot = (StageSpotGame) stage();
        calls.clear();
    }

    private Group up() {
        return (Group) spot.upScissorGroup.getChild(0);
    }

    private Group down() {
        return (Group) spot.downScissorGroup.getChild(0);
    }

    /** Taps the upper picture at a point in its own coordinates. */
    private void tapUp(float x, float y) throws Exception {
        // The screen point is worked out on the render thread, then tapped.
        tap(get(() -> screen(up(), x, y)));
    }

    private void tapSpot(int i) throws Exception {
        Rectangle r = spot.rectangles[i];
        tapUp(r.x + r.width / 2, r.y + r.height / 2);
    }


    /** The hint button: the stage's first image of its own. */
    private Actor hint() throws Exception {
        return get(() -> TestGame.find(stage().getRoot(), TImage.class).stream()
                .filter(a -> a.getParent() == stage().getRoot()).findFirst().get());
    }

    @Test
    public void tenSpotsFoundWinAndNextOpensTheNextLevel() throws Exception {
        open(3);
        assertEquals("第3关", title());
        for (int i = 0; i < 10; i++) tapSpot(i);
        // A spot already found is tapped again: no heart is lost and progress stays at 10.
        tapSpot(0);
        assertEquals(3, spot.heartsGroup.heartNum);
        assertEquals(10, spot.progressGroup.progress);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, spot.matched);
        // each spot is framed and starred in both pictures
        assertEquals(1 + 20, up().getChildren().size);
        assertEquals(1 + 20, down().getChildren().size);
        tap(windowButtons().get(1));
        // Next saves diff level 4; gamePause 8 carries level 3.
        assertEquals(4, Settings.getCurrentDiffLevel(game));
        assertTrue(calls.contains("gamePause 8 3"));
        assertEquals("第4关", title());
    }

    /** The texture of the star effect that the last found spot started. */
    private Texture effectTexture() throws Exception {
        // particleEffects holds the running effects; the texture is the first sprite's of the
        // first emitter.
        return get(() -> ((StageSpotGame.PictureGroup) up()).particleEffects.get(0).getEmitters().first().getSprites().first().getTexture());
    }

    @Test
    public void aFoundSpotsEffectFreesItsTexturesWhenDoneOrLeft() throws Exception {
        open(4);
        tapSpot(0);
        Texture done = effectTexture();
        long end = System.currentTimeMillis() + 10000;
        while (get(() -> !((StageSpotGame.PictureGroup) up()).particleEffects.isEmpty()) && System.currentTimeMillis() < end) Thread.sleep(50);
        // A disposed texture's GL handle reads 0.
        assertEquals(0, done.getTextureObjectHandle());
        tapSpot(1);
        Texture left = effectTexture();
        // Back leaves the stage while the second effect still runs; its texture must be freed too.
        tap(find(Button.class).get(0));
        assertEquals(0, left.getTextureObjectHandle());
    }

    @Test
    public void thirdMissFailsAndRetryKeepsTheLevel() throws Exception {
        open(7);
        for (int i = 0; i < 3; i++) {
            // Point (1, 1) is the picture's corner, taken here as off every spot.
            tapUp(1, 1);
            act(1);
        }
        assertEquals(0, spot.heartsGroup.heartNum);
        tap(windowButtons().get(1));
        assertTrue(calls.contains("gamePause 9 7"));
        // Retry keeps diff level 7.
        assertEquals(7, Settings.getCurrentDiffLevel(game));
        assertEquals("第7关", title());
    }

    @Test
    public void levelsOverOneHundredReadCornersAndLevel201PlaysPictureOne() throws Exception {
        open(150);
        // Level 150 reads the corner data at index 149, the level minus one.
        StageHead.Point point = StageHead.allImage.images.image[149].point[0];
        Rectangle r = spot.rectangles[0];
        // The rectangle is the spot's box, at least 40 units wide, with equal margins on each
        // side; e.g. a 20-wide spot counts as 40, so r.x = point.x − (r.width − 40) / 2.
        assertEquals(point.x, r.x + (r.width - Math.max(point.w, 40)) / 2, 0.01f);
        assertEquals(point.y, r.y + (r.height - Math.max(point.h, 40)) / 2, 0.01f);
        // A tap 5 units inside the corner falls in the rectangle.
        tapUp(point.x + 5, point.y + 5);
        assertEquals(1, spot.matched[0]);
        open(201);
        // Level 201 shows picture id 1.
        assertEquals(1, spot.singleImage.id);
        assertEquals("第201关", title());
    }

    @Test
    public void dragPansBothAndZoomStaysBetweenOneAndTwo() throws Exception {
        open(20);
        run(() -> {
            // Fifteen zoom-in steps would pass 2, but the scale stops there.
            for (int i = 0; i < 15; i++) spot.scrolled(-1);
        });
        assertEquals(2, up().getScaleX(), 0.001f);
        assertEquals(2, down().getScaleX(), 0.001f);
        run(() -> spot.scrolled(1));
        // One step out takes 0.1 off.
        assertEquals(1.9f, up().getScaleX(), 0.001f);
        // a drag that ends on a spot moves both pictures, and is no tap
        Rectangle r = spot.rectangles[0];
        run(() -> {
            // Starts 30 units right of the spot's centre and ends on it.
            Vector2 from = screen(up(), r.x + r.width / 2 + 30, r.y + r.height / 2);
            Vector2 to = screen(up(), r.x + r.width / 2, r.y + r.height / 2);
            spot.touchDown((int) from.x, (int) from.y, 0, 0);
            spot.touchDragged((int) to.x, (int) to.y, 0);
            spot.touchUp((int) to.x, (int) to.y, 0, 0);
        });
        // A drag is no tap: nothing matched and no heart lost.
        assertEquals(0, spot.matched[0]);
        assertEquals(3, spot.heartsGroup.heartNum);
        // Both pictures keep the same position.
        assertEquals(up().getX(), down().getX(), 0.001f);
        assertEquals(up().getY(), down().getY(), 0.001f);
        // dragged far right and up, the picture stops at its viewport's left and bottom edges
        run(() -> {
            Vector2 from = screen(spot.upScissorGroup, 360, 270);
            for (int i = 0; i < 3; i++) {
                spot.touchDown((int) from.x, (int) from.y, 0, 0);
                // Screen y runs down, so −300 moves up on the stage.
                spot.touchDragged((int) from.x + 300, (int) from.y - 300, 0);
                spot.touchUp((int) from.x + 300, (int) from.y - 300, 0, 0);
            }
        });
        float half = up().getWidth() * 1.9f / 2, halfY = up().getHeight() * 1.9f / 2;
        // With the origin at the centre, the scaled left edge is at centre − 1.9·width/2; it stops
        // at 0, so the centre sits at 1.9·width/2. The bottom edge works the same way.
        assertEquals(half, up().getX(Align.center), 0.01f);
        assertEquals(halfY, up().getY(Align.center), 0.01f);
        // 0.5 is clamped to the lowest zoom 1, where the picture sits at x 0.
        run(() -> spot.zoomTo(0.5f));
        assertEquals(1, down().getScaleX(), 0.001f);
        assertEquals(0, up().getX(), 0.01f);
        // two fingers spreading apart zoom in up to 2, and count as no tap
        run(() -> {
            Vector2 c = screen(spot.upScissorGroup, 360, 270);
            // Fingers 0 and 1 start 40 apart; moving finger 1 makes it 100, a ratio of 2.5 that
            // the zoom caps at 2.
            spot.touchDown((int) c.x - 20, (int) c.y, 0, 0);
            spot.touchDown((int) c.x + 20, (int) c.y, 1, 0);
            spot.touchDragged((int) c.x + 80, (int) c.y, 1);
            spot.touchUp((int) c.x + 80, (int) c.y, 1, 0);
            spot.touchUp((int) c.x - 20, (int) c.y, 0, 0);
        });
        assertEquals(2, down().getScaleX(), 0.001f);
        assertEquals(3, spot.heartsGroup.heartNum);
        // Escape does not leave the spot stage.
        run(() -> spot.keyDown(Keys.ESCAPE));
        assertTrue(stage() == spot);
    }

    @Test
    public void freeHintOnEarlyLevelsThenTheVideoRestoresOne() throws Exception {
        open(5);
        // Zoomed in first so the hint can be seen to reset the zoom to 1.
        run(() -> spot.zoomTo(2));
        tap(hint());
        assertEquals(1, spot.matched[0]);
        assertEquals(1, up().getScaleX(), 0.001f);
        // Code 10 records the hint, with level 5.
        assertTrue(calls.contains("gamePause 10 5"));
        open(6);
        // From level 6 no hint is free.
        assertEquals(0, spot.hintNum);
        Actor hint = hint();
        tap(hint);
        // Waits for what the tap posted; the video then grants one hint without spending it.
        run(() -> { });
        assertEquals(1, spot.hintNum);
        assertEquals(0, spot.matched[0]);
        tap(hint);
        // The second tap spends it and finds spot 0.
        assertEquals(1, spot.matched[0]);
    }

    @Test
    public void backButtonGoesHome() throws Exception {
        open(2);
        tap(find(Button.class).get(0));
        assertTrue(stage() instanceof StageHead);
        // Leaving records code 1 with diff.
        assertTrue(calls.contains("gamePause 1 diff"));
    }
}
