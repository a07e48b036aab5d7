/**
 * Completes on the first update more than duration milliseconds after construction; it changes
 * nothing else.
 */
public class StateWait extends UnitState{
	private long expires;
	public StateWait(Unit unit, int duration) {
		super(unit);
		expires = System.currentTimeMillis() + duration;
	}
	public void update() {
		if (System.currentTimeMillis() > expires) {
			complete = true;
		}
	}
	public String toString() {
		return "Waiting.";
	}
}
