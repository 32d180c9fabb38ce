/*
 * Each setter applies its change to the wrapped actor at once and returns this for chaining, and a
 * show call ends the chain by adding the actor to a group and returning the actor itself.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Stand-in for the var3d framework's chained actor builder, as VGame's get methods hand it out.
 */
public class UI<T extends Actor> {
    private final T actor;
    private final VGame game;

    UI(VGame game, T actor) {
        this.game = game;
        this.actor = actor;
    }

    public UI<T> setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public UI<T> setPosition(float x, float y, int align) {
        actor.setPosition(x, y, align);
        return this;
    }

    public UI<T> setSize(float width, float height) {
        actor.setSize(width, height);
        return this;
    }

    public UI<T> setSize(Actor other) {
        return setSize(other.getWidth(), other.getHeight());
    }

    public UI<T> setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    /** Labels only: scales the text, and the label takes its new size. */
    public UI<T> setFontScale(float scale) {
        ((Label) actor).setFontScale(scale);
        ((Layout) actor).pack();
        return this;
    }

    /** Labels only. */
    public UI<T> setAlignment(int align) {
        ((Label) actor).setAlignment(align);
        return this;
    }

    public UI<T> setVisible(boolean visible) {
        actor.setVisible(visible);
        return this;
    }

    public UI<T> setOrigin(int align) {
        actor.setOrigin(align);
        return this;
    }

    /** Press effect: shrinks a little about its centre while pressed. */
    public UI<T> addClicAction() {
        if (actor instanceof Group) ((Group) actor).setTransform(true);
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown is what makes the actor receive the matching
                // touchUp that restores its scale.
                actor.setOrigin(Align.center);
                actor.addAction(Actions.scaleTo(0.9f, 0.9f, 0.05f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                actor.addAction(Actions.scaleTo(1, 1, 0.05f));
            }
        });
        return this;
    }

    public UI<T> touchOff() {
        actor.setTouchable(Touchable.disabled);
        return this;
    }

    /** Adds the actor to the dialog being built, or else to the current stage. */
    public T show() {
        return show(game.showTarget());
    }

    public T show(Group group) {
        group.addActor(actor);
        return actor;
    }

    public T show(Stage stage) {
        return show(stage.getRoot());
    }

    public T getActor() {
        return actor;
    }
}
