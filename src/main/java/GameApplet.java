import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The game's start: an 800x600 applet that runs the intro movie, then the title menu. A game
 * thread updates the current state and repaints about every 20 ms; painting goes through an
 * off-screen image.
 */
public class GameApplet extends Applet implements Runnable {
	private GameStateController control;
	private Thread gameThread;
	private Image offscreen;
	
	public void init() {
		setSize(800, 600);
		control = new GameStateController();
		control.setObserver(this);
		control.addLevel("level1.lvl");
		control.addLevel("level2.lvl");
		control.switchState(new GameStateMovie(this, new Movie("intro"), new InputHandlerMovie(control), GameStateMovie.PA_MENU, control));
	}
	
	public void start() {
		gameThread = new Thread(this);
		gameThread.start();
	}
	
	public void stop() {
		gameThread = null;
	}
	
	public void run() {
		while (gameThread == Thread.currentThread()) {
			control.update();
			repaint();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paint(Graphics g) {
		if (offscreen == null) {
			offscreen = createImage(800, 600);
		}
		Graphics2D g2 = (Graphics2D)offscreen.getGraphics();
		control.getCurrentState().draw(g2);
		g2.dispose();
		g.drawImage(offscreen, 0, 0, this);
	}
	
	/**
	 * Does what a browser would: puts the applet in a window, starts it and gives it the keys.
	 */
	public static void main(String[] args) {
		Frame frame = new Frame("Zombies, Ninjas, Pirates and Robots");
		GameApplet applet = new GameApplet();
		frame.add(applet);
		applet.init();
		applet.setPreferredSize(new Dimension(800, 600));
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.start();
		applet.requestFocus();
	}
}
