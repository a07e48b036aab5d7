/*
 * Base game state whose draw, update and cleanup hooks do nothing until a subclass overrides them.
 * It carries the component to draw against, the input handler that the controller attaches as
 * listener, and a finished flag that the controller checks after each update.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics2D;

public class GameState {
	protected Component observer;
	protected InputHandler inputHandler;
	protected boolean finished;
	
	public InputHandler getInputHandler() {
		return inputHandler;
	}
	public void setInputHandler(InputHandler inputHandler) {
		this.inputHandler = inputHandler;
	}
	public Component getObserver() {
		return observer;
	}
	public void setObserver(Applet observer) {
		this.observer = observer;
	}
	public GameState(Component observer, InputHandler inputHandler){
		this.observer = observer;
		this.inputHandler = inputHandler;
		finished = false;
	}
	public void cleanup(){
	}
	/**
	 * Only sets the finished flag, so a subclass that overrides end without calling super leaves
	 * the flag false.
	 */
	public void end(){
		finished = true;
	}
	public void draw(Graphics2D g2){
	}
	public void update(){
	}
	public boolean isFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}  
}
