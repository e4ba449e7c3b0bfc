/*
 * Walks the main menu by tapping keys and reads the menu's private fields to see which screen and
 * item are current. Without a save the cursor jumps from item 0 to item 2 and wraps between 0 and
 * 6. FIRE keeps a settings change, while the right soft key leaves without keeping it. Help, high
 * scores and credits page with UP and DOWN and go back to the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The main menu and the screens it opens. */
public class MenuTest extends GameTestCase {
	int cursor() throws Exception {
		return (Integer) menu("selectedIndex");
	}

	int screenState() throws Exception {
		return (Integer) menu("screenState");
	}

	@Test
	public void cursorWrapsAndSkipsLoadWithoutSave() throws Exception {
		// Eighteen frames end the splash with no key pressed.
		frames(18);
		assertEquals("the splash ends by itself", 2, screenState());
		press(DOWN);
		assertEquals(2, cursor());
		press(UP);
		assertEquals(0, cursor());
		press(UP);
		assertEquals(6, cursor());
		press(DOWN);
		assertEquals(0, cursor());
	}

	@Test
	public void settingsConfirmWithFireAndDiscardWithRightSoftKey() throws Exception {
		// The first FIRE ends the splash; DOWN and FIRE then open settings.
		press(FIRE, DOWN, FIRE);
		assertEquals(3, screenState());
		press(DOWN, RIGHT_SOFT);
		assertEquals(2, screenState());
		assertEquals(true, menu("soundOn"));
		assertEquals(0, menu("soundOption"));
		press(FIRE, DOWN, FIRE);
		assertEquals(2, screenState());
		assertEquals(false, menu("soundOn"));
	}

	@Test
	public void helpListPagesAndBack() throws Exception {
		press(FIRE, UP, UP, UP, UP, FIRE);
		assertEquals(4, screenState());
		press(FIRE);
		assertEquals("story", true, menu("helpOpen"));
		press(DOWN, DOWN);
		assertEquals(1, menu("textPage"));
		press(UP);
		assertEquals(0, menu("textPage"));
		// The right soft key leaves each help topic, DOWN and FIRE open the next one, and one DOWN
		// tests whether that topic has a second page.
		press(RIGHT_SOFT, DOWN, FIRE, DOWN);
		assertEquals("rules has one page", 0, menu("textPage"));
		press(RIGHT_SOFT, DOWN, FIRE, DOWN);
		assertEquals("controls", 1, menu("textPage"));
		press(RIGHT_SOFT, DOWN, FIRE);
		assertEquals("tools picture", 3, menu("helpPage"));
		frames(1);
		press(RIGHT_SOFT, RIGHT_SOFT);
		assertEquals(2, screenState());
	}

	@Test
	public void highScoresShowRanked() throws Exception {
		// Saved unsorted; saveScores ranks them before the menu reads them.
		new ScoreTable().saveScores(new int[] { 30, 500, 0, 70, 20 });
		press(FIRE, UP, UP, UP, FIRE);
		assertEquals(6, screenState());
		assertArrayEquals(new int[] { 500, 70, 30, 20, 0 }, (int[]) menu("scores"));
		frames(1);
		press(RIGHT_SOFT);
		assertEquals(2, screenState());
	}

	@Test
	public void creditsTurnTwoPages() throws Exception {
		press(FIRE, UP, UP, FIRE);
		assertEquals(7, screenState());
		assertEquals(0, menu("creditsPage"));
		press(DOWN);
		assertEquals(1, menu("creditsPage"));
		frames(1);
		press(UP);
		assertEquals(0, menu("creditsPage"));
		press(RIGHT_SOFT);
		assertEquals(2, screenState());
	}

	@Test(timeout = 5000)
	public void exitFromEitherMenuEndsTheLoop() throws Exception {
		press(FIRE, UP, FIRE);
		assertTrue(game.runLoop());
		// newGame is called by hand to reset the stores and the canvas within one test. The
		// timeout fails the test if runLoop does not return.
		newGame();
		play();
		press(LEFT_SOFT, UP, FIRE);
		assertTrue(game.runLoop());
	}
}
