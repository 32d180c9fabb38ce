package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Stand-in for the var3d framework's dialog: a Group that VGame.showDialog builds once with
 * init() and then shows with show() each time, over the current stage.
 */
public abstract class VDialog extends Group {
    public VGame game = VGame.game;

    public abstract void init();

    public abstract void show();

    public abstract void start();

    public abstract void back();

    public abstract void pause();

    public abstract void resume();

    public abstract void reStart();

    /** The picture at its own size is the background, and the dialog takes that size. */
    public void setBackground(String path) {
        setBackground(new Image(game.getTextureRegion(path)));
    }

    /** A nine-patch of the given split, stretched to width by height. */
    public void setBackground(String path, float width, float height, int split) {
        Image bg = new Image(game.getNinePatch(path, split));
        bg.setSize(width, height);
        setBackground(bg);
    }

    private void setBackground(Image bg) {
        addActorAt(0, bg);
        setSize(bg.getWidth(), bg.getHeight());
    }
}
