/*
 * Plans a route on a Pathfinder thread. The first update starts the search from the unit's heading
 * origin. Each update then polls isComplete and, once it is true, queues a StateMove per path
 * point and completes. It also completes after 10 seconds, with no moves queued if the search
 * hasn't finished.
 */
import java.util.ListIterator;

public class StatePathfind extends UnitState {
	private Point2D moveGoal;
	private ObstacleMap obmap;
	private Viewport vp;
	private Pathfinder pf;
	private boolean started;
	private long expires;
	private int threshold;
	public StatePathfind(Unit unit, Point2D moveGoal, ObstacleMap obmap, Viewport vp, int threshold) {
		super(unit);
		this.moveGoal = moveGoal;
		this.obmap = obmap;
		this.vp = vp;
		
		started = false;
		
		expires = System.currentTimeMillis() + 10000;
		this.threshold = threshold;
	}
	public void update() {
		if (!complete) {
			if (!started) {
				started = true;
				pf = new Pathfinder(obmap, vp, unit.getHeading().getOrigin(), moveGoal);
				pf.setPriority(Thread.MIN_PRIORITY);
				pf.start();
			} 
			if (pf != null) {
				if (pf.isComplete()) {
					addPathStates();
					pf.setReleased(true);
					complete = true;
				}
			}
			if (System.currentTimeMillis() >= expires) {
				complete = true;
				
			}
		}
	}
	public void addPathStates() {
		ListIterator ri = pf.getResultPath().listIterator();
		while(ri.hasNext()) {
			Point2D np = (Point2D)ri.next();
			// Points come goal first; each move uses this state's threshold, with clip false.
			unit.addState(new StateMove(unit, np, threshold, false));
		}
	
	}
	public Point2D getMoveGoal() {
		return moveGoal;
	}
	public void setMoveGoal(Point2D moveGoal) {
		this.moveGoal = moveGoal;
	}
	public String toString() {
		return "Finding a path";
	}
}
