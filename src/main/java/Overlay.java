/*
 * Holds one character picture chosen by number and draws a screen-wide slice of it, with the frame
 * picking the slice: setType loads the image, setFrame picks the slice, and draw crops and paints
 * it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A character picture drawn over a screen. The type is the character number and picks the image
 * /img/C<type>.png; 0 means none. The frame is the expression, one SCREEN_WIDTH wide window of the
 * frames that lie side by side in that image.
 */
public class Overlay {
    private int type;
    private int frame;
    private Image image;

    /** Loads the picture of the given character type. */
    public void setType(int type) {
        this.type = type;
        try {
            // On failure no picture is kept, and draw draws nothing.
            image = null;
            image = Image.createImage(GameConfig.IMG_C_PREFIX + type + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /** Returns the type; 0 means no character is shown. */
    public int getState() {
        return type;
    }

    /** Goes back to type 0. */
    public void reset() {
        // Loads the type 0 picture like any other type, so draw shows nothing only when that load
        // fails.
        setType(0);
        frame = 0;
    }

    /** Draws the current frame's window at (x, y). */
    public void draw(Graphics g, int x, int y) {
        if (image != null) {
            // The slice starts at frame times SCREEN_WIDTH, so frame 2 reads from x = 2 *
            // SCREEN_WIDTH, SCREEN_WIDTH wide and the full image height.
            new SpriteDrawer(image, frame * GameConfig.SCREEN_WIDTH, 0, GameConfig.SCREEN_WIDTH,
                    image.getHeight(), 0).draw(g, x, y);
        }
    }
}
