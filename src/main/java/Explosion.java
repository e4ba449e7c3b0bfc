/*
 * Plays a one-shot explosion from a shared strip of 38 by 38 frames, drifting down 3 pixels each
 * draw; save and load defer wholly to Motion.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Motion {
	private static Image explodeImage;

	public Explosion() {}

	public Explosion(int x, int y) {
		flag = true;
		this.x = x;
		this.y = y;
		resetCount();
		this.startX = 38;
		this.startY = 38;
	}

	public final void save(DataOutputStream os) {
		super.save(os);
	}

	public final void load(DataInputStream is) {
		super.load(is);
	}

	public static void loadImage() {
		if (explodeImage == null) {
			explodeImage = Gfx.loadImage("/images/explode.png");
		}
	}

	public void draw(Graphics g) {
		// Source x is startX * count, so count picks the frame; flag clears once count reaches 6.
		Gfx.drawImageClip(g, explodeImage, x, y-startY, startX*count, 0, startX, startY);
		y += 3;
		if (count >= 6) {
			flag = false;
		}
		advance(7);
	}
}
