/*
 * Checks the screens around the levels: the intro movie running itself to the menu, a click
 * cutting a movie pause short, hover highlighting drawn into an off-screen image, the music thread
 * ending when its file can't be read, and the help and credits screens returning to the menu on
 * clicks. The movie tests call control.update directly with real sleeps, as the applet's loop
 * does.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The intro movie, the title menu, the help screens and the credits poster.
 */
public class MenuTest {
	@Test
	public void introPlaysToItsEndThenTheMenuIsCurrent() {
		GameDriver game = new GameDriver();
		game.startIntro();
		// The 15 second cap makes a stuck movie fail the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!(game.control.getCurrentState() instanceof GameStateMenu) && System.currentTimeMillis() < end) {
			game.control.update();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		assertTrue(game.control.getCurrentState() instanceof GameStateMenu);
	}
	
	@Test
	public void aClickSkipsTheCurrentPause() {
		GameDriver game = new GameDriver();
		game.startIntro();
		GameStateMovie movie = (GameStateMovie)game.control.getCurrentState();
		// Updates until the movie's time lies in the future, which the next lines treat as a
		// pause: one more update keeps the frame, and a click moves it on by exactly one.
		while (movie.getTime() <= System.currentTimeMillis()) {
			game.control.update();
		}
		int frame = movie.getFrame();
		game.control.update();
		assertEquals(frame, movie.getFrame());
		game.click(400, 300);
		assertEquals(frame + 1, movie.getFrame());
	}
	
	@Test
	public void theButtonUnderTheMouseIsHighlighted() {
		GameDriver game = new GameDriver();
		game.toMenu();
		game.mouse(MouseEvent.MOUSE_MOVED, 275, 285, 0, 0, MouseEvent.NOBUTTON);
		// An RGB image lets the drawn pixels be read back: 210,270 lies in the hovered Play button
		// at 275,285, and 210,210 lies in the button above it, which is not hovered.
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		game.control.getCurrentState().draw(img.createGraphics());
		assertEquals(Color.LIGHT_GRAY.getRGB(), img.getRGB(210, 270));
		assertEquals(Color.gray.getRGB(), img.getRGB(210, 210));
	}
	
	@Test
	public void musicThatCantBeReadEndsItsThread() throws InterruptedException {
		SoundManager sm = new SoundManager();
		sm.loadMusic("missing.au");
		sm.playMusic();
		// The join is capped at 5 seconds so that a thread that never ends fails the test instead
		// of blocking it.
		sm.getMusic().join(5000);
		assertFalse(sm.getMusic().isAlive());
	}
	
	@Test
	public void howToPlayShowsThreeScreensThenTheMenu() {
		GameDriver game = new GameDriver();
		game.toMenu();
		// 275,225 is the How to Play button; the first two clicks stay on the help screens and the
		// third returns to the menu.
		game.click(275, 225);
		assertTrue(game.control.getCurrentState() instanceof GameStateHelp);
		game.click(400, 300);
		game.click(400, 300);
		assertTrue(game.control.getCurrentState() instanceof GameStateHelp);
		game.click(400, 300);
		assertTrue(game.control.getCurrentState() instanceof GameStateMenu);
	}
	
	@Test
	public void creditsShowThePosterAndAClickReturns() {
		GameDriver game = new GameDriver();
		game.toMenu();
		// 275,345 is the Credits button, which opens the same poster that ends the game.
		game.click(275, 345);
		assertTrue(game.control.getCurrentState() instanceof GameStatePoster);
		game.click(400, 300);
		assertTrue(game.control.getCurrentState() instanceof GameStateMenu);
	}
}
