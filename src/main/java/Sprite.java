/*
 * Tracks the frame that a creature's current action shows. changeAction looks the animation up by
 * creature and action and restarts at frame 0. animate steps the frame and wraps to 0 at the
 * animation's count. getImage picks row angle / getDpr, e.g. angle 90 with getDpr 45 gives row 2,
 * and takes the current frame in it.
 */
import java.awt.image.BufferedImage;

public class Sprite {

	private String currentCreature;
	private String currentAction;
	private Animation currentAnimation;
	private int aniCount;
	private AnimationList aniList;
	private long lastUpdate;
	public Sprite(AnimationList aniList, String currentCreature, String currentAction) {
		super();
		this.currentCreature = currentCreature;
		this.aniList = aniList;
		changeAction(currentAction);
	}
	public void changeAction(String action) {
		currentAction = action;
		aniCount = 0;
		currentAnimation = aniList.getAniByName(currentCreature, currentAction);
		lastUpdate = 0;
	}
	public BufferedImage getImage(int angle) {
		int dirIndex = angle/currentAnimation.getDpr();
		return currentAnimation.getFrames()[dirIndex][aniCount];
	}
	public void animate() {
		aniCount++;
		if (aniCount >= currentAnimation.getCount()) {
			aniCount = 0;
		}
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	
	
}
