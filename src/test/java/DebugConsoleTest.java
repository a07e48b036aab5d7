/*
 * Drives the debug keys on level 1 through GameDriver, typing each key with debug mode off and
 * then on; for keys that prompt on the console, typeWithInput feeds the answers through System.in.
 * One test walks through killing, spawning, adding and removing objectives, painting terrain and
 * skipping levels in that order, so each step relies on the level state the earlier steps left.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The console level editor behind the ~ key.
 */
public class DebugConsoleTest {
	@Test
	public void theConsoleKeysEditTheLevel() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Level level = game.level();
		Unit zombie = game.unit("zombie");
		// Right-dragging this box selects the zombie; x changes nothing until ~ turns debug mode
		// on.
		game.rightDrag(35, 235, 65, 265);
		game.type('x');
		assertFalse(zombie.isDead());
		game.type('~');
		game.type('x');
		assertTrue(zombie.isDead());
		
		game.mouse(MouseEvent.MOUSE_MOVED, 300, 200, 0, 0, MouseEvent.NOBUTTON);
		game.type('6');
		Unit samuri = (Unit)level.getUnits().lastElement();
		assertEquals("samuri", samuri.getCreature());
		assertEquals(Unit.OWN_COMP, samuri.getOwner());
		assertEquals(700, samuri.getX(), 0.001);
		assertEquals(500, samuri.getY(), 0.001);
		
		// The answers are kind 2, two corners 100,100 and 300,250, and the text; the corners
		// become a rectangle at 100,100 that is 200 wide and 150 high.
		game.typeWithInput('o', "2\n100\n100\n300\n250\nThe meadow\n");
		ObjectiveEnterRegion meadow = (ObjectiveEnterRegion)level.getObjList().getObjectives().lastElement();
		assertEquals(new java.awt.Rectangle(100, 100, 200, 150), meadow.getRegion());
		assertEquals("The meadow", meadow.getDisplayString());
		// 3 is one past the last objective, so the prompt asks again
		game.typeWithInput('p', "3\n0\n");
		// Removing index 0 from the three objectives (two from the level plus the meadow) leaves
		// two, with destroy-all-enemies now first.
		assertEquals(2, level.getObjList().getObjectives().size());
		assertTrue(level.getObjList().getObjectives().firstElement() instanceof ObjectiveDestroyAllEnemies);
		
		// e then ] set up terrain painting; a left drag at 100,100 must set cell [10][8] to tile 1
		// and mark it blocked.
		game.type('e');
		game.type(']');
		game.mouse(MouseEvent.MOUSE_DRAGGED, 100, 100, MouseEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		assertEquals(1, level.getTerrain().getMap()[10][8]);
		assertTrue(level.getObMap().getObMap()[10][8]);
		
		game.type('>');
		assertEquals(1, game.control.getCurrentLevel());
		// the next level's handler starts with debug off
		game.type('<');
		assertEquals(1, game.control.getCurrentLevel());
		// Once ~ turns debug mode back on, < steps back to index 0.
		game.type('~');
		game.type('<');
		assertEquals(0, game.control.getCurrentLevel());
	}
}
