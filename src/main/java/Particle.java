/**
 * One moving particle. The heading holds its position, direction in degrees and the pixels it
 * moves per frame. A ray has a target and dies on reaching it; any particle dies once it is older
 * than its type's life.
 */
public class Particle {
	private Vector2D heading;
	private ParticleType type;
	private int scale;
	private int sscale;
	private int age;
	private Point2D target;
	private boolean reached;
	
	public Particle(ParticleType type, Vector2D heading, int scale, int sscale, Point2D target) {
		this.type = type;
		this.heading = heading;
		this.scale = scale;
		this.sscale = sscale;
		this.target = target;
		age = 0;
		reached = false;
	}
	
	/**
	 * One step along the heading; a ray's last step ends on its target.
	 */
	public void forward() {
		age++;
		if (target != null && getDistanceToTarget() <= heading.getLength()) {
			heading.setOrigin(new Point2D(target.getX(), target.getY()));
			reached = true;
		} else {
			heading.setOrigin(heading.extendVector(heading.getLength()));
		}
	}
	
	public double getDistanceToTarget() {
		double a = target.getX() - heading.getOrigin().getX();
		double b = target.getY() - heading.getOrigin().getY();
		return Math.sqrt(a * a + b * b);
	}
	
	public boolean isDead() {
		return reached || age > type.getLife();
	}
	
	public Vector2D getHeading() {
		return heading;
	}
	public ParticleType getType() {
		return type;
	}
	public int getScale() {
		return scale;
	}
	public int getSscale() {
		return sscale;
	}
}
