/*
 * Holds every frame of one creature action as a grid indexed first by rotation step and then by
 * frame number, loaded from image files when constructed. The setters change only the stored
 * values and never resize or reload the grid.
 */
import java.awt.image.BufferedImage;

public class Animation {
	private BufferedImage frames[][];
	private String creature;
	private String action;
	private int count;
	private int dpr;
	
	public Animation(String creature, String action, int count, int dpr){
		this.count = count;
		this.dpr = dpr;
		this.creature = creature;
		this.action = action;
		// There is one row per rotation step of dpr degrees. With dpr 45 there are 360/45 = 8
		// rows, and row 2 loads files named creature_action_ani_90.gif.
		frames = new BufferedImage[360/dpr][count];
		
		for (int rot = 0; rot < 360/dpr; rot++){
			for (int ani = 0; ani < count; ani++){
				frames[rot][ani] = ImageLoader.loadImage(creature+"_"+action+"_"+ani+"_"+rot*dpr+".gif");
			}
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDpr() {
		return dpr;
	}

	public void setDpr(int dpr) {
		this.dpr = dpr;
	}

	public BufferedImage[][] getFrames() {
		return frames;
	}

	public void setFrames(BufferedImage[][] frames) {
		this.frames = frames;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCreature() {
		return creature;
	}

	public void setCreature(String creature) {
		this.creature = creature;
	}
}
