/*
 * Plays a scripted list of movie actions one at a time. Each action sets the image, the caption
 * text or the caption color, clears the screen, or pauses until a deadline. update moves to the
 * next action once the deadline has passed, and after the last action it carries out the post
 * action chosen at construction, handing control back to the controller. The movie input handler
 * shares this object and can skip a pause by zeroing the deadline.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GameStateMovie extends GameState {
	private Movie movie;
	private BufferedImage img;
	private String text;
	private Color color;
	private int frame;
	private long time;
	/**
	 * Holds one of the PA_ constants; any other value does nothing when the movie ends.
	 */
	private int postAction;
	private GameStateController control;
	
	public static final int PA_NOTHING = 0;
	public static final int PA_LEVEL_UP = 1;
	public static final int PA_LEVEL_RELOAD = 2;
	public static final int PA_WIN = 3;
	public static final int PA_MENU = 4;
	
	public GameStateMovie(Component observer, Movie movie, InputHandlerMovie inputHandler, int postAction, GameStateController control){
		super(observer, inputHandler);
		inputHandler.setGsm(this);
		img = null;
		text = "";
		color = Color.BLACK;
		time = 0;
		frame = 0;
		this.movie = movie;
		// load the first frame right here
		processFrame((MovieAction)movie.getActions().get(0));
		this.postAction = postAction;
		this.control = control;
	}
	
	public void draw(Graphics2D g2){
		// draw the frame in question
		if (img != null){
			g2.drawImage(img, 0, 0, observer);
		}
		else{
			g2.setColor(Color.black);
			// With no image, the whole 800 by 600 area is cleared to black.
			g2.fillRect(0, 0, 800, 600);
		}
		if (text.compareTo("") != 0){
			// set the color and draw the text
			g2.setColor(color);
			g2.setFont(new Font("Monospaced", Font.BOLD, 32));
			// Centers the caption by roughly 18 pixels per character. Ten characters draw at 400 -
			// 5*18 = 310, and for odd lengths the integer division rounds half the length down.
			g2.drawString(text, 400-((text.length()/2)*18), 550);
		}
		
		
	}

	/**
	 * Action names and color names are compared ignoring case. An unknown color falls back to
	 * black, and an unknown action changes nothing.
	 */
	public void processFrame(MovieAction ma){
		if (ma.getAction().toLowerCase().compareTo("image") == 0){
			img = ImageLoader.loadImage(ma.getParameter());
		}
		else if (ma.getAction().toLowerCase().compareTo("text") == 0){
			text = ma.getParameter();
		}
		else if (ma.getAction().toLowerCase().compareTo("color") == 0){
			if (ma.getParameter().toLowerCase().compareTo("black") == 0){
				color = Color.black;
			}
			else if (ma.getParameter().toLowerCase().compareTo("white") == 0){
				color = Color.white;
			}
			else if (ma.getParameter().toLowerCase().compareTo("red") == 0){
				color = Color.red;
			}
			else if (ma.getParameter().toLowerCase().compareTo("green") == 0){
				color = Color.green;
			}
			else if (ma.getParameter().toLowerCase().compareTo("blue") == 0){
				color = Color.blue;
			}
			else if (ma.getParameter().toLowerCase().compareTo("yellow") == 0){
				color = Color.yellow;
			}
			else if (ma.getParameter().toLowerCase().compareTo("magenta") == 0){
				color = Color.magenta;
			}
			else if (ma.getParameter().toLowerCase().compareTo("orange") == 0){
				color = Color.orange;
			}
			else if (ma.getParameter().toLowerCase().compareTo("gray") == 0){
				color = Color.gray;
			}
			else{
				color = Color.black;
			}

		}
		else if (ma.getAction().toLowerCase().compareTo("pause") == 0){
			// The parameter is a delay in milliseconds, so pause 2000 holds the current frame for
			// two seconds. A non-numeric value throws NumberFormatException.
			time = System.currentTimeMillis() + Integer.parseInt(ma.getParameter());
		}
		else if (ma.getAction().toLowerCase().compareTo("clear") == 0){
			img = null;
			text = "";
		}
	}
	
	public void update(){
		// Only one action is processed per tick, so each action without a pause still takes one
		// update.
		if (System.currentTimeMillis() >= time){
			frame++;
			if (frame < movie.getActions().size()){
				// process the next frame
				processFrame((MovieAction)movie.getActions().get(frame));
			}
			else{
				// movie is over, carry out the post action
				switch (postAction){
					case GameStateMovie.PA_NOTHING: break;
					case GameStateMovie.PA_LEVEL_UP: control.forwardLevel(); break; 
					case GameStateMovie.PA_LEVEL_RELOAD: control.reloadLevel(); break;
					case GameStateMovie.PA_WIN:
						this.control.switchState(new GameStatePoster(this.observer, new InputHandlerPoster(this.control), "congrads.jpg"));
						break;
					case GameStateMovie.PA_MENU: 
						this.control.switchState(new GameStateMenu(this.observer, new InputHandlerMenu(this.control))); 
						break;
				}
			}
		}
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public GameStateController getControl() {
		return control;
	}

	public void setControl(GameStateController control) {
		this.control = control;
	}

	public int getPostAction() {
		return postAction;
	}

	public void setPostAction(int postAction) {
		this.postAction = postAction;
	}
}
