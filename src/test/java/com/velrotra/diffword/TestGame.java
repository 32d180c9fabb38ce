/*
 * Drives one real game window from JUnit. home starts Game on a background thread the first time,
 * then resets the save and the home screen on every call. Every other helper posts its work to the
 * render thread and waits for it, since scene2d actors and GL calls belong to that thread. Lookups
 * walk the stage tree depth first, and taps send screen coordinates to the stage as the window
 * would; calls is filled by RecordingPlatform and read by tests once a step has returned.
 */
package com.velrotra.diffword;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.velrotra.diffword.desktop.DesktopPlatform;
import com.velrotra.diffword.stages.StageHead;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.VStage;

/**
 * One real Game window with the desktop platform stand-in for the whole test run, as the desktop
 * launcher starts it; saves go to target/test-prefs. Tests run their steps on its render thread.
 */
public final class TestGame {
    public static final String PREFS_DIR = "target/test-prefs/";
    /**
     * Filled by RecordingPlatform; cleared by home and by the tests' own open helpers.
     */
    public static final List<String> calls = new ArrayList<>();
    public static Game game;

    /** Records what reaches the platform; leaving the game is recorded, not done. */
    static class RecordingPlatform extends DesktopPlatform {
        @Override
        public void showPrivacy(int page) {
            calls.add("showPrivacy " + page);
        }

        @Override
        public void esc() {
            calls.add("esc");
        }

        @Override
        public void gamePause(int code, String value) {
            calls.add("gamePause " + code + " " + value);
        }
    }

    public static final RecordingPlatform platform = new RecordingPlatform();

    /** Starts the window once, then opens a fresh home screen on an empty save. */
    public static synchronized void home() throws Exception {
        // The window is started only once per JVM; later calls reuse it.
        if (game == null) {
            // Deleting the preferences folder before Game exists means its first load finds no
            // save.
            deleteAll(new File(PREFS_DIR));
            game = new Game(platform);
            // Lwjgl3Application's constructor runs the loop until the window closes, so it gets
            // its own thread; a daemon thread lets the JVM end when the tests finish.
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(360, 640);
                config.setPreferencesConfig(PREFS_DIR, Files.FileType.Local);
                new Lwjgl3Application(game, config);
            });
            thread.setDaemon(true);
            thread.start();
            // Polls every 50 ms, for up to 30 seconds, until the game has put up its home stage.
            long end = System.currentTimeMillis() + 30000;
            while (!(game.getStage() instanceof StageHead) && System.currentTimeMillis() < end) Thread.sleep(50);
        }
        run(() -> {
            // Clearing and flushing the save before building StageHead makes every test see level
            // 1 and no unlocked mode.
            game.save.clear();
            game.save.flush();
            game.setNewStage(new StageHead());
        });
        // Cleared last, so platform calls made while building home are not counted.
        calls.clear();
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    public static <T> T get(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // The step runs on a later frame of the render thread; its result or exception completes
        // the future.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // Blocks the test thread up to 20 seconds; a step's exception comes back wrapped in an
        // ExecutionException, a slow step as a TimeoutException.
        return result.get(20, TimeUnit.SECONDS);
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void run(Step step) throws Exception {
        get(() -> {
            step.run();
            return null;
        });
    }

    public static VStage stage() {
        return game.getStage();
    }

    /** Lets the current stage's actions run for that many seconds. */
    public static void act(float seconds) throws Exception {
        run(() -> {
            // Advances in 0.1-second steps without drawing, so act(1) is about ten stage.act
            // calls.
            for (float t = 0; t < seconds; t += 0.1f) stage().act(0.1f);
        });
    }

    /** The actors of that type under the group, in drawing order, depth first. */
    public static <T extends Actor> List<T> find(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        Array<Actor> children = group.getChildren();
        for (Actor child : children) {
            if (type.isInstance(child)) found.add(type.cast(child));
            // A group is listed before its own children, and a group that matches is still
            // searched.
            if (child instanceof Group) found.addAll(find((Group) child, type));
        }
        return found;
    }

    /** Looked up on the render thread, which owns the actors. */
    public static <T extends Actor> List<T> find(Class<T> type) throws Exception {
        return get(() -> find(stage().getRoot(), type));
    }

    /** The stage's title, its first label. */
    public static String title() throws Exception {
        return find(Label.class).get(0).getText().toString();
    }

    /** The game's finish window's buttons, once its opening animation is over: menu, then next or retry. */
    public static List<Image> windowButtons() throws Exception {
        act(1);
        return get(() -> {
            // The last root child holds the finish window as its child 1; the window's images 2
            // and 3 are the two buttons.
            Group window = (Group) ((Group) stage().getRoot().getChildren().peek()).getChild(1);
            return find(window, Image.class).subList(2, 4);
        });
    }

    /** The screen point of a point in the actor's own coordinates. */
    public static Vector2 screen(Actor actor, float x, float y) {
        Stage stage = actor.getStage();
        // Local to stage, then stage to screen, whose y runs downward from the window's top.
        return stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }

    /** Presses and releases the finger on the screen point, as the window hands it to the stage. */
    public static void tap(Vector2 point) throws Exception {
        run(() -> tapNow(point));
    }

    private static void tapNow(Vector2 point) {
        // Pointer 0 and button 0 act as one finger; both events hit the same point, so no drag
        // happens in between.
        stage().touchDown((int) point.x, (int) point.y, 0, 0);
        stage().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public static void tap(Actor actor) throws Exception {
        // Aims at the actor's centre in its own coordinates, so the scale and position of its
        // parents are taken into account.
        run(() -> tapNow(screen(actor, actor.getWidth() / 2, actor.getHeight() / 2)));
    }
}
