/**
 * Contract for a unit state: update advances it, and isComplete reports whether it has finished.
 */
public interface StateInterface {
	public void update();

	public boolean isComplete();

	public boolean runToCompletion();

}
