/*
 * Boots the real MIDlet in the headless emulator and waits until its canvas is current. It then
 * stops the MIDlet's loop and paints the canvas by hand. The pixel at (50, 35) must change from
 * the splash colour to the first menu item's colour within 18 frames.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The phone starts the real MIDlet, its canvas is current, the splash shows and the main
 * menu follows after the splash frames.
 */
public class StartTest {
	@Test(timeout = 30000)
	public void startShowsSplashThenMainMenu() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		Object current = null;
		// Polled every 10 ms; the 30-second timeout ends the wait if no canvas ever appears.
		while (current == null) {
			Thread.sleep(10);
			current = GameMIDlet.instance == null ? null : Display.getDisplay(GameMIDlet.instance).getCurrent();
		}
		// The MIDlet's own loop is stopped so that the frames below are counted here.
		GameMIDlet.instance.pauseApp();
		// Gives the stopped loop time to settle before frames are counted here.
		Thread.sleep(300);
		GameCanvas game = (GameCanvas) current;
		Image screen = Image.createImage(176, 204);
		game.paint(screen.getGraphics());
		assertEquals("splash", 0x1e286e, pixel(screen, 50, 35));
		for (int frame = 0; frame < 18 && pixel(screen, 50, 35) != 0xc8c83c; frame++) {
			game.paint(screen.getGraphics());
		}
		assertEquals("main menu's first item", 0xc8c83c, pixel(screen, 50, 35));
		assertEquals(0, pixel(screen, 0, 0));
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
