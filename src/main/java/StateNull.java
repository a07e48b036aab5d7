/**
 * Idle state that zeroes the unit's heading length on each update.
 */
public class StateNull extends UnitState{

	public StateNull(Unit unit) {
		super(unit);
	}
	public void update() {
		unit.getHeading().setLength(0);
	}
	public String toString() {
		return "Stopped";
	}
}
