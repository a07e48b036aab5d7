/*
 * Base for unit behaviours: holds the unit it steers, the other units, the obstacle map, the
 * viewport and the particle manager, all set at construction. Subclasses override update to queue
 * states on the unit.
 */
import java.util.Vector;

public class Stance {
	protected Unit uni;
	protected Vector otherUnits;
	protected ObstacleMap obmap;
	protected Viewport vp;
	protected ParticleManager partman;
	public Stance(Unit uni, Vector otherUnits, ObstacleMap obmap, Viewport vp, ParticleManager partman) {
		super();
		this.uni = uni;
		this.otherUnits = otherUnits;
		this.obmap = obmap;
		this.vp = vp;
		this.partman = partman;
	}
	/**
	 * Empty default, so a stance that doesn't override it leaves the unit's states alone.
	 */
	public void update() {
		
	}
	public ObstacleMap getObmap() {
		return obmap;
	}
	public void setObmap(ObstacleMap obmap) {
		this.obmap = obmap;
	}
	public Vector getOtherUnits() {
		return otherUnits;
	}
	public void setOtherUnits(Vector otherUnits) {
		this.otherUnits = otherUnits;
	}
	public ParticleManager getPartman() {
		return partman;
	}
	public void setPartman(ParticleManager partman) {
		this.partman = partman;
	}
	public Unit getUni() {
		return uni;
	}
	public void setUni(Unit uni) {
		this.uni = uni;
	}
	public Viewport getVp() {
		return vp;
	}
	public void setVp(Viewport vp) {
		this.vp = vp;
	}
	
	
}
