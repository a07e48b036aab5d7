import java.util.ListIterator;
import java.util.Vector;

/**
 * A level's objectives, tested against the level's own unit vector.
 */
public class ObjectiveList {
	private Vector objectives;
	private Vector units;
	
	public ObjectiveList(Vector units) {
		this.units = units;
		objectives = new Vector();
	}
	
	public void addObjective(Objective obj) {
		objectives.add(obj);
	}
	
	/**
	 * An empty list is never complete, so a level without objectives plays on.
	 */
	public boolean allComplete() {
		if (objectives.isEmpty()) {
			return false;
		}
		ListIterator oi = objectives.listIterator();
		while (oi.hasNext()) {
			Objective obj = (Objective)oi.next();
			if (!obj.test(units)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The level is lost once the player has no living unit.
	 */
	public boolean failed() {
		return !hasLiving(units, Unit.OWN_PLAYER);
	}
	
	public static boolean hasLiving(Vector units, int owner) {
		ListIterator li = units.listIterator();
		while (li.hasNext()) {
			Unit uni = (Unit)li.next();
			if (uni.getOwner() == owner && !uni.isDead()) {
				return true;
			}
		}
		return false;
	}
	
	public Vector getObjectives() {
		return objectives;
	}
	public Vector getAllUnits() {
		return units;
	}
}
