import java.util.Vector;

/**
 * Met while the player has a living unit.
 */
public class ObjectiveStayAlive extends Objective {
	public ObjectiveStayAlive(String displayString) {
		super(displayString);
	}
	
	public boolean test(Vector units) {
		return ObjectiveList.hasLiving(units, Unit.OWN_PLAYER);
	}
}
