/*
 * Menu input handler that owns three fixed buttons, stacked 60 pixels apart, and sends a click to
 * the first visible button whose rectangle contains it. Play advances the controller's level; help
 * and credits end the menu and switch to their own states. Every other mouse event only updates
 * the last event, which the menu state reads for hover shading.
 */
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ListIterator;
import java.util.Vector;

public class InputHandlerMenu extends InputHandler{
	private GameStateController control;
	private Vector buttons;
	private MouseEvent ms;
	
	public InputHandlerMenu(GameStateController control){
		this.control = control;
		
		buttons = new Vector();
		buttons.add(new InputButton(new Rectangle(200, 200, 150, 50), "How to play", "menu"));
		buttons.add(new InputButton(new Rectangle(200, 260, 150, 50), "Play", "menu"));
		buttons.add(new InputButton(new Rectangle(200, 320, 150, 50), "Credits", "menu"));
		
		// Resetting to -1 makes the next forwardLevel start at level 0, whether the menu is being
		// shown for the first time or reached again later.
		control.setCurrentLevel(-1);
	}
	
	public void processButtonClick(InputButton ib){
		if (ib.getGroup().compareTo("menu") == 0){
			// Button names are matched ignoring case, but the group must be exactly menu. Play
			// does not end the menu itself, because forwardLevel ends the current state.
			if (ib.getName().toLowerCase().compareTo("play")==0){
				// start with the first level
				control.forwardLevel();
			}
			else if (ib.getName().toLowerCase().compareTo("how to play") == 0){
				control.getCurrentState().end();
				control.switchState(new GameStateHelp(control.getObserver(), new InputHandlerHelp(control), control));
			}
			else if (ib.getName().toLowerCase().compareTo("credits") == 0){
				control.getCurrentState().end();
				control.switchState(new GameStatePoster(control.getObserver(), new InputHandlerPoster(control), "credits.jpg"));
			}
		}
	}
	
	public boolean checkButtons(){
		boolean clicked = false;
		ListIterator bi = buttons.listIterator();
		// The loop stops at the first hit, so where buttons overlap only the one earlier in the
		// list is triggered.
		while (bi.hasNext() && !clicked){
			InputButton ib = (InputButton)bi.next();
			if (ib.isVisible()){
				if (ms != null){
					if (ib.getRect().contains(ms.getX(), ms.getY())){
						// we've found the button, process its click
						processButtonClick(ib);
						clicked = true;
					}
				}
			}
		}
		return clicked;
	}
	
	public void mouseClicked(MouseEvent e){
		ms = e;
		checkButtons();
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
}
