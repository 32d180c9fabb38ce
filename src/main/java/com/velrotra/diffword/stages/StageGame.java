/*
 * Runs one level of the find-the-odd-one game in one of two modes, chosen by
 * Settings.current_mode. Word mode shows an 11 by 11 grid of one repeated word with a single odd
 * word. Picture mode shows a 5 by 5 grid of one repeated picture with a single different one. init
 * builds the whole screen, and every tap handler shares the isFinish flag, which stops input once
 * the level is won, lost or skipped. Wrong taps cost a heart in HeartGroup. A find, a third miss
 * or the skip ad all end in showFinishWindow, which saves progress and offers buttons to a fresh
 * StageGame or back to StageHead.
 */
package com.velrotra.diffword.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.VideoAction;
import com.velrotra.diffword.actors.Word;

import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageGame extends VStage implements VideoAction
{
    private Button btn_tips;
    HeartGroup heartGroup;
    private Group group;
    private VLabel lab_target;
    /**
     * The word currently shown as pressed, or null. onTouch releases it before each new hit test,
     * so at most one word is pressed at a time.
     */
    Word selectWord;
    private VLabel lab_level;
    /**
     * 1-based level number. showFinishWindow increments it on success before saving it as
     * progress.
     */
    private int int_level = 1;
    float group_width;
    /**
     * Set once the level ends by any route. Every tap handler checks it first, so nothing reacts
     * after the result is decided.
     */
    boolean isFinish = false;
    /**
     * CELL_NUM is the side of the word grid (11 by 11 = 121 cells); GAP is the pixel spacing
     * between picture cells.
     */
    final int CELL_NUM = 11;
    final int GAP = 15;

    @Override
    public void init()
    {
        // The banner is shown during play; StageHead.init hides it again.
        game.var3dListener.showBanner();
        setBackground("images/menu_bg.jpg");
        // Word and picture modes keep separate saved progress, so the level number comes from the
        // matching getter.
        boolean isWord = isWordLevel();
        if (isWord)
            int_level = Settings.getCurrentLevel(game);
        else
            int_level = Settings.getCurrentGraphicLevel(game);
        lab_level = game.getLabel("第" + int_level + "关")
                .setColor(Color.WHITE)
                .setPosition(getWidth() / 2, getTop() - 50, Align.top)
                .setAlignment(Align.center)
                .show();
        Button btn_back = game.getButton("images/back.png")
                .addClicAction()
                .setPosition(20, lab_level.getY())
                .show();
        btn_back.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");
                game.setNewStage(new StageHead());
                // Leaving mid-level reports GAME_PAUSE to the listener, tagged "word" or "graphic"
                // for the mode.
                game.var3dListener.gamePause(Settings.GAME_PAUSE, isWordLevel() ? "word" : "graphic");
            }
        });
        if (isWord)
        {
            // Relies on StageHead.init having filled levelData and Settings.max_level. The modulo
            // wraps levels past the data: with 40 lines, level 41 gives index 0 and reuses the
            // first pair. Each line must hold at least two comma-separated words.
            int level = (int_level - 1) % Settings.max_level;
            String[] ss = StageHead.levelData[level].split(",");
            // A coin flip picks which word of the pair is the odd one, so the same line can play
            // either way round.
            int index = MathUtils.randomBoolean() ? 1 : 0;
            String otherWord = ss[1 - index];
            String targetWord = ss[index];
            // cell that holds the odd word
            int cellX = MathUtils.random(CELL_NUM - 1);
            // MathUtils.random(int) includes both ends, so cellX and cellY each fall in 0..10.
            int cellY = MathUtils.random(CELL_NUM - 1);

            lab_target = game.getLabel("找出：" + targetWord)
                    .setColor(Color.WHITE)
                    .setFontScale(1)
                    .setPosition(20, lab_level.getY() - 80)
                    .show();

            // The grid is a square 20 px narrower than the stage, centered 50 px below the target
            // label. A 720-wide stage gives 700 px sides and cells of 700 / 11, about 63.6 px.
            group_width = getWidth() - 20;
            group = game.getGroup(group_width, group_width)
                    .setPosition(getWidth() / 2, lab_target.getY() - group_width / 2 - 50, Align.center)
                    .show();
            // The background is touchOff so hit tests in onTouch find the words rather than this
            // image.
            game.getImage(game.getNinePatch("images/rect_bg.png", 10))
                    .setSize(group_width, group_width)
                    .touchOff()
                    .show(group);
            float cellSize = group_width / CELL_NUM;

            // grid lines
            for (int i = 1; i < CELL_NUM; i++)
            {
                // Draws one vertical and one horizontal 2 px line per inner cell boundary, 10 of
                // each, shifted by 1 px so each line is centered on its boundary. The loop skips 0
                // and 11, so no lines are drawn on the outer edges.
                game.getImage(group_width, group_width, Color.BLACK)
                        .setSize(2, group_width)
                        .setPosition(i * cellSize - 1, 0)
                        .show(group);
                game.getImage(group_width, group_width, Color.BLACK)
                        .setSize(group_width, 2)
                        .setPosition(0, i * cellSize - 1)
                        .show(group);
            }
            // i is the column and j the row, matching cellX and cellY. Exactly one of the 121
            // cells gets the target word and setTarget.
            for (int i = 0; i < CELL_NUM; i++)
            {
                for (int j = 0; j < CELL_NUM; j++)
                {
                    if (cellX == i && cellY == j)
                        new Word(cellSize, targetWord).pos(i * cellSize, j * cellSize).setTarget().show(group);
                    else
                        new Word(cellSize, otherWord).pos(i * cellSize, j * cellSize).show(group);
                }
            }

            // Touch goes through one listener on the group rather than one per word. A finger can
            // slide across the grid, and onTouch tracks the word under it.
            group.addListener(new InputListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    // Returning false once finished refuses the touch. Returning true otherwise is
                    // what makes the group receive the later touchDragged and touchUp for this
                    // pointer.
                    if (isFinish)
                        return false;
                    game.playSound("sounds/click.mp3");
                    onTouch(true, x, y);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                {
                    // Release is the moment of choice: onTouch with false judges whichever word is
                    // under the finger now.
                    onTouch(false, x, y);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer)
                {
                    onTouch(true, x, y);
                }
            });
        } else
        {
            lab_target = game.getLabel("找出")
                    .setColor(Color.WHITE)
                    .setFontScale(0.9f)
                    .setPosition(20, lab_level.getY() - 80)
                    .show();
            // Picture assets are numbered from 1 and the index wraps at 200, so level 201 uses
            // diff_1 and orgi_1 again.
            int level = (int_level - 1) % 200;
            group_width = getWidth() - 20;
            // Five cells and four gaps fill the width. With group_width 700 the cell is (700 - 60)
            // / 5 = 128, and the group height 5 * 128 + 60 = 700 makes the grid square.
            float cellSize = (group_width - GAP * 4) / 5;
            group = game.getGroup(group_width, cellSize * 5 + GAP * 4)
                    .setPosition(getWidth() / 2, lab_target.getY() - GAP * 4, Align.top)
                    .show();
            // cell that holds the different picture
            int cellX = MathUtils.random(4);
            int cellY = MathUtils.random(4);
            // A copy of the different picture sits right of the label as the sample to look for;
            // no click listener is attached to it.
            game.getImage("diff/diff_" + (level + 1) + ".png")
                    .setSize(cellSize, cellSize)
                    .setPosition(lab_target.getRight(), lab_target.getY(Align.center), Align.left)
                    .addClicAction()
                    .show();
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 5; j++)
                {
                    if (cellX == i && cellY == j)
                    {
                        // This listener sets isFinish before anything else, so a second tap during
                        // the success sound does nothing.
                        game.getImage("diff/diff_" + (level + 1) + ".png")
                                .setColor(Color.WHITE)
                                .setSize(cellSize, cellSize)
                                .setPosition(i * (cellSize + GAP), j * (cellSize + GAP))
                                .addClicAction()
                                .show(group)
                                .addListener(new ClickListener()
                                {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y)
                                    {
                                        if (isFinish)
                                            return;
                                        isFinish = true;
                                        game.playSound("sounds/right.mp3");
                                        showFinishWindow(true);
                                    }
                                });
                    } else
                    {
                        // Every other cell costs a heart and shows a shaking cross at its center.
                        // event.getTarget() is the tapped image, whose position is in group
                        // coordinates, so the cross lands on it inside the same group.
                        game.getImage("diff/orgi_" + (level + 1) + ".png")
                                .setSize(cellSize, cellSize)
                                .setPosition(i * (cellSize + GAP), j * (cellSize + GAP))
                                .addClicAction()
                                .show(group)
                                .addListener(new ClickListener()
                                {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y)
                                    {
                                        if (isFinish)
                                            return;
                                        game.playSound("sounds/wrong.mp3");
                                        game.getImage("images/wrong.png")
                                                .setPosition(event.getTarget().getX(Align.center), event.getTarget().getY(Align.center), Align.center)
                                                .setOrigin(Align.center)
                                                .show(group)
                                                .addAction(Actions.sequence(
                                                        Actions.rotateBy(30, 0.15f),
                                                        Actions.rotateBy(-60, 0.3f),
                                                        Actions.rotateBy(30, 0.15f),
                                                        Actions.removeActor()
                                                ));
                                        heartGroup.minusOne();
                                    }
                                });
                    }
                }
            }

        }
        // Created after the tap listeners that call minusOne. This works because those listeners
        // can only fire after init has returned.
        heartGroup = new HeartGroup().show(this);
        // Right-aligned with a 10 px margin using HeartGroup's 180 px width, level with the target
        // label.
        heartGroup.setPosition(getRight() - heartGroup.getWidth() - 10, lab_target.getY());
        // The skip button sits 30 px below the grid in both modes. It is shown only when the ad
        // listener reports ads on.
        btn_tips = game.getButton("images/btn_skip.png")
                .addClicAction()
                .setPosition(getWidth() / 2, group.getY() - 30, Align.top)
                .show();
        btn_tips.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");
                // Passes this stage to the ad as its VideoAction. showHint, this stage's callback,
                // ends the level as a pass.
                game.var3dListener.playVideoAd(StageGame.this);
            }
        });
        btn_tips.setVisible(game.var3dListener.isAdOpen());
    }

    boolean isWordLevel()
    {
        return Settings.current_mode == Settings.MODE_WORD;
    }

    /**
     * Called for down, drag and up with coordinates in group space. Each call first releases the
     * previously pressed word, then presses the word under the point on down or drag, and judges
     * it on up. A drag from cell A to cell B releases A and presses B, and lifting there checks
     * only B. Hits on grid lines or outside any word just clear the selection.
     */
    void onTouch(boolean isDown, float x, float y)
    {
        if (isFinish)
            return;
        Actor actor = group.hit(x, y, true);
        if (selectWord != null)
        {
            selectWord.touchUp();
            selectWord = null;
        }
        if (actor != null && actor instanceof Word)
        {
            selectWord = (Word) actor;
            if (isDown)
            {
                selectWord.touchDown();
            } else
            {
                selectWord.touchUp();
                // On a find, touchUp then touchDown leaves the found word pressed while isFinish
                // blocks further touches.
                if (selectWord.isTarget())
                {
                    selectWord.touchDown();
                    isFinish = true;
                    game.playSound("sounds/right.mp3");
                    showFinishWindow(true);
                } else
                {
                    game.playSound("sounds/wrong.mp3");
                    game.getImage("images/wrong.png")
                            .setPosition(selectWord.getX(Align.center), selectWord.getY(Align.center), Align.center)
                            .setOrigin(Align.center)
                            .show(group)
                            .addAction(Actions.sequence(
                                    Actions.rotateBy(30, 0.15f),
                                    Actions.rotateBy(-60, 0.3f),
                                    Actions.rotateBy(30, 0.15f),
                                    Actions.removeActor()
                            ));
                    heartGroup.minusOne();
                }
                // Cleared after judging so the next touch does not release a word that is already
                // up.
                selectWord = null;
            }
        }
    }

    void showFinishWindow(boolean isSuccess)
    {
        showFinishWindow(isSuccess, false);
    }

    /**
     * Builds the result dialog and, on success, saves progress. isRealFinish is true only from
     * showHint, which has already reported GAME_HINT. The GAME_PASS report is then skipped, but
     * progress and unlocks are still applied.
     */
    void showFinishWindow(boolean isSuccess, boolean isRealFinish)
    {
        if (isSuccess)
            game.playSound("sounds/success.mp3");
        else
            game.playSound("sounds/fail.mp3");
        Group g = new Group();
        // A translucent black image at 1.5 times the full screen size, centered, dims everything
        // behind the dialog with no uncovered edge.
        game.getImage(getFullWidth() * 1.5f, getFullHeight() * 1.5f, new Color(0, 0, 0, 0.4f))
                .setPosition(game.getCenterX(), game.getCenterY(), Align.center)
                .show(g);
        Group dialog = new Group();
        Actor bg = game.getImage("images/dialog_bg.png")
                .show(dialog);
        // Sizing the group to its background lets the origin and center alignment below use the
        // real dialog size for the scale animation.
        dialog.setSize(bg.getWidth(), bg.getHeight());
        dialog.setOrigin(Align.center);
        dialog.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        setWindowScaleUpAction(dialog);
        g.addActor(dialog);
        addActor(g);
        if (isSuccess)
        {
            if (isWordLevel())
            {
                // Winning any word level above 15 sets the mode-open flag if it is not already
                // set.
                if (int_level > 15 && !Settings.getModeOpen(game))
                    Settings.setModeOpen(game, true);
                if (!isRealFinish)
                    game.var3dListener.gamePause(Settings.GAME_PASS, "" + int_level);
                // Progress only moves forward. With 8 saved, winning level 5 makes int_level 6;
                // since 8 is not below 6, the save stays 8.
                int_level++;
                if (Settings.getCurrentLevel(game) < int_level)
                    Settings.setCurrentLevel(game, int_level);
            } else
            {
                if (!isRealFinish)
                    game.var3dListener.gamePause(Settings.GAME_PASS_GRAPHIC, "" + int_level);
                int_level++;
                if (Settings.getCurrentGraphicLevel(game) < int_level)
                    Settings.setCurrentGraphicLevel(game, int_level);
            }

            game.getImage("images/word_success.png")
                    .setPosition(dialog.getWidth() / 2, 250, Align.bottom)
                    .show(dialog);
            game.getImage("images/btn_menu.png")
                    .addClicAction()
                    .setPosition(dialog.getWidth() / 2 - 70, 50, Align.bottomRight)
                    .show(dialog)
                    .addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            game.playSound("sounds/click.mp3");
                            game.setNewStage(new StageHead());
                        }
                    });
            game.getImage("images/btn_next.png")
                    .addClicAction()
                    .setPosition(dialog.getWidth() / 2 + 70, 50, Align.bottomLeft)
                    .show(dialog)
                    .addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            game.playSound("sounds/click.mp3");
                            // The new stage reads its level from Settings. Next therefore opens
                            // the saved progress level, which is the following level only when
                            // this one was the furthest reached.
                            game.setNewStage(new StageGame());
                        }
                    });
        } else
        {
            // Failure saves nothing; it only reports GAME_FAIL or GAME_FAIL_GRAPHIC with the
            // level.
            if (isWordLevel())
                game.var3dListener.gamePause(Settings.GAME_FAIL, "" + int_level);
            else
                game.var3dListener.gamePause(Settings.GAME_FAIL_GRAPHIC, "" + int_level);
            game.getImage("images/word_fail.png")
                    .setPosition(dialog.getWidth() / 2, 250, Align.bottom)
                    .show(dialog);
            game.getImage("images/btn_menu.png")
                    .addClicAction()
                    .setPosition(dialog.getWidth() / 2 - 70, 50, Align.bottomRight)
                    .show(dialog)
                    .addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            game.playSound("sounds/click.mp3");
                            game.setNewStage(new StageHead());
                        }
                    });
            game.getImage("images/btn_retry.png")
                    .addClicAction()
                    .setPosition(dialog.getWidth() / 2 + 70, 50, Align.bottomLeft)
                    .show(dialog)
                    .addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            game.playSound("sounds/click.mp3");
                            // Retry also rereads the saved level in init, so it replays this level
                            // only when this is the saved one.
                            game.setNewStage(new StageGame());
                        }
                    });
        }
    }

    /**
     * Hides the actor until the sequence runs, so it never draws at full size first. It then snaps
     * to 10 percent scale, becomes visible, grows to 120 percent in 0.2 s and settles back to 100
     * percent in 0.1 s. The actor's origin must already be at its center for the pop to grow from
     * the middle.
     */
    public static void setWindowScaleUpAction(Actor actor)
    {
        actor.setVisible(false);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
        ));
    }

    /**
     * Left empty, so a back request on this screen does nothing; leaving goes through the
     * on-screen back button.
     */
    @Override
    public void back()
    {

    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    /**
     * This and the remaining lifecycle hooks are empty; the stage does all its work in init and
     * its listeners.
     */
    @Override
    public void changing(float progressX, float progressY)
    {

    }

    @Override
    public void reStart()
    {

    }

    @Override
    public void start()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void show()
    {

    }

    /**
     * Three life icons drawn right to left: hearts[0] at x 120, hearts[2] at x 0. The 180 px width
     * matches three 60 px slots and is what init uses to right-align the group.
     */
    class HeartGroup extends Group
    {

        Image[] hearts = new Image[3];
        int heartNum = 3;

        public HeartGroup()
        {
            for (int i = 0; i < 3; i++)
            {
                hearts[i] = game.getImage("images/life_full.png")
                        .setPosition((2 - i) * 60, 0)
                        .show(this);
            }
            setSize(180, 10);
        }

        /**
         * Empties the first 3 - heartNum icons, so losses clear from the right. After one miss
         * only hearts[0] is empty; after two, hearts[0] and hearts[1] are.
         */
        public void minusOne()
        {
            heartNum--;
            for (int i = 0; i < 3 - heartNum; i++)
            {
                hearts[i].setDrawable(game.getDrawable("images/life_empty.png"));
            }
            // At zero lives isFinish is set at once so the tap handlers stop, and the fail dialog
            // appears after a 0.5 s delay. The action's act returns true, so it runs a single
            // time.
            if (heartNum <= 0)
            {
                isFinish = true;
                addAction(Actions.delay(0.5f, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        showFinishWindow(false);
                        return true;
                    }
                }));
            }
        }

        /**
         * Adds the group to the stage and returns it for chaining.
         */
        public HeartGroup show(VStage stage)
        {
            stage.addActor(this);
            return this;
        }
    }

    /**
     * Skips the level. It reports a hint event for the mode, blocks input and shows the success
     * dialog with isRealFinish true, so progress is saved but no pass event is sent.
     */
    @Override
    public void showHint()
    {
        if (isWordLevel())
            game.var3dListener.gamePause(Settings.GAME_HINT, "" + int_level);
        else
            game.var3dListener.gamePause(Settings.GAME_HINT_GRAPHIC, "" + int_level);
        isFinish = true;
        showFinishWindow(true, true);
    }
}
