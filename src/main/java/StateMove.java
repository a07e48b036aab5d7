public class StateMove extends UnitState {
	private Point2D moveGoal;
	private int threshold;
	private boolean clip;
	public StateMove(Unit unit, Point2D moveGoal, int threshold, boolean clip) {
		super(unit);
		this.moveGoal = moveGoal;
		this.threshold = threshold;
		this.clip = clip;
		
	}
	public void update() {
		if (unit.getHeading().getLength() == 0) {
			// Speed is set only when the unit is stopped, capped at the remaining distance so the
			// step does not pass the goal.
			if (getDistanceToGoal() > unit.getSpeed()) {
				unit.getHeading().setLength(unit.getSpeed());
			} else {
				unit.getHeading().setLength(getDistanceToGoal());
			}
 		}
		unit.getHeading().setAngle(getAngleTowardsGoal());
		unit.forward(clip);
		
		if (getDistanceToGoal() <= threshold) {
			unit.getHeading().setLength(0);
			// On arrival the unit stops and takes angle 90, straight down in this y-down grid.
			unit.getHeading().setAngle(90);
			complete = true;
		}
	}
	
	
	public double getDistanceToGoal() {
		double bx = unit.getX();
		double by = unit.getY();
		double gx = moveGoal.getX();
		double gy = moveGoal.getY();
		double a = gx - bx;
		double b = gy - by;
		return Math.sqrt(a * a + b * b);
	}
	
	public float getAngleTowardsGoal() {
		double bx = unit.getX();
		double by = unit.getY();
		
		// Think of map as grid, which is zeroed at top left
		// corner. Goal is target.
		
		double gx = moveGoal.getX();
		double gy = moveGoal.getY();
		
		double a = gx - bx;
		double b = gy - by;
		double c = Math.sqrt(a * a + b * b);
		
		// Y is downwards, so take acos of whole px value.
		
		double ang = (Math.acos((gx - bx)/c)/Math.PI) * 180.0;
		
		// A goal below keeps 0 to 180, and a goal above is mirrored into 180 to 360, where 360 is
		// taken as 0, since the sprite has no row for it.
		if (gy >= by) {
			return (float)ang;
		} else {
			return (360.0f - (float)ang) % 360.0f;
		}
		
	}
	public Point2D getMoveGoal() {
		return moveGoal;
	}
	public void setMoveGoal(Point2D moveGoal) {
		this.moveGoal = moveGoal;
	}	
	public String toString() {
		return "Moving";
	}
}
