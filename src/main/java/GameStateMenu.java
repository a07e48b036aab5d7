/*
 * Title menu state that paints a background image and the menu handler's buttons, drawing the
 * button under the last mouse event in a lighter shade. Title music starts on the first update and
 * stops on end.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ListIterator;

public class GameStateMenu extends GameState {
	private InputHandlerMenu inputHandler;
	private SoundManager soundman;
	private BufferedImage img;
	private SoundManager sm;
	
	public GameStateMenu(Component observer, InputHandlerMenu inputHandler){
		super(observer, inputHandler);
		this.inputHandler = inputHandler;
		soundman = new SoundManager();
		img = ImageLoader.loadImage("title.jpg");
		sm = new SoundManager();
	}
	
	public void end(){
		sm.stopMusic();
	}

	
	public void draw(Graphics2D g2){
		g2.drawImage(img, 0, 0, observer);
		drawButtons(g2);
	}
	
	/**
	 * The handler's last mouse event is shared state here. Until any event arrives it is null, and
	 * every visible button is drawn gray.
	 */
	public void drawButtons(Graphics2D g2){
		g2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		ListIterator bi = inputHandler.getButtons().listIterator();
		while (bi.hasNext()){
			InputButton ib = (InputButton)bi.next();
			if (ib.isVisible()){
				if ((inputHandler.getMs() != null) && (ib.getRect().contains(inputHandler.getMs().getX(), inputHandler.getMs().getY()))){
					g2.setColor(Color.LIGHT_GRAY);
				}
				else{
					g2.setColor(Color.gray);
				}
				g2.fillRect((int)ib.getRect().getX(), (int)ib.getRect().getY(), ib.getRect().width, ib.getRect().height);
				g2.setColor(Color.white);
				// A white outline one pixel inside, followed by a black outline on the rectangle's
				// edge, gives each button a raised border.
				g2.drawRect((int)ib.getRect().getX()+1, (int)ib.getRect().getY()+1, ib.getRect().width-1, ib.getRect().height-1);
				g2.setColor(Color.black);
				g2.drawRect((int)ib.getRect().getX(), (int)ib.getRect().getY(), ib.getRect().width, ib.getRect().height);
				if (ib instanceof InputIconButton){
					InputIconButton ico = (InputIconButton)ib;
					g2.drawImage(ico.getIcon(), (int)ib.getRect().getX(), (int)ib.getRect().getY(), observer);
				}
				else{
					// Centers the label on the assumption of about 6 pixels per character. A
					// 150-wide button at x 200 with a 4-letter label draws at 200+75-12 = 263, and
					// the baseline sits 5 pixels below the vertical middle.
					g2.drawString(ib.getLabel(), (int)(ib.getRect().getX()+ib.getRect().width/2-(ib.getLabel().length()*6/2)), (int)(ib.getRect().getY()+(ib.getRect().getHeight()/2+5)));
				}
			}
		}
	}
	
	public void update(){
		// if no music is running, load and play it
		if (sm.getMusic() == null){
			sm.loadMusic("title_music.au");
			sm.playMusic();
		}
	}
}
