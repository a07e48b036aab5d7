/*
 * Help screen state that draws whatever page image its help input handler currently holds. It
 * keeps title music playing, starting it on the first update and stopping it in end.
 */
import java.awt.Component;
import java.awt.Graphics2D;

public class GameStateHelp extends GameState {
	private GameStateController control;
	private InputHandlerHelp in;
	private SoundManager sm;
	
	public GameStateHelp(Component observer, InputHandlerHelp inputHandler, GameStateController control){
		super(observer, inputHandler);
		in = inputHandler;
		this.control = control;
		sm = new SoundManager();
	}
	
	public void draw(Graphics2D g2){
		if (in.getImg() != null){
			g2.drawImage(in.getImg(), 0, 0, observer);
		}
	}
	
	/**
	 * Overrides end without setting finished, so the only effect is that the music stops.
	 */
	public void end(){
		sm.stopMusic();
	}
	
	public void update(){
		if (sm.getMusic() == null){
			sm.loadMusic("title_music.au");
			sm.playMusic();
		}
	}

	public GameStateController getControl() {
		return control;
	}

	public void setControl(GameStateController control) {
		this.control = control;
	}
}
