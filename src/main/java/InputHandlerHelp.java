/*
 * Input handler for the help pages. It holds the current page image, which the help state draws,
 * and stores each mouse event as the latest one. Clicks step through three pages, and the click
 * after the last page ends the help state and installs a new menu state through the controller.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class InputHandlerHelp extends InputHandler {
	private GameStateController control;
	private Vector buttons;
	private MouseEvent ms;
	private BufferedImage img;
	private int screen;
	
	public InputHandlerHelp(GameStateController control){
		this.control = control;
		screen = 0;
		img = ImageLoader.loadImage("help1.jpg");
	}
	
	// each click shows the next help screen, after the last one it returns to the menu
	public void mouseClicked(MouseEvent e){
		ms = e;
		// screen counts from 0, so successive clicks load help2.jpg and then help3.jpg. A click on
		// the third page, where screen is 2, leaves for the menu.
		if (screen < 2){
			screen++;
			img = ImageLoader.loadImage("help"+(screen+1)+".jpg");
		}
		else{
			control.getCurrentState().end();
			control.switchState(new GameStateMenu(control.getObserver(), new InputHandlerMenu(control)));
		}
	}
	public void mousePressed(MouseEvent e){
		ms = e;
	}
	public void mouseReleased(MouseEvent e){
		ms = e;
	}
	public void mouseEntered(MouseEvent e){
		ms = e;
	}
	public void mouseExited(MouseEvent e){
		ms = e;
	}
	public void mouseDragged(MouseEvent e){
		ms = e;
	}
	public void mouseMoved(MouseEvent e){
		ms = e;
	}
	public void keyTyped(KeyEvent arg0){
	}
	public void keyPressed(KeyEvent arg0){
	}
	public void keyReleased(KeyEvent arg0){
	}
	public Vector getButtons() {
		return buttons;
	}
	public void setButtons(Vector buttons) {
		this.buttons = buttons;
	}
	public MouseEvent getMs() {
		return ms;
	}
	public void setMs(MouseEvent ms) {
		this.ms = ms;
	}
	public BufferedImage getImg() {
		return img;
	}
	public void setImg(BufferedImage img) {
		this.img = img;
	}
}
