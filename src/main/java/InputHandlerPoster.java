/*
 * Poster input handler: a click anywhere ends the current state, which stops its music, and
 * switches to a new menu. The menu handler's constructor resets the controller's level to -1, so a
 * later Play starts again from the first level.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class InputHandlerPoster extends InputHandler {
	private GameStateController control;
	private MouseEvent ms;

	public InputHandlerPoster(GameStateController control){
		this.control = control;
	}
	
	public void mouseClicked(MouseEvent e){
		ms = e;
		control.getCurrentState().end();
		control.switchState(new GameStateMenu(control.getObserver(), new InputHandlerMenu(control)));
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
	public MouseEvent getMs() {
		return ms;
	}
	public void setMs(MouseEvent ms) {
		this.ms = ms;
	}
}
