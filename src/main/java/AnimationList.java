/*
 * Keeps animations in insertion order and finds one by an exact match on both creature and action,
 * using a linear scan.
 */
import java.util.ListIterator;
import java.util.Vector;

public class AnimationList {
	public Vector getAnis() {
		return anis;
	}

	public void setAnis(Vector anis) {
		this.anis = anis;
	}

	private Vector anis;
	
	public AnimationList(){
		anis = new Vector();
	}
	
	public void addAnimation(Animation ani){
		anis.add(ani);
	}
	
	/**
	 * When several animations match, the first one added is returned; when none matches, null is
	 * returned.
	 */
	public Animation getAniByName(String creature, String action){
		ListIterator li = anis.listIterator();
		Animation ani;
		
		while (li.hasNext()){
			ani = (Animation)li.next();
			if ((ani.getCreature().compareTo(creature) == 0) && (ani.getAction().compareTo(action) == 0)){
				return ani;
			}
		}
		return null;
	}
}
