/*
 * Builds the mode-select menu and loads the shared level data on first use. Word pairs from
 * jsons/data.json and the data from jsons/data2.json are cached in static fields. They are read
 * once per process and stay available to StageGame, which indexes levelData directly. Each mode
 * button sets Settings.current_mode and opens a game stage, and the third button is shown only
 * when its unlock rules hold.
 */
package com.velrotra.diffword.stages;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.velrotra.diffword.R;
import com.velrotra.diffword.Settings;

import var3d.net.center.VStage;

public class StageHead extends VStage
{
    /**
     * Parsed once from data2.json. libGDX Json fills the nested classes below by matching field
     * names to JSON keys: images.image[] entries, each with an id and a point array.
     */
    public static Data allImage;

    public static class Data
    {
        AllImages images;
    }

    public static class AllImages
    {
        SingleImage[] image;
    }

    public static class SingleImage
    {
        int id;
        Point[] point;
    }

    /**
     * One rectangle per entry, with x, y, w, h and its own id, all read as ints from the JSON.
     */
    public static class Point
    {
        int x;
        int y;
        int w;
        int h;
        int id;
    }

    /**
     * One entry per line of data.json; StageGame splits each on a comma into the two words of a
     * level.
     */
    public static String[] levelData;

    @Override
    public void init()
    {
        game.var3dListener.initAd();
        // Hides the banner that StageGame shows during play.
        game.var3dListener.hideBanner();
        setBackground("images/menu_bg.jpg");
        // The null check loads the data only on the first menu visit. Settings.max_level is the
        // line count, which StageGame uses to wrap level numbers. A trailing newline in the file
        // adds no empty last entry, since String.split drops trailing empty strings.
        if (levelData == null)
        {
            levelData = Gdx.files.internal("jsons/data.json").readString().split("\n");
            Settings.max_level = levelData.length;
        }
        if (allImage == null)
        {
            allImage = new Json().fromJson(Data.class, Gdx.files.internal("jsons/data2.json"));
        }
        // The three buttons at the top left are hidden on iOS; each calls showPrivacy with its own
        // code 0, 1 or -1.
        boolean currentIsIOS = Gdx.app.getType() == Application.ApplicationType.iOS;

        Image user = game.getImage("images/btn_user.png").addClicAction()
                .setPosition(getLeft() + 50, getTop() - 20, Align.topLeft)
                .setVisible(!currentIsIOS)
                .show();
        user.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.var3dListener.showPrivacy(0);
            }
        });
        Image privacy = game.getImage("images/btn_private.png").addClicAction()
                .setPosition(user.getRight() + 20, user.getY())
                .setVisible(!currentIsIOS)
                .show();
        privacy.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.var3dListener.showPrivacy(1);
            }
        });
        Image feed = game.getImage("images/btn_feed.png").addClicAction()
                .setPosition(privacy.getRight() + 20, user.getY())
                .setVisible(!currentIsIOS)
                .show();
        feed.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.var3dListener.showPrivacy(-1);
            }
        });
        game.getImage(R.images.logo).touchOff().setPosition(getRateX(0.5f), getRateY(0.8f), Align.center).show();
        if (!Settings.getModeOpen(game))
            game.var3dListener.isCommentOpen();
        // btn1 is bottom-aligned at mid-height. Each further button is top-aligned 80 px below the
        // previous one's bottom edge, leaving fixed gaps down the screen.
        Button btn1 = game.getButton("images/btn_mode1.png", 22).addClicAction()
                .setPosition(getRateX(0.5f), getRateY(0.5f), Align.bottom)
                .show();
        btn1.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");
                // MODE_WORD is what StageGame.isWordLevel tests for. Any other value gives the
                // picture game.
                Settings.current_mode = Settings.MODE_WORD;
                game.setNewStage(new StageGame());
            }
        });
        if (currentIsIOS)
            game.var3dListener.isAdOpen();
        Button btn2 = game.getButton("images/btn_mode2.png", 22).addClicAction()
                .setPosition(getRateX(0.5f), btn1.getY() - 80, Align.top)
                .show();
        btn2.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");
                Settings.current_mode = Settings.MODE_GRAPHIC;
                game.setNewStage(new StageGame());
            }
        });
        btn2.setVisible(true);
        Button btn3 = game.getButton("images/btn_mode3.png", 22).addClicAction()
                .setPosition(getRateX(0.5f), btn2.getY() - 80, Align.top)
                .show();
        btn3.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");
                Settings.current_mode = Settings.MODE_DIFF;
                // The third mode goes to StageSpotGame with its own saved level rather than to
                // StageGame.
                game.setNewStage(new StageSpotGame(Settings.getCurrentDiffLevel(game)));
            }
        });
        // third mode unlocks after level 15, after a comment, or on iOS when ads are on
        boolean open3 = Settings.getCurrentLevel(game) > 15
                || game.var3dListener.isCommentOpen();
        if (currentIsIOS)
            open3 = open3 || game.var3dListener.isAdOpen();
        // A saved word level above 15 means level 15 was won, since a win stores the next level
        // number. Winning level 15 saves 16 and shows the button.
        btn3.setVisible(open3);
    }

    @Override
    public void back()
    {
        // The back key on the menu is handed to the listener's esc handler.
        game.var3dListener.esc();
    }

    /**
     * This and the remaining lifecycle hooks are empty; the menu does all its work in init and its
     * click listeners.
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
}
