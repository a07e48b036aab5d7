import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Met while the player has living units and every one of them is inside the region.
 */
public class ObjectiveAllUnitsInRegion extends Objective {
	private Rectangle region;
	
	public ObjectiveAllUnitsInRegion(Rectangle region, String displayString) {
		super(displayString);
		this.region = region;
	}
	
	public boolean test(Vector units) {
		boolean anyInside = false;
		ListIterator li = units.listIterator();
		while (li.hasNext()) {
			Unit uni = (Unit)li.next();
			if (uni.getOwner() == Unit.OWN_PLAYER && !uni.isDead()) {
				if (!region.contains(uni.getX(), uni.getY())) {
					return false;
				}
				anyInside = true;
			}
		}
		return anyInside;
	}
	
	public Rectangle getRegion() {
		return region;
	}
}
