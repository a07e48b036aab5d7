/*
 * Shows one full-screen image loaded from the given file and keeps the title music running: update
 * starts it when none is loaded, and end stops it. Clicks go to the poster handler, which returns
 * to the menu.
 */
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GameStatePoster extends GameState {
	private InputHandlerPoster inputHandler;
	private SoundManager soundman;
	private BufferedImage img;
	private SoundManager sm;
	
	public GameStatePoster(Component observer, InputHandlerPoster inputHandler, String filename){
		super(observer, inputHandler);
		this.inputHandler = inputHandler;
		soundman = new SoundManager();
		img = ImageLoader.loadImage(filename);
		sm = new SoundManager();
	}
	
	public void end(){
		sm.stopMusic();
	}
	
	public void draw(Graphics2D g2){
		g2.drawImage(img, 0, 0, observer);
	}
	
	public void update(){
		// if no music is running, load and play it
		if (sm.getMusic() == null){
			sm.loadMusic("title_music.au");
			sm.playMusic();
		}
	}
}
