/*
 * A stance whose update does nothing, leaving the unit's states untouched.
 */
import java.util.Vector;

public class StanceNull extends Stance {

	public StanceNull(Unit uni, Vector otherUnits, ObstacleMap obmap, Viewport vp, ParticleManager partman) {
		super(uni, otherUnits, obmap, vp, partman);
	}
	public void update() {
		return;
	}
}
