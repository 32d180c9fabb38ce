/*
 * Plays the word and picture modes through real taps: opening a mode from home at a chosen saved
 * level, finding the odd cell or picture, missing until the hearts run out, skipping by video, and
 * the window buttons for next, retry and menu. Each check reads the saved levels in Settings, the
 * hearts left, and the gamePause code and level that RecordingPlatform records. Word cells are
 * found by their target flag, picture cells by comparing their texture with the copy shown beside
 * the title.
 */
package com.velrotra.diffword.stages;

import static com.velrotra.diffword.TestGame.act;
import static com.velrotra.diffword.TestGame.calls;
import static com.velrotra.diffword.TestGame.find;
import static com.velrotra.diffword.TestGame.game;
import static com.velrotra.diffword.TestGame.run;
import static com.velrotra.diffword.TestGame.screen;
import static com.velrotra.diffword.TestGame.stage;
import static com.velrotra.diffword.TestGame.tap;
import static com.velrotra.diffword.TestGame.title;
import static com.velrotra.diffword.TestGame.windowButtons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.TestGame;
import com.velrotra.diffword.actors.Word;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class StageGameTest {
    @Before
    public void start() throws Exception {
        TestGame.home();
    }

    /** Taps the home screen's mode button (1 words, 2 pictures), with that level saved. */
    private StageGame open(int mode, int level) throws Exception {
        run(() -> {
            // Both levels are saved so the same helper serves either mode.
            Settings.setCurrentLevel(game, level);
            Settings.setCurrentGraphicLevel(game, level);
        });
        // In drawing order, button 0 is mode 1 and button 1 is mode 2.
        tap(find(Button.class).get(mode - 1));
        // Cleared after the stage opens so only calls made during play are seen.
        calls.clear();
        return (StageGame) stage();
    }

    private Word word(boolean target) throws Exception {
        return miss(target ? -1 : 0);
    }

    /** The odd character for -1, else the n-th other one. */
    private Word miss(int n) throws Exception {
        // The && means n is decremented only for matching cells; e.g. miss(2) skips two other
        // cells and returns the third, while -1 returns the first target at once since -1 <= 0.
        // Returns null when too few cells match.
        for (Word word : find(Word.class)) if (word.isTarget() == (n < 0) && n-- <= 0) return word;
        return null;
    }


    /** A picture of the grid: the odd one first, then another. */
    private Image[] pictures() throws Exception {
        return TestGame.get(() -> {
            List<Image> images = find(stage().getRoot(), Image.class);
            // The second image in drawing order is taken to be a grid cell, and its parent the
            // grid.
            Group grid = images.get(1).getParent();
            // the copy of the odd picture beside the title is the stage's second picture
            Object odd = texture(images.stream().filter(i -> i.getParent() != grid).skip(1).findFirst().get());
            Image[] result = new Image[2];
            // Textures are compared by identity: the grid cell sharing the odd picture's texture
            // goes to index 0, the last other cell seen to index 1.
            for (Image image : images) if (image.getParent() == grid) result[texture(image) == odd ? 0 : 1] = image;
            return result;
        });
    }

    private Object texture(Image image) {
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
    }

    @Test
    public void wordReleaseOnTheOddCharacterWinsAndNextOpensTheNextLevel() throws Exception {
        open(1, 3);
        assertEquals("第3关", title());
        Label target = find(Label.class).get(1);
        Word odd = word(true), other = word(false);
        assertTrue(target.getText().toString().startsWith("找出："));
        // pressing a wrong character and sliding to the odd one: only the release decides
        run(() -> {
            // Screen points are worked out inside the step, on the render thread.
            Vector2 from = screen(other, 5, 5), to = screen(odd, odd.getWidth() / 2, odd.getHeight() / 2);
            stage().touchDown((int) from.x, (int) from.y, 0, 0);
            stage().touchDragged((int) to.x, (int) to.y, 0);
            stage().touchUp((int) to.x, (int) to.y, 0, 0);
        });
        // Winning level 3 saves level 4; gamePause 2 carries the level played, and no heart was
        // lost.
        assertEquals(4, Settings.getCurrentLevel(game));
        assertTrue(calls.contains("gamePause 2 3"));
        assertEquals(3, ((StageGame) stage()).heartGroup.heartNum);
        // windowButtons first runs a second of stage actions so the window has opened; button 1 is
        // next.
        tap(windowButtons().get(1));
        assertEquals("第4关", title());
    }

    @Test
    public void wordThirdMissFailsAndRetryKeepsTheLevel() throws Exception {
        StageGame game = open(1, 2);
        tap(miss(0));
        tap(miss(1));
        // Two misses leave one of the three hearts.
        assertEquals(1, game.heartGroup.heartNum);
        assertFalse(game.isFinish);
        tap(miss(2));
        List<Image> buttons = windowButtons();
        assertTrue(calls.contains("gamePause 4 2"));
        // Losing keeps the saved level at 2.
        assertEquals(2, Settings.getCurrentLevel(TestGame.game));
        tap(buttons.get(1));
        // Retry builds a new StageGame for the same level.
        assertTrue(stage() != game && stage() instanceof StageGame);
        assertEquals("第2关", title());
        // Three misses on the fresh stage, then button 0 goes home.
        for (int i = 0; i < 3; i++) tap(miss(i));
        tap(windowButtons().get(0));
        assertTrue(stage() instanceof StageHead);
    }

    @Test
    public void pictureOddOneWinsAndSavesThePictureLevel() throws Exception {
        open(2, 201);
        tap(pictures()[0]);
        windowButtons();
        // Only the picture level rises, 201 to 202; the word level saved by open stays 201.
        assertEquals(202, Settings.getCurrentGraphicLevel(game));
        assertEquals(201, Settings.getCurrentLevel(game));
        assertTrue(calls.contains("gamePause 3 201"));
    }

    @Test
    public void pictureMissesCostHeartsAndTheThirdFails() throws Exception {
        StageGame game = open(2, 4);
        for (int i = 0; i < 3; i++) {
            tap(pictures()[1]);
            // Lets the miss's actions play out before the next tap.
            act(1);
        }
        assertEquals(0, game.heartGroup.heartNum);
        windowButtons();
        assertTrue(calls.contains("gamePause 5 4"));
        // After failing, picture level 4 is kept.
        assertEquals(4, Settings.getCurrentGraphicLevel(TestGame.game));
    }

    @Test
    public void skipByVideoCountsTheLevelWithoutAPassEvent() throws Exception {
        StageGame game = open(1, 5);
        // On the word stage button 0 is back and button 1 is skip.
        Button skip = find(Button.class).get(1);
        assertTrue(skip.isVisible());
        tap(skip);
        // Posted runnables run in order, so this empty step waits for any runnable the tap posted.
        run(() -> { });
        assertTrue(game.isFinish);
        assertEquals(6, Settings.getCurrentLevel(TestGame.game));
        assertTrue(calls.contains("gamePause 6 5"));
        // A skip records code 6, not the pass code 2.
        assertFalse(calls.contains("gamePause 2 5"));
    }

    @Test
    public void savedLevelOnlyRises() throws Exception {
        open(1, 5);
        run(() -> Settings.setCurrentLevel(game, 9));
        tap(word(true));
        // Winning level 5 would save 6, but the saved 9 is not lowered.
        assertEquals(9, Settings.getCurrentLevel(game));
    }

    @Test
    public void winningLevelSixteenOpensTheModeAndHomeShowsModeThree() throws Exception {
        open(1, 15);
        tap(word(true));
        // Winning 15 does not open mode three.
        assertFalse(Settings.getModeOpen(game));
        tap(windowButtons().get(1));
        tap(word(true));
        // Winning 16, reached through next, does.
        assertTrue(Settings.getModeOpen(game));
        tap(windowButtons().get(0));
        // Button 0 on the window goes home, where mode three now shows.
        assertTrue(find(Button.class).get(2).isVisible());
    }

    @Test
    public void backButtonGoesHome() throws Exception {
        open(2, 1);
        Actor back = find(Button.class).get(0);
        assertNotNull(back);
        tap(back);
        assertTrue(stage() instanceof StageHead);
        // Leaving the picture mode records code 1 with graphic.
        assertTrue(calls.contains("gamePause 1 graphic"));
    }
}
