package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Stand-in for the var3d framework's stage. Its design area (the game's size, or the one given)
 * stays centred on screen; getWidth and getHeight give that design size, and getLeft, getTop,
 * getRight, getFullWidth and getFullHeight the whole visible area around it. With stretch the
 * design area is stretched to fill the screen, so the visible area is the design area.
 */
public abstract class VStage extends Stage {
    public VGame game = VGame.game;
    private final float designWidth, designHeight;

    public VStage() {
        this(false, (int) VGame.game.width, (int) VGame.game.height);
    }

    public VStage(boolean stretch, int width, int height) {
        super(stretch ? new StretchViewport(width, height) : new ExtendViewport(width, height), VGame.game.batch);
        designWidth = width;
        designHeight = height;
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public void resize(int screenWidth, int screenHeight) {
        getViewport().update(screenWidth, screenHeight);
        getCamera().position.set(designWidth / 2, designHeight / 2, 0);
        getCamera().update();
    }

    public abstract void init();

    public abstract void back();

    public abstract void changing(float progressX, float progressY);

    public abstract void reStart();

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void show();

    /** The picture stretched over the whole visible area, behind everything else. */
    public void setBackground(String path) {
        Image bg = new Image(game.getTextureRegion(path));
        bg.setBounds(getLeft(), getBottom(), getFullWidth(), getFullHeight());
        addActor(bg);
        bg.toBack();
    }

    @Override
    public float getWidth() {
        return designWidth;
    }

    @Override
    public float getHeight() {
        return designHeight;
    }

    public float getFullWidth() {
        return getViewport().getWorldWidth();
    }

    public float getFullHeight() {
        return getViewport().getWorldHeight();
    }

    public float getLeft() {
        return (designWidth - getFullWidth()) / 2;
    }

    public float getRight() {
        return getLeft() + getFullWidth();
    }

    public float getBottom() {
        return (designHeight - getFullHeight()) / 2;
    }

    public float getTop() {
        return getBottom() + getFullHeight();
    }

    /** The x at this fraction of the visible width, from its left edge. */
    public float getRateX(float rate) {
        return getLeft() + getFullWidth() * rate;
    }

    public float getRateY(float rate) {
        return getBottom() + getFullHeight() * rate;
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
            back();
            return true;
        }
        return super.keyDown(keyCode);
    }

    /** The wheel, one notch at a time: a positive amount is towards the user. */
    public boolean scrolled(int amount) {
        return super.scrolled(0, amount);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (amountY == 0) return super.scrolled(amountX, amountY);
        return scrolled((int) Math.signum(amountY));
    }
}
