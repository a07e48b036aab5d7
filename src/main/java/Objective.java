import java.util.Vector;

/**
 * A level goal with the text shown on the pause screen. This plain one is never met; the kinds
 * below override test.
 */
public class Objective {
	protected String displayString;
	
	public Objective() {
		this("");
	}
	
	public Objective(String displayString) {
		this.displayString = displayString;
	}
	
	/**
	 * Tells whether the objective is met for these units.
	 */
	public boolean test(Vector units) {
		return false;
	}
	
	public String getDisplayString() {
		return displayString;
	}
}
