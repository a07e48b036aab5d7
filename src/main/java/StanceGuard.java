/*
 * Defends a base point. While idle, update takes the first living enemy within sense radius,
 * clears the unit's states and queues a path search to it. While engaged it queues an attack in
 * range or a direct move within 50. When the target dies or is null it clears states and queues a
 * path search back to basePoint.
 */
import java.util.ListIterator;
import java.util.Vector;

public class StanceGuard extends Stance {
	private Point2D basePoint;
	private boolean attacking;
	private Unit target;
	public StanceGuard(Unit uni, Vector otherUnits, ObstacleMap obmap, Viewport vp, ParticleManager partman, Point2D basePoint) {
		super(uni, otherUnits, obmap, vp, partman);
		this.basePoint = basePoint;
		attacking = false;
	}
	public void update() {
		// This branch also runs while the unit walks home, so an enemy coming into range cuts the
		// return short.
		if (!attacking) {
			Unit closest = getCloseUnit(uni.getSenseRadius());
			if (closest != null) {
				if (!closest.isDead()) {
					target = closest;
					attacking = true;
					uni.clearStates();
					uni.addState(new StatePathfind(uni, target.getHeading().getOrigin(), obmap, vp, 30));
					
				}
			}
		} else {
			if (target != null) {
				if (!target.isDead()) {
					double distanceToTarget = getDistanceTo(target);
					if (distanceToTarget < uni.getAttackRange()) {
						// An attack is queued when no attack is on top, an empty state list included.
						if (uni.getState().isEmpty() || uni.getState().peek() instanceof StateAttack == false) {
							uni.addState(new StateAttack(uni, target, partman));
						}
						
					} else if (distanceToTarget <= 50.0){
						// Between attack range and 50 it moves directly at the target, unless a move
						// is already on top. Farther away nothing new is queued.
						if (uni.getState().isEmpty() || uni.getState().peek() instanceof StateMove == false) {
							uni.addState(new StateMove(uni, target.getHeading().getOrigin(), 20, true));
						}
					}
				} else {
					attacking = false;
					uni.clearStates();
					// The walk home stops within 10 of each path point, finer than the 30 used
					// toward an enemy.
					uni.addState(new StatePathfind(uni, basePoint, obmap, vp, 10));
					target = null;
				}
			} else {
				attacking = false;
				uni.clearStates();
				uni.addState(new StatePathfind(uni, basePoint, obmap, vp, 10));
				target = null;
			}
		}
	}
	
	/**
	 * First match in list order, not the nearest; null when none.
	 */
	public Unit getCloseUnit(int radius) {
		Unit ru = null;
		
		ListIterator li = otherUnits.listIterator();
		while(li.hasNext()) {
			Unit ouni = (Unit)li.next();
			if (ouni.getOwner() != uni.getOwner() && !ouni.isDead()) {
				double nd = getDistanceTo(ouni);
				if (nd <= radius) {
					ru = ouni;
					break;
				}
			
			}
		}
		
		
		
		return ru;
	}
	
	/**
	 * Straight-line distance between the two units' positions.
	 */
	public double getDistanceTo(Unit ua) {
		double bx = uni.getX();
		double by = uni.getY();
		double gx = ua.getX();
		double gy = ua.getY();
		double a = gx - bx;
		double b = gy - by;
		return Math.sqrt(a * a + b * b);
	}
	
	
	public Point2D getBasePoint() {
		return basePoint;
	}
	public void setBasePoint(Point2D basePoint) {
		this.basePoint = basePoint;
	}
	
	
	
}
