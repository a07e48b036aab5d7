/*
 * Builds a fresh Level and a UnitFactory over the level's shared unit vector, then adds zombies
 * owned by the player or the computer at chosen points and checks each objective's test against
 * that vector. Units made dead with setHealth(0) must not count, and the level's ObjectiveList is
 * checked for both completion and failure.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The objective kinds and the list that decides whether a level is won or lost.
 */
public class ObjectiveTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own level; add() puts
	 * units into the same vector the objectives are tested against.
	 */
	private Level level = new Level();
	private UnitFactory factory = new UnitFactory(level.getUnits(), level.getObMap(), level.getVp(), level.getAniList(), level.getPartman());
	private Vector units = level.getUnits();
	
	private Unit add(int owner, double x, double y) {
		Unit uni = factory.CreateZombie(owner, x, y);
		units.add(uni);
		return uni;
	}
	
	@Test
	public void enterRegionStaysMetOnceAPlayerUnitWasInside() {
		ObjectiveEnterRegion obj = new ObjectiveEnterRegion(new Rectangle(0, 0, 100, 100), "Enter");
		add(Unit.OWN_COMP, 50, 50);
		// A dead player unit inside the region must not count, so the objective stays unmet until
		// the live zombie moves in.
		add(Unit.OWN_PLAYER, 60, 60).setHealth(0);
		Unit zombie = add(Unit.OWN_PLAYER, 200, 200);
		assertFalse(obj.test(units));
		zombie.setX(50);
		zombie.setY(50);
		assertTrue(obj.test(units));
		// Moving back out leaves the objective met, so once satisfied it stays satisfied.
		zombie.setX(200);
		assertTrue(obj.test(units));
	}
	
	@Test
	public void allUnitsInRegionNeedsEveryLivingPlayerUnitInside() {
		ObjectiveAllUnitsInRegion obj = new ObjectiveAllUnitsInRegion(new Rectangle(0, 0, 100, 100), "Gather");
		// With no player units the objective is unmet, so an empty set does not count as all
		// inside.
		assertFalse(obj.test(units));
		add(Unit.OWN_COMP, 500, 500);
		add(Unit.OWN_PLAYER, 500, 500).setHealth(0);
		add(Unit.OWN_PLAYER, 50, 50);
		Unit out = add(Unit.OWN_PLAYER, 150, 50);
		assertFalse(obj.test(units));
		// x 90 puts the last live player unit inside the 0..100 box; the dead one at 500,500 and
		// the computer's unit are ignored.
		out.setX(90);
		assertTrue(obj.test(units));
	}
	
	@Test
	public void destroyAllEnemiesAndStayAlive() {
		ObjectiveDestroyAllEnemies destroy = new ObjectiveDestroyAllEnemies("Destroy");
		ObjectiveStayAlive alive = new ObjectiveStayAlive("Live");
		Unit enemy = add(Unit.OWN_COMP, 50, 50);
		Unit zombie = add(Unit.OWN_PLAYER, 60, 60);
		assertFalse(destroy.test(units));
		assertTrue(alive.test(units));
		enemy.setHealth(0);
		zombie.setHealth(0);
		assertTrue(destroy.test(units));
		assertFalse(alive.test(units));
	}
	
	@Test
	public void theListIsCompleteWhenEveryObjectiveIsMetAndFailsWithoutPlayerUnits() {
		ObjectiveList list = level.getObjList();
		Unit zombie = add(Unit.OWN_PLAYER, 60, 60);
		// An empty list is not complete, a met StayAlive completes it, and a bare Objective makes
		// it incomplete again.
		assertFalse(list.allComplete());
		list.addObjective(new ObjectiveStayAlive("Live"));
		assertTrue(list.allComplete());
		list.addObjective(new Objective());
		assertFalse(list.allComplete());
		assertFalse(list.failed());
		// Failure follows once the only player unit is dead.
		zombie.setHealth(0);
		assertTrue(list.failed());
	}
}
