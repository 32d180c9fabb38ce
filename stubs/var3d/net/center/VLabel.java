package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Stand-in for the var3d framework's label: a scene2d Label made by VGame.getLabel.
 */
public class VLabel extends Label {
    public VLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }
}
