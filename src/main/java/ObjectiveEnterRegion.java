import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Met once a living player unit has stood inside the region; it stays met after that.
 */
public class ObjectiveEnterRegion extends Objective {
	private Rectangle region;
	private boolean entered;
	
	public ObjectiveEnterRegion(Rectangle region, String displayString) {
		super(displayString);
		this.region = region;
		entered = false;
	}
	
	public boolean test(Vector units) {
		ListIterator li = units.listIterator();
		while (li.hasNext() && !entered) {
			Unit uni = (Unit)li.next();
			if (uni.getOwner() == Unit.OWN_PLAYER && !uni.isDead() && region.contains(uni.getX(), uni.getY())) {
				entered = true;
			}
		}
		return entered;
	}
	
	public Rectangle getRegion() {
		return region;
	}
}
