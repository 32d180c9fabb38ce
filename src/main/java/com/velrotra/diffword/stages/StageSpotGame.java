/*
 * One spot-the-difference level screen: it loads an upper and a lower picture, maps ten answer
 * spots into picture coordinates, and lets the player pan and zoom both pictures together and tap
 * where they differ. init must run before any input, because it builds the picture groups, the
 * spot rectangles and the counters that the listeners use. A tap is judged in touchUp of the
 * listener on either picture. A hit goes to onRight, which marks matched, frames the spot on both
 * pictures and advances ProgressGroup. A miss goes to onError, which costs a heart in HeartsGroup.
 * Ten hits or no hearts left set isFinish, and half a second later showFinishWindow opens.
 */
package com.velrotra.diffword.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.velrotra.diffword.Settings;
import com.velrotra.diffword.VideoAction;
import com.velrotra.diffword.actors.TImage;

import java.util.ArrayList;

import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageSpotGame extends VStage implements VideoAction
{
    /**
     * Matches the virtual size passed to super, so layout numbers below are in this 720 by 1350
     * space.
     */
    final int WIDTH = 720, HEIGHT = 1350;
    /**
     * Player-facing level number, used for the title, saved progress and the next or retry stage;
     * real_level picks the picture data.
     */
    private int int_level = 1;

    private PictureGroup groupUp,groupDown;
    private VLabel lab_level;

    Texture textureUp,textureDown;

    TImage imageUp,imageDown;
    TImage hintNumImage;
    boolean isFinish = false;//游戏是否结束了
    int hintNum = 1;//提示次数

    Rectangle[] rectangles;//10个坐标
    /**
     * Entry i stays 0 until spot i is found, then onRight sets it to 1; the tap handler and
     * showSpotAnswer only act on zero entries.
     */
    int[] matched = new int[10];

    /**
     * The hint button requests a video ad only while this is false.
     */
    boolean hasRewarded = false;

    private int real_level;
    StageHead.SingleImage singleImage;

    public StageSpotGame(int int_level)
    {
        super(true, 720, 1350);

        stage = this;
        this.int_level = int_level;
        rectangles = new Rectangle[10];
        // Wraps the level into 1..max_diff_level, because a remainder of 0 is replaced by the
        // maximum: with a maximum of 120, level 121 gives 1 and level 240 gives 120.
        real_level = int_level % Settings.max_diff_level;
        if(real_level ==0)
        {
            real_level = Settings.max_diff_level;
        }
        // The image table is zero-based, so level 1 reads entry 0.
        singleImage = StageHead.allImage.images.image[real_level - 1];
        Gdx.app.log("current_level","----"+int_level+"---real_level--"+real_level);

        // Both checks only log and construction goes on; init still reads point[0] through
        // point[9].
        if(singleImage.id!=real_level){
            Gdx.app.log("error:"+int_level,"----ID不匹配");
        }

        if(singleImage.point.length!=10){
            Gdx.app.log("error:"+int_level,"----长度不匹配");
        }

    }

    ProgressGroup progressGroup;
    HeartsGroup heartsGroup;
    NinePatch ninePatch;
    Texture whitePoint;
    /**
     * Upper bound for zoomTo and scrolled; both also keep the scale at 1 or more.
     */
    private float zoom = 2;//最大放大倍数
    /**
     * Texture pixels to screen units, so the picture fills the 720-wide screen; a 1080-wide
     * texture gives about 0.667.
     */
    float scale;

    @Override
    public void init()
    {
        game.var3dListener.showBanner();

        game.getImage("images/menu_bg.jpg").setSize(WIDTH,HEIGHT).show(this);

        //标题

        lab_level = game.getLabel("第" + int_level + "关").setFontScale(.8f).setColor(Color.WHITE).setPosition(getWidth() / 2, 1308, Align.top).setAlignment(Align.center).show();

        // The back button returns to the menu screen and reports a pause to the platform listener.
        game.getButton("images/back.png").addClicAction().setPosition(20,1285).show().addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.playSound("sounds/click.mp3");

                game.setNewStage(new StageHead());
                game.var3dListener.gamePause(Settings.GAME_PAUSE,"diff");
            }
        });

        // Levels 1 to 5 start with one free hint; later levels start with none and can only get
        // one back through showHint.
        if(int_level<6)
        {
            hintNum=1;
        }
        else
        {
            hintNum=0;
        }

        this.upScissorGroup = new ScissorGroup();
        this.downScissorGroup = new ScissorGroup();

        // The pinch listener sits on the root, so a pinch anywhere on the screen scales both
        // pictures together.
        getRoot().addListener(new ActorGestureListener()
        {

            private float prefScale = 1;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Records the baseline for the pinch, so zoom is relative to the scale at touch
                // down. With prefScale 1.5 and fingers spreading from 100 to 200, the request is
                // 3, which zoomTo clamps to 2.
                prefScale = groupUp.getScaleX();
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance)
            {
                // zoomTo clamps the requested scale and pulls the pictures back inside their clip
                // areas.
                zoomTo(prefScale * distance / initialDistance);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

            }
        });


        stage.addActor(upScissorGroup);
        stage.addActor(downScissorGroup);

        //提示按钮
        new TImage(game.getTextureRegion("images/hint.png")).add(stage).pos(607,1281).isButton(actor -> {
            // With a hint left, the button spends it, refreshes the badge, reports it and reveals
            // the first unfound spot; with none, it asks for a video ad and passes this screen as
            // the callback.
            game.playSound("sounds/click.mp3");
            if(hintNum>0){
                hintNum--;
                changeHintImage();
                game.var3dListener.gamePause(Settings.GAME_HINT_DIFF,""+real_level);
                showSpotAnswer();
            }else {
                if(!hasRewarded){
                    game.var3dListener.playVideoAd(this);
                }

            }

        },1);

        //剩余提示次数

        hintNumImage = new TImage(game.getTextureRegion("images/prop"+hintNum+".png")).pos(650, 1277).disableTouch().add(stage);
        heartsGroup = new HeartsGroup();
        progressGroup = new ProgressGroup();
        stage.addActor(heartsGroup);
        stage.addActor(progressGroup);


        // Levels above 100 read from a second folder with the number shifted down by 100, so
        // real_level 105 loads lev2/lev_5.jpg and lev2/lev_5_d.jpg.
        if(real_level>100){
            textureUp = new Texture("lev2/lev_"+(real_level-100)+".jpg");
            textureDown = new Texture("lev2/lev_"+(real_level-100)+"_d.jpg");

        }else {
            textureUp = new Texture("lev/lev_" + real_level + ".jpg");
            textureDown = new Texture("lev/lev_" + real_level + "_d.jpg");

        }


        textureUp.setFilter(TextureFilter.Linear,TextureFilter.Linear);
        textureDown.setFilter(TextureFilter.Linear,TextureFilter.Linear);

        // Both pictures use the upper texture's width for scaling, so the lower one is expected to
        // share its size.
        scale = 720f / textureUp.getWidth();
        groupUp = new PictureGroup();
        imageUp = new TImage(textureUp).name("up").sizeScale(scale).add(groupUp);
        upScissorGroup.addActor(groupUp);
        groupUp.setSize(imageUp.width(),imageUp.height());
        // A centered origin makes scaling grow the picture about its middle, not its corner.
        groupUp.setOrigin(Align.center);

        this.upScissorGroup.setSize(imageUp.width(), imageUp.height());

        // Places the upper clip area at y = 1350 - 672 = 678; its culling area is its own bounds,
        // which ScissorGroup.draw turns into the clip rectangle.
        this.upScissorGroup.setPosition(0, (HEIGHT - 672));
        this.upScissorGroup.setCullingArea(new Rectangle(0, 0, this.upScissorGroup.getWidth(), this.upScissorGroup.getHeight()));

        groupDown = new PictureGroup();
        imageDown = new TImage(textureDown).name("down").sizeScale(scale).add(groupDown);

        downScissorGroup.addActor(groupDown);

        // Each listener gets the touched picture first and its partner second, so a pan on either
        // one moves both.
        groupUp.addListener(getInputListener(groupUp,groupDown));
        groupDown.addListener(getInputListener(groupDown,groupUp));

        groupDown.setSize(imageDown.getWidth(),imageDown.getHeight());
        groupDown.setOrigin(Align.center);

        this.downScissorGroup.setSize(imageDown.width(), imageDown.height());

        // The lower clip area starts 130 units above the bottom of the screen.
        this.downScissorGroup.setPosition(0, 130);
        this.downScissorGroup.setCullingArea(new Rectangle(0, 0, this.downScissorGroup.getWidth(), this.downScissorGroup.getHeight()));

        // Spots of levels up to 100 are stored on a different scale, so they use 0.7 of the
        // picture scale.
        float pointScale = scale*.7f;
        for(int i=0 ;i<10; i++)
        {

            // For levels above 100, the point is a top-left corner and size in texture pixels,
            // scaled straight into picture space.
            if(real_level>100){
                rectangles[i] = new Rectangle(singleImage.point[i].x * scale , singleImage.point[i].y * scale , singleImage.point[i].w * scale , singleImage.point[i].h * scale);
            }else {
                // Otherwise y is flipped against a height of 570 * scale and the point is treated
                // as a center: with scale 1 and point (100, 200, 50, 30) this gives x 70, y 430, w
                // 35, h 21, then a corner of (52.5, 419.5).
                rectangles[i] = new Rectangle(singleImage.point[i].x * pointScale, scale*570f-singleImage.point[i].y * pointScale , singleImage.point[i].w * pointScale , singleImage.point[i].h * pointScale);

                rectangles[i].setX(rectangles[i].x - rectangles[i].width / 2);
                rectangles[i].setY(rectangles[i].y - rectangles[i].height / 2);

            }

            // Widens small spots to a 40-unit tap target around the same center: continuing the
            // example, x becomes 50 and width 40, then y becomes 410 and height 40.
            if (rectangles[i].width < 40)
            {
                rectangles[i].x -= (40 - rectangles[i].width) / 2;
                rectangles[i].width = 40;
            }

            if (rectangles[i].height < 40)
            {
                rectangles[i].y -= (40 - rectangles[i].height) / 2;
                rectangles[i].height = 40;
            }
        }

        // A frame with 8-unit fixed borders, stretched over each found spot.
        ninePatch = new NinePatch(game.getTextureRegion("images/rect.png"),8,8,8,8);

        // A 1x1 white texture, stretched into 3-unit lines along the top and bottom edges of each
        // clip area.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        whitePoint = new Texture(pixmap);
        whitePoint.setFilter(TextureFilter.Nearest,TextureFilter.Nearest);
        pixmap.dispose();

        new TImage(whitePoint).size(WIDTH,3).pos(0,upScissorGroup.getY()-3).add(stage);
        new TImage(whitePoint).size(WIDTH,3).pos(0,upScissorGroup.getTop()).add(stage);

        new TImage(whitePoint).size(WIDTH,3).pos(0,downScissorGroup.getY()-3).add(stage);
        new TImage(whitePoint).size(WIDTH,3).pos(0,downScissorGroup.getTop()).add(stage);



    }

    /**
     * The parameters hide the fields of the same names, so inside this listener groupUp means the
     * touched picture and groupDown means the one that follows it.
     */
    private InputListener getInputListener(PictureGroup groupUp, PictureGroup groupDown)
    {
        return new InputListener(){
            private float prefX;
            private float prefY;

            private boolean isClick = false;
            private float startX, startY;

            private boolean isMove = false;
            private float prefScale;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Once the game is over, touches are still claimed but nothing is recorded, so no
                // pan or tap can start.
                if(isFinish)
                {
                    return true;
                }
                // Only the first finger can start a tap or a pan; a second finger cancels the tap,
                // so a pinch never counts as a guess.
                if (pointer == 0)
                {
                    isClick = true;
                    isMove = true;
                    startX = groupUp.getX();
                    startY = groupUp.getY();
                    prefScale = groupUp.getScaleX();

                    // x and y are in the picture's local space; prefX is not updated while
                    // dragging because the picture moves with the finger, and at scale 1 the
                    // grabbed point stays at prefX.
                    prefX = x;
                    prefY = y;

                } else
                {
                    isClick = false;
                }

                return true;
            }



            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                if(!isMove)return;
                if (pointer == 0)
                {
                    groupUp.moveBy(x - prefX,y - prefY);
                    // The partner copies the position instead of moving by the same amount, so the
                    // two pictures cannot drift apart.
                    groupDown.setPosition(groupUp.getX(),groupUp.getY());

                }else
                {
                    isMove = false;
                }
                // Runs on every drag step, so the picture never shows empty space inside its clip
                // area.
                limitPoint(groupUp,groupDown);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                isMove = false;
                limitPoint(groupUp,groupDown);


                if(isClick==false || pointer!=0)return;

                // A tap must leave the picture within 4 units of where it started; a 10-unit drag
                // counts as a pan, not a guess.
                if(Vector2.dst(groupUp.getX(),groupUp.getY(),startX,startY)>4)
                {
                    return;
                }

                // The finger itself must also stay within 4 local units of the touch-down point.
                if(Vector2.dst(x,y,prefX,prefY)>4)
                {
                    return;
                }

                // A pinch during the touch changes the scale, which also rules out a tap.
                if(prefScale!=groupUp.getScaleX())
                {
                    return;
                }

                if(isFinish)return;

                boolean error = true;


                // Rectangles are in the picture's local space, so the test holds at any pan or
                // zoom. A tap on an already-found spot only clears error, so it costs nothing;
                // with overlapping spots, the first unfound one wins.
                for(int i=0;i<10;i++)
                {
                    if(rectangles[i].contains(x,y))
                    {
                        error = false;
                        if(matched[i]==0)
                        {
                            // Every hit loads its own burst effect; PictureGroup draws it and
                            // disposes it when it completes.
                            ParticleEffect particleEffect = new ParticleEffect();
                            particleEffect.load(Gdx.files.internal("pop_star.p"), Gdx.files.internal("images"));
                            particleEffect.setPosition(x,y);
                            groupUp.addParticle(particleEffect);
                            particleEffect.start();
                            onRight(i);

                            break;
                        }
                    }
                }

                // A heart is lost only when the tap lies in no spot rectangle at all.
                if(error)
                {
                    onError(x,y);
                }



            }
        };
    }

    //把图片重新对齐到裁剪区域的边缘
    private void limitPoint(Group groupUp, Group groupDown)
    {
        // Positions are taken at the center in the clip area's local space, where 0 is the clip
        // area's left or bottom edge.
        float target_x = groupUp.getX(Align.center);
        float target_y = groupUp.getY(Align.center);

        // Uses scaleX for both sizes, which holds because every scaling call here is uniform.
        float half_width = groupUp.getWidth()*groupUp.getScaleX()/2f;
        float half_height = groupUp.getHeight()*groupUp.getScaleX()/2f;


        float left = target_x-half_width;
        float right = target_x+half_width;

        float bottom = target_y-half_height;
        float top = target_y+half_height;



        boolean isChange = false;
        // If the left edge has come inside the clip area, the picture is pushed so its left edge
        // sits at 0: width 720 at scale 2 gives half_width 720, so a center of 800 becomes 720.
        if(left > 0)
        {
            target_x = half_width;
            isChange = true;
        }
        else if(right < getFullWidth())
        {
            target_x = getFullWidth()-half_width;
            isChange = true;
        }
        else
        {
            target_x = groupUp.getX(Align.center);
        }


        // The vertical limit uses the upper clip area's height for both pictures, so the two clip
        // areas need the same height.
        if(bottom> 0)
        {
            target_y = half_height;
            isChange = true;

        }
        else if(top< upScissorGroup.getHeight())
        {
            target_y = upScissorGroup.getHeight()-half_height;
            isChange = true;

        }
        else
        {
            target_y = groupUp.getY(Align.center);
        }


        // Cancels any running actions on both pictures before a snap; a position that is already
        // inside the bounds is left unchanged.
        groupUp.clearActions();
        groupDown.clearActions();
        if(isChange)
        {
            groupUp.setPosition(target_x,target_y,Align.center);
            groupDown.setPosition(target_x,target_y,Align.center);
        }

    }

    /**
     * A dim layer 1.5 times the screen size covers the board, and the dialog is centered and
     * scaled in on top of it.
     */
    void showFinishWindow(boolean isSuccess)//判断游戏结果 胜利 失败
    {
        if(isSuccess)
        {
            game.playSound("sounds/success.mp3");
        }
        else {
            game.playSound("sounds/fail.mp3");
        }
        Group group = new Group();

        game.getImage(getFullWidth()*1.5f,getFullHeight()*1.5f,new Color(0,0,0,.4f)).setPosition(game.getCenterX(),game.getCenterY(),Align.center).show(group);

        Group gp = new Group();
        Actor actor = game.getImage("images/dialog_bg.png").show(gp);
        gp.setSize(actor.getWidth(),actor.getHeight());
        gp.setOrigin(Align.center);
        gp.setPosition(getWidth()/2, getHeight()/2,Align.center);

        setWindowScaleUpAction(gp);

        group.addActor(gp);
        addActor(group);


        if(isSuccess)
        {
            game.var3dListener.gamePause(Settings.GAME_PASS_DIFF,""+real_level);
            // Raising int_level here makes the next button open the following level. Saved
            // progress only moves forward, so replaying an old level never lowers it.
            int_level++;


            if(Settings.getCurrentDiffLevel(game)<int_level)
            {
                Settings.setCurrentDiffLevel(game,int_level);
            }

            game.getImage("images/word_success.png").setPosition(gp.getWidth()/2, 250,Align.bottom).show(gp);

            game.getImage("images/btn_menu.png").addClicAction().setPosition(gp.getWidth()/2-70, 50,Align.bottomRight).show(gp).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("sounds/click.mp3");

                    game.setNewStage(new StageHead());
                }
            });
            game.getImage("images/btn_next.png").addClicAction().setPosition(gp.getWidth()/2+70, 50,Align.bottomLeft).show(gp).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("sounds/click.mp3");
                    game.setNewStage(new StageSpotGame(int_level));
                }
            });

        }
        else
        {
            // The fail report sends int_level, while the pass report sends real_level.
            game.var3dListener.gamePause(Settings.GAME_FAIL_DIFF,""+int_level);
            game.getImage("images/word_fail.png").setPosition(gp.getWidth()/2, 250,Align.bottom).show(gp);

            game.getImage("images/btn_menu.png").addClicAction().setPosition(gp.getWidth()/2-70, 50,Align.bottomRight).show(gp).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("sounds/click.mp3");

                    game.setNewStage(new StageHead());
                }
            });

            // Retry rebuilds this screen with the unchanged level number.
            game.getImage("images/btn_retry.png").addClicAction().setPosition(gp.getWidth()/2+70, 50,Align.bottomLeft).show(gp).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound("sounds/click.mp3");

                    game.setNewStage(new StageSpotGame(int_level));
                }
            });
        }

    }

    /**
     * The actor is hidden, set to 0.1, shown, grown to 1.2 over 0.2 s, and then scaled back by 0.2
     * to 1.0 over 0.1 s.
     */
    public static void setWindowScaleUpAction(Actor actor)
    {
        actor.setVisible(false);
        actor.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.visible(true), Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));
    }

    @Override
    public void start()
    {

    }

    /**
     * Frees both pictures, the white texture and any burst effects that are still running;
     * finished effects were already disposed in PictureGroup.draw.
     */
    @Override
    public void dispose()
    {
        super.dispose();

        textureDown.dispose();
        textureUp.dispose();
        whitePoint.dispose();
        for(ParticleEffect particleEffect : groupUp.particleEffects) particleEffect.dispose();
        for(ParticleEffect particleEffect : groupDown.particleEffects) particleEffect.dispose();
    }

    @Override
    public void show()
    {

    }

    @Override
    public void back()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void changing(float changeX, float changeY) {

    }

    /**
     * Claims every key press without acting on it.
     */
    @Override
    public boolean keyDown(int keyCode) {
        return true;
    }

    @Override
    public void reStart()
    {

    }

    /**
     * Sets the hint count to one rather than adding to it, so repeated calls never give more than
     * a single hint.
     */
    @Override
    public void showHint()
    {
        hintNum = 1;
        changeHintImage();
    }

    /**
     * Resets the zoom to 1 so the whole picture is in view, then reveals the lowest-numbered
     * unfound spot; with all found, only the zoom changes.
     */
    public void showSpotAnswer()
    {
        zoomTo(1);

        for(int i=0;i<matched.length;i++){
            if(matched[i]==0){
                onRight(i);
                break;
            }
        }
    }

    /**
     * One cross on each picture rocks +30, -60 and +30 degrees, returning to 0 over 0.6 s, then
     * removes itself; the heart is taken right away.
     */
    public void onError(float x,float y)
    {
        game.playSound("sounds/wrong.mp3");
        new TImage(game.getTextureRegion("images/wrong.png")).origonCenter().pos(x,y,Align.center).add(groupUp).addAction(
                Actions.sequence(Actions.rotateBy(30,.15f),Actions.rotateBy(-60,.3f),Actions.rotateBy(30,.15f),Actions.removeActor())
        );

        new TImage(game.getTextureRegion("images/wrong.png")).origonCenter().pos(x,y,Align.center).add(groupDown).addAction(
                Actions.sequence(Actions.rotateBy(30,.15f),Actions.rotateBy(-60,.3f),Actions.rotateBy(30,.15f),Actions.removeActor())
        );

        heartsGroup.minusOne();
    }

    /**
     * Does not check matched itself; both callers only pass unfound spots, so progress counts each
     * spot once.
     */
    public void onRight(int i)
    {
        game.playSound("sounds/right.mp3");
        new TImage(ninePatch).size(rectangles[i].width,rectangles[i].height).pos(rectangles[i].x,rectangles[i].y).disableTouch().add(groupUp);

        new TImage(ninePatch).size(rectangles[i].width,rectangles[i].height).pos(rectangles[i].x,rectangles[i].y).disableTouch().add(groupDown);

        matched[i] = 1;
        progressGroup.addOne();

        //闪一下
        new ShineStar(i).add(groupUp);
        new ShineStar(i).add(groupDown);

    }

    private void changeHintImage()
    {
        hintNumImage.setDrawable(new TextureRegionDrawable(game.getTextureRegion("images/prop"+hintNum+".png")));
    }

    /**
     * Ten slots 48 units apart, lit in order as spots are found.
     */
    class ProgressGroup extends Group
    {
        TImage[] progressImages = new TImage[10];
        int progress = 0;
        public ProgressGroup()
        {
            for(int i=0; i<10; i++)
            {
                progressImages[i] = new TImage(game.getTextureRegion("images/progress0.png")).add(this).pos(i*48,0);
            }
            this.setPosition(20,1230);
        }

        public void addOne()
        {
            // The progress < 11 guard keeps the index within 0..9; the tenth spot lights the last
            // slot and schedules the win.
            progress++;

            if(progress<11)
            {
                progressImages[progress-1].setDrawable(game.getDrawable("images/progress1.png"));
            }

            if(progress>=10)
            {
                isFinish = true;
                // The action runs after the delay and returns true, so the window opens once.
                stage.addAction(Actions.delay(.5f, new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        showFinishWindow(true);
                        return true;
                    }
                }));

            }
        }
    }

    /**
     * Three hearts laid out from right to left: heart 0 at x 120 and heart 2 at x 0.
     */
    class HeartsGroup extends Group
    {
        Image[] hearts = new Image[3];
        int heartNum = 3;//剩余心形
        public HeartsGroup()
        {
            for(int i=0;i<3;i++)
            {
                hearts[i] = game.getImage("images/life_full.png").setPosition((2-i)*60,0).show(this);
            }
            setSize(180,10);
            setPosition(540,1225);

        }

        /**
         * Empties the first 3 - heartNum hearts, so losses spread from the right; after two misses
         * hearts 0 and 1 are empty, and the third miss ends the game.
         */
        public void minusOne()
        {
            heartNum--;
            for(int i=0;i<(3-heartNum);i++)
            {

                hearts[i].setDrawable(game.getDrawable("images/life_empty.png"));

            }

            if(heartNum<=0)
            {
                isFinish = true;
                stage.addAction(Actions.delay(.5f, new Action()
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
    }

    /**
     * Draws its children and then its burst effects inside the group's own transform, so an effect
     * started at local tap coordinates follows the picture through pan and zoom.
     */
    class PictureGroup extends Group
    {
        public PictureGroup()
        {

        }

        ArrayList<ParticleEffect> particleEffects = new ArrayList<>();


        public void addParticle(ParticleEffect particleEffect)
        {
            particleEffects.add(particleEffect);
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            applyTransform(batch, computeTransform());
            drawChildren(batch, parentAlpha);
            float delta = Gdx.graphics.getDeltaTime();
            // Walks backwards so that removing a finished effect does not skip the next one.
            for(int i=particleEffects.size()-1;i>=0;i--)
            {
                if(particleEffects.get(i).isComplete())
                {
                    // Each effect owns the textures that its load read, one set per found spot.
                    particleEffects.remove(i).dispose();
                }
                else
                {
                    // Caps the step at 1/30 s, so a long frame does not skip an effect ahead.
                    particleEffects.get(i).draw(batch,Math.min(delta,1/30f));
                }
            }
            resetTransform(batch);
        }
    }

    //封装裁剪结点
    class ScissorGroup extends Group
    {
        private final Rectangle scissorBounds = new Rectangle();

        public ScissorGroup()
        {
        }

        private Vector2 tmp = new Vector2();

        public Actor hit(float x, float y, boolean touchable) {
            // Children are tested from the top down and the group never returns itself, so a touch
            // on bare clip area hits nothing.
            if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;
            Actor[] children = getChildren().items;
            for (int i = getChildren().size - 1; i >= 0; i--) {
                Actor child = children[i];
                child.parentToLocalCoordinates(tmp.set(x, y));

                Actor hit = child.hit(tmp.x, tmp.y, touchable);
                if (hit != null) return hit;
            }
            return null;
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            applyTransform(batch, computeTransform());

          // Turns the culling area, through the batch's current transform, into a screen-space
          // clip rectangle.
          getStage().calculateScissors(getCullingArea(),scissorBounds);


            // When the clip rectangle is empty the push fails and nothing is drawn; the flush
            // before the pop makes the buffered sprites render while the clip is still active.
            if(ScissorStack.pushScissors(scissorBounds))
            {
                 drawChildren(batch, parentAlpha);
                 batch.flush();
                 ScissorStack.popScissors();
            }

            resetTransform(batch);
        }
    }

    ScissorGroup upScissorGroup,downScissorGroup;

    /**
     * Set to this in the constructor; the inner groups use it to queue the delayed finish window.
     */
    StageSpotGame stage;
    /**
     * Returns a 5x1 drawable filled with the given color; the caller owns the new texture, and
     * dispose does not free it.
     */
    public TextureRegionDrawable getDrawable(Color color)
    {
        Pixmap pixmap = new Pixmap(5, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        texture.setFilter(TextureFilter.Nearest,TextureFilter.Nearest);
        pixmap.dispose();

        return new TextureRegionDrawable(texture);
    }


    /**
     * Each wheel step changes the scale by 0.1 within 1..zoom; a scale of 1.95 zoomed in gives
     * 2.05, which is clamped to 2.
     */
    @Override
    public boolean scrolled(int amount)
    {
        if(amount>0)//缩小
        {
            groupUp.scaleBy(-.1f);
            groupDown.scaleBy(-.1f);

            if(groupUp.getScaleX()<1)
            {
                groupUp.setScale(1);
                groupDown.setScale(1);
            }
        }
        else
        {
            groupUp.scaleBy(.1f);
            groupDown.scaleBy(.1f);

            if(groupUp.getScaleX()>zoom)
            {
                groupUp.setScale(zoom);
                groupDown.setScale(zoom);

            }
        }

        limitPoint(groupUp,groupDown);
        return super.scrolled(amount);
    }

    /**
     * Clamps the requested scale into 1..zoom, so 0.8 becomes 1 and 3 becomes 2; the pictures are
     * then pulled back inside their clip areas.
     */
    public void zoomTo(float scaleX)
    {

            if(scaleX>zoom)
            {
                groupUp.setScale(zoom);
                groupDown.setScale(zoom);

            }else
            if(scaleX<1)
            {
                groupUp.setScale(1);
                groupDown.setScale(1);
            }else {
                groupUp.setScale(scaleX);
                groupDown.setScale(scaleX);

            }

        limitPoint(groupUp,groupDown);
    }

    /**
     * A star that keeps twinkling over spot index for as long as the screen lives, spinning once
     * every 3 seconds.
     */
    class ShineStar extends TImage
    {
        boolean isScaling = false;

        int index ;
        public ShineStar(int index)
        {
            super(game.getTextureRegion("images/star.png"));
            this.index = index;
            origonCenter().scale(0);
            addAction(Actions.forever(Actions.rotateBy(360,3)));
        }


        @Override
        public void act(float delta)
        {
            super.act(delta);

            // Each cycle picks a random point in the spot, grows to a random size between 0.3 and
            // 1 over 0.3 s, and shrinks to 0. The final action clears the flag, so the next act
            // starts a new cycle at a new point.
            if(!isScaling)
            {
                isScaling = true;

                setPosition(rectangles[index].x+ MathUtils.random() * rectangles[index].width, rectangles[index].y + MathUtils.random() * rectangles[index].height,Align.center);

                float random = MathUtils.random(.3f,1f);
                addAction(Actions.sequence(
                        Actions.scaleTo(random,random,.3f),
                        Actions.scaleTo(0,0,.3f),
                new Action() {
                    @Override
                    public boolean act(float delta)
                    {
                        isScaling = false;
                        return true;
                    }
                }));

            }
        }
    }
}
