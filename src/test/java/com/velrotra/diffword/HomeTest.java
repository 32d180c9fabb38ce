/*
 * Checks the home screen on a fresh save: its level data, the images and mode buttons it builds,
 * the font's glyphs, when the third mode button shows, what the info buttons and Escape send to
 * the platform, and that Settings writes progress to disk at once. Each test starts from
 * TestGame.home, which clears the save and rebuilds StageHead, so no test depends on another.
 */
package com.velrotra.diffword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.velrotra.diffword.stages.StageHead;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeTest {
    @Before
    public void start() throws Exception {
        TestGame.home();
    }

    @Test
    public void startShowsHomeWithDataAndButtons() throws Exception {
        assertTrue(TestGame.stage() instanceof StageHead);
        assertEquals(25, StageHead.levelData.length);
        assertEquals(25, Settings.max_level);
        assertNotNull(StageHead.allImage);
        // background, three info buttons and logo; the three mode buttons
        List<Image> images = TestGame.find(Image.class);
        List<Button> modes = TestGame.find(Button.class);
        assertEquals(5, images.size());
        assertEquals(3, modes.size());
        assertTrue(modes.get(0).isVisible() && modes.get(1).isVisible());
        // Stage y grows upward, so the second mode button sits below the first.
        assertTrue(modes.get(1).getY() < modes.get(0).getY());
        // labels show Chinese text from the shipped font
        Label label = TestGame.get(() -> TestGame.game.getLabel("第1关").getActor());
        assertTrue(label.getStyle().font.getData().hasGlyph('关'));
        assertTrue(label.getPrefWidth() > 100);
    }

    @Test
    public void modeThreeShowsAfterLevelFifteenOrTheStoreComment() throws Exception {
        // An empty save means level 1, too low for mode three.
        assertFalse(TestGame.find(Button.class).get(2).isVisible());
        TestGame.platform.commentOpen = true;
        try {
            // Visibility is decided while StageHead is built, so the stage is rebuilt after
            // changing the flag; the finally resets the shared platform's flag even if the check
            // fails.
            TestGame.run(() -> TestGame.game.setNewStage(new StageHead()));
            assertTrue(TestGame.find(Button.class).get(2).isVisible());
        } finally {
            TestGame.platform.commentOpen = false;
        }
        TestGame.run(() -> TestGame.game.setNewStage(new StageHead()));
        assertFalse(TestGame.find(Button.class).get(2).isVisible());
        TestGame.run(() -> {
            // 16 is the first saved level above fifteen.
            Settings.setCurrentLevel(TestGame.game, 16);
            TestGame.game.setNewStage(new StageHead());
        });
        assertTrue(TestGame.find(Button.class).get(2).isVisible());
    }

    @Test
    public void infoButtonsReachThePlatform() throws Exception {
        List<Image> images = TestGame.find(Image.class);
        // Image 0 is the background; images 1 to 3 are the info buttons, tapped in drawing order.
        for (int i = 1; i <= 3; i++) TestGame.tap(images.get(i));
        assertEquals(Arrays.asList("showPrivacy 0", "showPrivacy 1", "showPrivacy -1"), TestGame.calls);
    }

    @Test
    public void escapeReachesThePlatform() throws Exception {
        TestGame.run(() -> TestGame.stage().keyDown(Keys.ESCAPE));
        assertEquals(Arrays.asList("esc"), TestGame.calls);
    }

    @Test
    public void progressIsSavedAtOnce() throws Exception {
        TestGame.run(() -> {
            Settings.setCurrentLevel(TestGame.game, 7);
            Settings.setCurrentGraphicLevel(TestGame.game, 8);
            Settings.setCurrentDiffLevel(TestGame.game, 9);
            Settings.setModeOpen(TestGame.game, true);
        });
        // a new reader of the save file, as the next start has
        Lwjgl3Preferences saved = new Lwjgl3Preferences(Gdx.files.local(TestGame.PREFS_DIR + Game.class.getName()));
        assertEquals(7, saved.getInteger(Settings.KEY_LEVEL));
        assertEquals(8, saved.getInteger(Settings.KEY_GRAPHIC_LEVEL));
        assertEquals(9, saved.getInteger(Settings.KEY_DIFF_LEVEL));
        assertTrue(saved.getBoolean(Settings.KEY_OPEN_MODE));
    }
}
