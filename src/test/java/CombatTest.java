/*
 * Tests combat in two ways: whole games played from the title menu through GameDriver, and a bare
 * Level whose UnitFactory builds units directly so that stances can be stepped one update at a
 * time. The factory shares the level's unit vector, obstacle map, viewport, animations and
 * particle manager, so a unit it makes and adds to level.getUnits() is seen by the stances under
 * test. JUnit makes a new instance for each test, so each test gets a fresh level.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Stances, attacks and the particles they leave.
 */
public class CombatTest {
	private Level level = new Level();
	private UnitFactory factory = new UnitFactory(level.getUnits(), level.getObMap(), level.getVp(), level.getAniList(), level.getPartman());
	
	@Test
	public void theRobotShootsATownfolkWithARayAndABurst() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Unit robot = game.unit("robot");
		Unit townfolk = game.unit("townfolk");
		// Steps the game until the townfolk first loses health, giving up after 8 seconds so that
		// a missed attack fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 8000;
		while (townfolk.getHealth() == townfolk.getMaxHealth() && System.currentTimeMillis() < end) {
			game.step();
		}
		// Health fell by exactly the robot's attack power, so exactly one hit landed before the
		// loop stopped.
		assertEquals(townfolk.getMaxHealth() - robot.getAttackPower(), townfolk.getHealth());
		Particle ray = null;
		int bursts = 0;
		// Sorts the live particles by drawing kind: 2 is a laser line and 0 a square, and the last
		// laser found is kept as the ray.
		for (int i = 0; i < game.level().getPartman().getParts().size(); i++) {
			Particle part = (Particle)game.level().getPartman().getParts().get(i);
			if (part.getType().getType() == 2) {
				ray = part;
			} else if (part.getType().getType() == 0) {
				bursts++;
			}
		}
		assertEquals(100, bursts);
		
		// the ray flies 100 px a frame and dies where the townfolk stood
		double distance = Math.sqrt(Math.pow(townfolk.getX() - robot.getX(), 2) + Math.pow(townfolk.getY() - robot.getY(), 2));
		// forward snaps onto the target once the distance left is at most the step length, so a
		// 250 px gap takes steps of 100, 100 and then a snap: 3 frames, which is ceil(250 / 100).
		int frames = 0;
		while (!ray.isDead()) {
			ray.forward();
			frames++;
		}
		assertEquals((int)Math.ceil(distance / 100), frames);
		assertEquals(townfolk.getX(), ray.getHeading().getOrigin().getX(), 0.001);
		assertEquals(townfolk.getY(), ray.getHeading().getOrigin().getY(), 0.001);
		
		// dead units leave the map
		townfolk.setHealth(0);
		// Removing dead units needs one update after health drops to 0.
		game.step();
		assertFalse(game.level().getUnits().contains(townfolk));
	}
	
	@Test
	public void aBurstLivesItsTypesLife() {
		ParticleType type = level.getPartman().getTypeByID(10);
		level.getPartman().spawnBurst(type, 100, 100, 5);
		Particle part = (Particle)level.getPartman().getParts().get(0);
		// isDead tests age > life, so after exactly life steps the particle is still alive and the
		// next step kills it; with a life of 20, step 21 is the first dead one.
		for (int i = 0; i < type.getLife(); i++) {
			part.forward();
		}
		assertFalse(part.isDead());
		part.forward();
		assertTrue(part.isDead());
	}
	
	@Test
	public void aGuardSensesAnEnemyAndPathsToIt() {
		Unit pirate = guard(factory.CreatePirate(Unit.OWN_PLAYER, 100, 100));
		Unit sailor = factory.CreateSailor(Unit.OWN_COMP, 600, 100);
		level.getUnits().add(sailor);
		// With the sailor 500 px away the guard stays idle; once the sailor is 200 px closer, the
		// next update must start a path toward it.
		pirate.getStance().update();
		assertTrue(pirate.getState().peek() instanceof StateNull);
		sailor.setX(400);
		pirate.getStance().update();
		assertTrue(pirate.getState().peek() instanceof StatePathfind);
	}
	
	@Test
	public void aGuardWhoseOrdersRanOutStillStrikes() {
		assertTrue(strikeWithNoOrders(guard(factory.CreatePirate(Unit.OWN_PLAYER, 100, 100))) instanceof StateAttack);
	}
	
	@Test
	public void anAttackerWhoseOrdersRanOutStillStrikes() {
		Unit pirate = factory.CreatePirate(Unit.OWN_PLAYER, 100, 100);
		pirate.setStance(new StanceAttack(pirate, level.getUnits(), level.getObMap(), level.getVp(), level.getPartman()));
		level.getUnits().add(pirate);
		assertTrue(strikeWithNoOrders(pirate) instanceof StateAttack);
	}
	
	/**
	 * The pirate locks onto a sailor, its states run out, and the sailor comes within reach.
	 */
	private Object strikeWithNoOrders(Unit pirate) {
		Unit sailor = factory.CreateSailor(Unit.OWN_COMP, 300, 100);
		level.getUnits().add(sailor);
		pirate.getStance().update();
		// Emptying the state stack is how the orders run out; the sailor then moves to 30 px from
		// the pirate, so the next update must push an attack rather than leave the stack empty.
		pirate.getState().clear();
		sailor.setX(130);
		pirate.getStance().update();
		return pirate.getState().peek();
	}
	
	private Unit guard(Unit uni) {
		// The guard is anchored at the unit's own spawn point.
		uni.setStance(new StanceGuard(uni, level.getUnits(), level.getObMap(), level.getVp(), level.getPartman(), uni.getHeading().getOrigin()));
		level.getUnits().add(uni);
		return uni;
	}
}
