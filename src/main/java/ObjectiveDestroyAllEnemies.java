import java.util.Vector;

/**
 * Met while no living enemy unit is left.
 */
public class ObjectiveDestroyAllEnemies extends Objective {
	public ObjectiveDestroyAllEnemies(String displayString) {
		super(displayString);
	}
	
	public boolean test(Vector units) {
		return !ObjectiveList.hasLiving(units, Unit.OWN_COMP);
	}
}
