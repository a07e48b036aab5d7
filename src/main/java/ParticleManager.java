import java.util.ListIterator;
import java.util.Vector;

/**
 * Holds the particle types and the live particles of a level. GameStatePlayLevel moves, draws and
 * removes the particles.
 */
public class ParticleManager {
	private SoundManager soundman;
	private Vector types;
	private Vector parts;
	
	public ParticleManager(SoundManager soundman) {
		this.soundman = soundman;
		types = new Vector();
		parts = new Vector();
	}
	
	public void addType(ParticleType type) {
		types.add(type);
	}
	
	public ParticleType getTypeByID(int ID) {
		ListIterator li = types.listIterator();
		while (li.hasNext()) {
			ParticleType type = (ParticleType)li.next();
			if (type.getID() == ID) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * One particle from x,y to the target at speed pixels per frame, trailing one step behind.
	 */
	public void spawnRay(ParticleType type, double x, double y, int speed, Point2D target) {
		Vector2D heading = new Vector2D();
		heading.setOrigin(new Point2D(x, y));
		heading.setAngle((float)(Math.atan2(target.getY() - y, target.getX() - x) / Math.PI * 180.0));
		heading.setLength(speed);
		parts.add(new Particle(type, heading, 1, speed, target));
		soundman.playClip("laser.au");
	}
	
	/**
	 * count particles at x,y, each off in a random direction at a few pixels per frame.
	 */
	public void spawnBurst(ParticleType type, double x, double y, int count) {
		for (int i = 0; i < count; i++) {
			Vector2D heading = new Vector2D();
			heading.setOrigin(new Point2D(x, y));
			heading.setAngle((float)(Math.random() * 360.0));
			heading.setLength(1.0 + Math.random() * 3.0);
			parts.add(new Particle(type, heading, 2 + (int)(Math.random() * 3), 0, null));
		}
	}
	
	public Vector getParts() {
		return parts;
	}
}
