import java.util.Vector;

/**
 * The game's level files in playing order.
 */
public class LevelList {
	private Vector levels;
	
	public LevelList() {
		levels = new Vector();
	}
	
	public void addLevel(String filename) {
		levels.add(new LevelRecord(filename));
	}
	
	public Vector getLevels() {
		return levels;
	}
}
