import java.awt.Color;

/**
 * An on-screen notice that lasts duration seconds from its creation. Black unless a colour is
 * given.
 */
public class Message {
	private String message;
	private Color color;
	private long expires;
	
	public Message(String message, int duration) {
		this(message, duration, Color.black);
	}
	
	public Message(String message, int duration, Color color) {
		this.message = message;
		this.color = color;
		expires = System.currentTimeMillis() + duration * 1000L;
	}
	
	public boolean isDone() {
		return System.currentTimeMillis() >= expires;
	}
	public String getMessage() {
		return message;
	}
	public Color getColor() {
		return color;
	}
}
