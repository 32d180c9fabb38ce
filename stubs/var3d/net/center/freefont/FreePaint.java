package var3d.net.center.freefont;

/**
 * Stand-in for the var3d framework's font description: the pixel size a font is made at.
 */
public class FreePaint {
    public final int size;

    public FreePaint(int size) {
        this.size = size;
    }
}
