/**
 * Deals one hit after a delay: construction sets the hit time to now plus the unit's attack speed
 * in milliseconds. The first update at or after that time lowers the target's health by attack
 * power, draws a ray for robot or warmachine creatures and a burst at the target, then completes.
 */
public class StateAttack extends UnitState{
	private long attackTime;
	private Unit target;
	private ParticleManager partman;
	
	
	public StateAttack(Unit unit, Unit target, ParticleManager partman) {	
		super(unit);
		
		this.target = target;
		this.partman = partman;
		attackTime = System.currentTimeMillis() + unit.getAttackSpeed();
		
	}
	public void update() {
		if (System.currentTimeMillis() >= attackTime) {
			target.setHealth(target.getHealth() - unit.getAttackPower());
			
			if (unit.getCreature().compareTo("robot") == 0) {
				partman.spawnRay(partman.getTypeByID(0), unit.getX(), unit.getY(), 100, target.getHeading().getOrigin());
			} else if (unit.getCreature().compareTo("warmachine") == 0) {
				partman.spawnRay(partman.getTypeByID(1), unit.getX(), unit.getY(), 100, target.getHeading().getOrigin());
			}
			partman.spawnBurst(partman.getTypeByID(10), target.getX(), target.getY(), 100);
			
			complete = true;
		}
	}
	public String toString() {
		return "Attack";
	}
}
