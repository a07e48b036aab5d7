/**
 * One level file of the game. The level is loaded on demand and kept until released.
 */
public class LevelRecord {
	private String filename;
	private Level level;
	
	public LevelRecord(String filename) {
		this.filename = filename;
		level = null;
	}
	
	public void load() {
		level = new Level();
		level.readFromFile(filename);
	}
	
	public Level getLevel() {
		if (level == null) {
			load();
		}
		return level;
	}
	
	public void release() {
		level = null;
	}
}
