import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * GameStateController.update: a won level leads to the next, a lost one starts again, and a new
 * game after the poster reads its levels anew.
 */
public class LevelFlowTest {
	private void kill(Level level, int owner) {
		for (int i = 0; i < level.getUnits().size(); i++) {
			Unit uni = (Unit)level.getUnits().get(i);
			if (uni.getOwner() == owner) {
				uni.setHealth(0);
			}
		}
	}
	
	private void moveAll(Level level, double x, double y) {
		for (int i = 0; i < level.getUnits().size(); i++) {
			Unit uni = (Unit)level.getUnits().get(i);
			if (uni.getOwner() == Unit.OWN_PLAYER) {
				uni.setX(x);
				uni.setY(y);
			}
		}
	}
	
	/**
	 * Play from the menu and win level 1: no enemy left and the bridge crossed.
	 */
	private void winStage1(GameDriver game) {
		game.playAndResume();
		kill(game.level(), Unit.OWN_COMP);
		game.unit("zombie").setX(1300);
		game.unit("zombie").setY(500);
		game.step();
		assertEquals(1, game.control.getCurrentLevel());
	}
	
	@Test
	public void wonLevelsLeadToTheNextAndTheLastToThePoster() {
		GameDriver game = new GameDriver();
		winStage1(game);
		assertTrue(game.level().getObjList().getObjectives().get(0) instanceof ObjectiveAllUnitsInRegion);
		assertTrue(game.handler().isPaused());
		
		game.click(400, 200);
		Level won = game.level();
		moveAll(won, 1300, 300);
		game.step();
		assertTrue(game.control.getCurrentState() instanceof GameStatePoster);
		game.click(400, 300);
		assertTrue(game.control.getCurrentState() instanceof GameStateMenu);
		assertEquals(-1, game.control.getCurrentLevel());
		
		// a new game's Stage 2 is read anew from its file
		winStage1(game);
		assertNotSame(won, game.level());
		assertEquals(7, game.level().getUnits().size());
		assertFalse(game.level().getObjList().allComplete());
		game.click(400, 200);
		assertFalse(game.handler().isPaused());
	}
	
	@Test
	public void aLostLevelIsReloadedFromItsFile() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Level lost = game.level();
		kill(lost, Unit.OWN_PLAYER);
		game.step();
		assertEquals(0, game.control.getCurrentLevel());
		assertNotSame(lost, game.level());
		assertEquals(7, game.level().getUnits().size());
		assertEquals(30, game.unit("zombie").getHealth());
	}
}
