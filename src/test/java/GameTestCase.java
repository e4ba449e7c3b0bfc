/*
 * Base class for the game tests. Before each test it empties both RMS stores, clears the payment
 * screen's instance by reflection and builds a fresh canvas. Time moves only when frames() paints,
 * so every test decides exactly how many frames pass. Subclasses use the helpers to tap keys, jump
 * to a stage or boss and read private fields, and forcedInt fixes the result of nextInt() until it
 * is set back to null.
 */
import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;

/**
 * Drives a GameCanvas on MicroEmulator's headless phone, in the test's own thread: one frame per
 * paint, keys through keyPressed and keyReleased. Every test starts on an empty RMS, a new
 * payment screen and a new canvas whose Random is seeded.
 */
public abstract class GameTestCase {
	/**
	 * Key codes passed straight to keyPressed. Digit and '#' keys are passed as their chars.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -21, RIGHT_SOFT = -22;

	static {
		// Runs once, before any test, so Image and RecordStore calls have the headless emulator
		// and an in-memory RMS behind them.
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system" });
	}

	GameCanvas game;
	/**
	 * Every frame paints into this 176 by 204 image, which pixel() reads back.
	 */
	Image screen = Image.createImage(176, 204);
	/** When set, the game's Random answers nextInt() with this value. */
	Integer forcedInt;

	@Before
	public void newGame() throws Exception {
		// Deleting a store that doesn't exist throws, and that is ignored.
		for (String store : new String[] { "LastLandInfo", "HighScores" }) {
			try {
				RecordStore.deleteRecordStore(store);
			} catch (Exception none) {
			}
		}
		set(PaymentMenu.class, null, "instance", null);
		newCanvas();
	}

	/** A new canvas on the same RMS, as after a restart of the phone. */
	void newCanvas() {
		game = new GameCanvas();
		// Seed 7 makes the rolls that aren't forced repeat from run to run.
		game.random = new Random(7) {
			public int nextInt() {
				return forcedInt != null ? forcedInt : super.nextInt();
			}
		};
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.paint(screen.getGraphics());
		}
	}

	void press(int... keys) {
		for (int key : keys) {
			// Each key is released right after its press. A held key needs keyPressed, frames and
			// keyReleased written out by hand.
			game.keyPressed(key);
			game.keyReleased(key);
		}
	}

	/** Ends the splash, starts a new game, loads it and skips the intro: play begins. */
	void play() {
		press(FIRE, FIRE);
		frames(11);
		press(LEFT_SOFT);
	}

	/** What a paid "01" does: the payment screen closes and this stage loads. */
	void loadStage(int stage) {
		// Sets level and state 1 before the payment screen gets key 21. Eleven frames then finish
		// loading, the same count a new game takes.
		game.level = stage;
		game.state = 1;
		PaymentMenu.getInstance().keyPressed(21);
		frames(11);
	}

	/** Scrolls the stage past its boss mark and pages the boss dialog: the boss fight begins. */
	void reachBoss() throws Exception {
		set(SceneBackground.class, game.stage, "scrollOffset", 20000);
		frames(41);
		// Stops as soon as the state leaves 11, and is capped at 20 presses so a dialog that never
		// closes cannot hang the test.
		for (int page = 0; page < 20 && game.state == 11; page++) {
			press(FIRE);
		}
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	Object menu(String name) throws Exception {
		return get(GameMenu.class, get(GameCanvas.class, game, "menu"), name);
	}

	Vector bullets() throws Exception {
		return (Vector) get(EntityList.class, game.bullets, "entities");
	}

	Vector tools() throws Exception {
		return (Vector) get(ShotList.class, game.tools, "tools");
	}

	Vector explosions() throws Exception {
		return (Vector) get(Explosions.class, game.explosions, "items");
	}

	static Object get(Class type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Class type, Object owner, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
