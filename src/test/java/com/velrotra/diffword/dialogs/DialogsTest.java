/*
 * Checks four dialogs as the player meets them: buying spends books and unlocks, the lock dialog
 * takes touches until closed, the reset dialog closes or goes home depending on the stage under
 * it, and the tips dialog tidies up when shown again. Dialogs come from game.showDialog on the
 * render thread, their buttons are found as VButtons in drawing order, and taps go through the
 * stage as real touches.
 */
package com.velrotra.diffword.dialogs;

import static com.velrotra.diffword.TestGame.calls;
import static com.velrotra.diffword.TestGame.find;
import static com.velrotra.diffword.TestGame.game;
import static com.velrotra.diffword.TestGame.get;
import static com.velrotra.diffword.TestGame.run;
import static com.velrotra.diffword.TestGame.stage;
import static com.velrotra.diffword.TestGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.TestGame;
import com.velrotra.diffword.stages.StageGame;
import com.velrotra.diffword.stages.StageHead;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import var3d.net.center.VButton;
import var3d.net.center.VDialog;

public class DialogsTest {
    @Before
    public void start() throws Exception {
        TestGame.home();
    }

    private <T extends VDialog> T show(Class<T> type) throws Exception {
        // The buy test shows that a second call for the same type returns the same dialog.
        return get(() -> game.showDialog(type));
    }

    private List<VButton> buttons(VDialog dialog) throws Exception {
        return get(() -> TestGame.find(dialog, VButton.class));
    }

    @Test
    public void buyConfirmSpendsThePriceAndGiveUpChangesNothing() throws Exception {
        run(() -> {
            // Save and user data are set before showing, since the dialog reads price and id when
            // it opens.
            game.save.putInteger("bookNumber", 50).flush();
            game.setUserData("id", 3);
            game.setUserData("price", 10);
        });
        DialogBuy buy = show(DialogBuy.class);
        assertEquals("确认花费10书卷解锁吗？", get(() -> TestGame.find(buy, Label.class).get(0).getText().toString()));
        // Button 1 confirms: 50 minus the price 10 leaves 40, and id 3 sets bookType3 to 1.
        tap(buttons(buy).get(1));
        assertNull(buy.getStage());
        assertEquals(40, game.save.getInteger("bookNumber"));
        assertEquals(1, game.save.getInteger("bookType3"));
        // The price is read again on each show, so the reused dialog now asks for 20.
        run(() -> game.setUserData("price", 20));
        assertSame(buy, show(DialogBuy.class));
        assertEquals("确认花费20书卷解锁吗？", get(() -> TestGame.find(buy, Label.class).get(0).getText().toString()));
        // Button 0 gives up, so the count stays at 40.
        tap(buttons(buy).get(0));
        assertNull(buy.getStage());
        assertEquals(40, game.save.getInteger("bookNumber"));
    }

    @Test
    public void lockButtonClosesAndInputGoesBackToTheStage() throws Exception {
        DialogLock lock = show(DialogLock.class);
        // the dialog takes the touch meant for the home screen's user-agreement button
        Image user = find(Image.class).get(1);
        // The dialog covers the stage, so this touch reaches no button and nothing is recorded.
        tap(user);
        assertTrue(calls.isEmpty());
        tap(buttons(lock).get(0));
        assertNull(lock.getStage());
        // With the dialog gone the same tap reaches the platform.
        tap(user);
        assertEquals(Arrays.asList("showPrivacy 0"), calls);
    }

    @Test
    public void resetEnoughClosesAndLeavesAGameStageForHome() throws Exception {
        run(() -> {
            game.setUserData("mode", "normal");
            Settings.setCurrentLevel(game, 5);
        });
        DialogResetEnough reset = show(DialogResetEnough.class);
        StageHead home = (StageHead) stage();
        // Over the home stage button 0 only closes the dialog, leaving the same stage and level.
        tap(buttons(reset).get(0));
        assertNull(reset.getStage());
        assertSame(home, stage());
        assertEquals(5, Settings.getCurrentLevel(game));
        // Mode button 0 opens a game stage at the saved level.
        tap(find(Button.class).get(0));
        assertTrue(stage() instanceof StageGame);
        show(DialogResetEnough.class);
        // Button 1 resets progress and returns home.
        tap(buttons(reset).get(1));
        assertTrue(stage() instanceof StageHead);
        // reset in the normal mode starts the word levels again
        assertEquals(1, Settings.getCurrentLevel(game));
        tap(find(Button.class).get(1));
        show(DialogResetEnough.class);
        // Over a game stage even button 0 leads home.
        tap(buttons(reset).get(0));
        assertTrue(stage() instanceof StageHead);
    }

    @Test
    public void tipsReshowDropsTheLeftoverImageAndOkCloses() throws Exception {
        DialogTips tips = show(DialogTips.class);
        // Adds an actor named tipImage as if left from the last showing.
        run(() -> game.getImage("images/star.png").show(tips).setName("tipImage"));
        show(DialogTips.class);
        // Showing the dialog again removes it.
        assertNull(tips.findActor("tipImage"));
        tap(buttons(tips).get(0));
        assertNull(tips.getStage());
        // Closing tips leaves the level as it was.
        assertEquals(1, Settings.getCurrentLevel(game));
    }
}
