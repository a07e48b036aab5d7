/*
 * Retreat stance whose update is empty, so it changes no unit states.
 */
import java.util.Vector;

public class StanceRetreat extends Stance {

	public StanceRetreat(Unit uni, Vector otherUnits, ObstacleMap obmap, Viewport vp, ParticleManager partman) {
		super(uni, otherUnits, obmap, vp, partman);
	}	
	public void update() {
		
	}
}
