import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * What a kind of particle looks like and how many frames it lives. type is the drawing kind: 0 a
 * square, 1 an image, 2 a laser line.
 */
public class ParticleType {
	private int ID;
	private int life;
	private Color color;
	private int type;
	private BufferedImage img;
	
	public ParticleType(int ID, int life, Color color, int type) {
		this.ID = ID;
		this.life = life;
		this.color = color;
		this.type = type;
		img = null;
	}
	
	public int getID() {
		return ID;
	}
	public int getLife() {
		return life;
	}
	public Color getColor() {
		return color;
	}
	public int getType() {
		return type;
	}
	public BufferedImage getImg() {
		return img;
	}
}
