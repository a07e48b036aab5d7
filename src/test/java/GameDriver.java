import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;

/**
 * Joins the game as GameApplet.init does, on a plain component in place of the applet (an applet
 * can't be made headless), and plays it with mouse and key events sent to the listeners that the
 * controller registered.
 */
public class GameDriver {
	public Canvas observer;
	public GameStateController control;
	
	public GameDriver() {
		observer = new Canvas();
		control = new GameStateController();
		control.setObserver(observer);
		control.addLevel("level1.lvl");
		control.addLevel("level2.lvl");
	}
	
	public void startIntro() {
		control.switchState(new GameStateMovie(observer, new Movie("intro"), new InputHandlerMovie(control), GameStateMovie.PA_MENU, control));
	}
	
	public void toMenu() {
		control.switchState(new GameStateMenu(observer, new InputHandlerMenu(control)));
	}
	
	/**
	 * Play from the title menu, then the click that resumes the paused level.
	 */
	public void playAndResume() {
		toMenu();
		click(275, 285);
		click(400, 200);
	}
	
	public GameStatePlayLevel playState() {
		return (GameStatePlayLevel)control.getCurrentState();
	}
	public InputHandlerPlayLevel handler() {
		return (InputHandlerPlayLevel)control.getCurrentState().getInputHandler();
	}
	public Level level() {
		return playState().getLevel();
	}
	
	public void mouse(int id, int x, int y, int modifiersEx, int clickCount, int button) {
		observer.dispatchEvent(new MouseEvent(observer, id, System.currentTimeMillis(), modifiersEx, x, y, clickCount, false, button));
	}
	
	public void click(int x, int y) {
		clickTimes(x, y, 1);
	}
	
	public void doubleClick(int x, int y) {
		clickTimes(x, y, 1);
		clickTimes(x, y, 2);
	}
	
	private void clickTimes(int x, int y, int count) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1_DOWN_MASK, count, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, count, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, 0, count, MouseEvent.BUTTON1);
	}
	
	public void rightDrag(int x1, int y1, int x2, int y2) {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1, MouseEvent.BUTTON3);
	}
	
	/**
	 * Key events reach a component only through the focus owner, which a headless run lacks, so
	 * the registered key listeners get them directly.
	 */
	public void type(char c) {
		KeyEvent e = new KeyEvent(observer, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
		KeyListener[] listeners = observer.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyTyped(e);
		}
	}
	
	/**
	 * Types a debug key whose prompts read these console lines.
	 */
	public void typeWithInput(char c, String lines) {
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		type(c);
	}
	
	/**
	 * Runs the game loop, as the applet's thread does, for about ms milliseconds.
	 */
	public void run(int ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}
	
	public void step() {
		control.update();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}
	
	public Unit unit(String creature) {
		for (int i = 0; i < level().getUnits().size(); i++) {
			Unit uni = (Unit)level().getUnits().get(i);
			if (uni.getCreature().compareTo(creature) == 0) {
				return uni;
			}
		}
		return null;
	}
}
