/*
 * Movie input handler that lets a click skip the current pause. The movie state registers itself
 * through setGsm in its constructor, and that must happen before any click arrives.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class InputHandlerMovie extends InputHandler {
	private GameStateController control;
	private GameStateMovie gsm;
	private MouseEvent ms;
	
	public InputHandlerMovie(GameStateController control){
		this.control = control;
		
	}
	
	public void mouseClicked(MouseEvent e){
		// move to the next frame, that's all.
		ms = e;
		// Zeroing the deadline makes the forced update advance one action, or run the post action
		// when the last action is showing. Once frame reaches the action count, further clicks do
		// nothing.
		if (gsm.getFrame() < gsm.getMovie().getActions().size()){
			gsm.setTime(0);
			gsm.update();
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
	public MouseEvent getMs() {
		return ms;
	}
	public void setMs(MouseEvent ms) {
		this.ms = ms;
	}

	public GameStateMovie getGsm() {
		return gsm;
	}

	public void setGsm(GameStateMovie gsm) {
		this.gsm = gsm;
	}
}
