/*
 * Draws a w-by-h window of an image at a screen point, with a Sprite transform applied.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteDrawer {
	private Image image;
	private int refX, refY;
	private int w, h;
	private int transform;

	public SpriteDrawer(Image image, int refX, int refY, int width, int height,
			int directTrans) {
		this.image = image;
		this.refX = refX;
		this.refY = refY;
		this.w = width;
		this.h = height;
		this.transform = directTrans;
	}

	public void draw(Graphics g, int dx, int dy) {
		Sprite sprite = new Sprite(image);
		sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
		// Offsetting by refX and refY puts image point (refX, refY) at (dx, dy), and the clip
		// below keeps only the w-by-h area from there.
		sprite.setPosition(dx - refX, dy - refY);
		sprite.setTransform(transform);
		g.setClip(dx, dy, w, h);
		sprite.paint(g);
		g.setClip(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
	}
}
