package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Stand-in for the var3d framework's button: a scene2d Button drawn with one picture, made by
 * VGame.getButton.
 */
public class VButton extends Button {
    public VButton(Drawable up) {
        super(up);
    }
}
