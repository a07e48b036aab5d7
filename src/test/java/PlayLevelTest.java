/*
 * Drives the game through a GameDriver that feeds synthetic clicks, drags and double-clicks and
 * steps the game loop. Most tests call playAndResume, select the player's four units with a
 * right-drag and press toolbar buttons at fixed screen points. They then assert on the handler's
 * selection list, messages and button visibility, and on each unit's state stack. Some tests build
 * a bare Level and run StatePathfind, Pathfinder or StateMove directly, without the driver.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * Playing level 1 with the mouse: selection, moves, the camera and the buttons. Its view starts
 * with its corner at 400,300, so a screen point is the world point less that.
 */
public class PlayLevelTest {
	@Test
	public void playOpensTheFirstLevelPausedWithItsObjectives() {
		GameDriver game = new GameDriver();
		game.toMenu();
		// This menu point opens the first level, which starts paused; the next click resumes it.
		game.click(275, 285);
		assertTrue(game.control.getCurrentState() instanceof GameStatePlayLevel);
		assertEquals(0, game.control.getCurrentLevel());
		assertEquals(7, game.level().getUnits().size());
		assertEquals(2, game.level().getObjList().getObjectives().size());
		assertEquals("Cross the bridge to the village", ((Objective)game.level().getObjList().getObjectives().get(0)).getDisplayString());
		assertTrue(game.handler().isPaused());
		game.click(400, 200);
		assertTrue(!game.handler().isPaused());
	}
	
	private void selectAll(GameDriver game) {
		// Screen box 20..180 by 220..380 is world 420..580 by 520..680 with the view corner at
		// 400,300, and it catches all four player units.
		game.rightDrag(20, 220, 180, 380);
	}
	
	private Message lastMessage(GameDriver game) {
		return (Message)game.handler().getMessages().lastElement();
	}
	
	private boolean visible(GameDriver game, String name) {
		// A linear search by exact name; a name with no button counts as hidden.
		for (int i = 0; i < game.handler().getButtons().size(); i++) {
			InputButton ib = (InputButton)game.handler().getButtons().get(i);
			if (ib.getName().compareTo(name) == 0) {
				return ib.isVisible();
			}
		}
		return false;
	}
	
	@Test
	public void aRightDragSelectsThePlayersUnits() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		assertFalse(visible(game, "Stop"));
		selectAll(game);
		assertEquals(4, game.handler().getSelList().size());
		assertTrue(game.unit("robot").isSelected());
		assertEquals("4 units selected.", ((Message)game.handler().getMessages().get(game.handler().getMessages().size() - 2)).getMessage());
		assertTrue(visible(game, "Stop"));
		assertTrue(visible(game, "zombie") && visible(game, "ninja") && visible(game, "pirate") && visible(game, "robot"));
		assertFalse(visible(game, "other"));
	}
	
	@Test
	public void aDoubleClickMovesTheUnitAcrossTheBridge() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Unit ninja = game.unit("ninja");
		// The 40 px box around screen 100,300 (world 500,600) catches only the ninja.
		game.rightDrag(80, 280, 120, 320);
		assertEquals(1, game.handler().getSelList().size());
		game.click(770, 370); // Retreat, so that it doesn't go after enemies on the way
		// Screen 600,0 is world 1000,300; with 50 px cells that lies in the cell centred at
		// 1025,325, the end point checked below.
		game.doubleClick(600, 0);
		assertTrue(game.handler().getSelList().isEmpty());
		// The loop ends when the ninja's state stack empties or after 15 s, so a stuck path fails
		// the position checks instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!ninja.getState().isEmpty() && System.currentTimeMillis() < end) {
			game.step();
			// While the ninja is between x 760 and 840 it must be on rows 540..660, or it has
			// crossed the river off the bridge.
			if (ninja.getX() > 760 && ninja.getX() < 840) {
				assertTrue(ninja.getY() > 540 && ninja.getY() < 660, "crossed the river at y " + ninja.getY());
			}
		}
		// the path ends at the centre of the clicked cell
		assertEquals(1025, ninja.getX(), 10);
		assertEquals(325, ninja.getY(), 10);
	}
	
	@Test
	public void aBlockedTargetIsRefused() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		game.rightDrag(80, 280, 120, 320);
		// Screen 400,100 is world 800,400, a target the game refuses, so the ninja gets no
		// StatePathfind and a refusal message.
		game.doubleClick(400, 100);
		assertEquals("Unit can't move there.", ((Message)game.handler().getMessages().get(game.handler().getMessages().size() - 2)).getMessage());
		assertFalse(game.unit("ninja").getState().peek() instanceof StatePathfind);
	}
	
	@Test
	public void aFinishedSearchLeavesEveryStepOfItsPath() throws InterruptedException {
		Level level = new Level();
		Unit ninja = factory(level).CreateNinja(Unit.OWN_PLAYER, 125, 125);
		StatePathfind search = new StatePathfind(ninja, new Point2D(325, 125), level.getObMap(), level.getVp(), 10);
		ninja.addState(search);
		// update is called until the search is no longer on top of the stack, with a short sleep
		// so the search can progress between polls.
		while (ninja.getState().peek() == search) {
			ninja.update();
			Thread.sleep(5);
		}
		// five cells from the start to the goal, above the ninja's StateNull
		assertEquals(6, ninja.getState().size());
		assertFalse(ninja.getState().contains(search));
	}
	
	@Test
	public void aUnitHeadingEastAHairBelowItsGoalHasASpriteRow() {
		Level level = new Level();
		level.getAniList().addAnimation(new Animation("ninja", "walk", 3, 45));
		// The heading towards 200,100 is a hair off due east, an edge case for mapping its angle
		// to a sprite image once the cast truncates it.
		Unit ninja = factory(level).CreateNinja(Unit.OWN_PLAYER, 100, 100.00000001);
		ninja.addState(new StateMove(ninja, new Point2D(200, 100), 10, false));
		ninja.update();
		assertNotNull(ninja.getSprite().getImage((int)ninja.getHeading().getAngle()));
	}
	
	@Test
	public void searchesEndForAWalledInGoalAndCutNoCorners() throws InterruptedException {
		Level level = new Level();
		// The map is indexed [x][y] by 50 px cell and true marks a blocked cell, as the corner
		// check below reads it.
		boolean[][] space = level.getObMap().getObMap();
		for (int x = 9; x <= 11; x++) {
			for (int y = 9; y <= 11; y++) {
				// This blocks the eight cells around cell 10,10 and leaves the centre open, so the
				// goal at 525,525 in cell 10,10 has no way in.
				space[x][y] = x != 10 || y != 10;
			}
		}
		Pathfinder walledIn = new Pathfinder(level.getObMap(), level.getVp(), new Point2D(125, 125), new Point2D(525, 525));
		walledIn.start();
		// The search runs on its own thread with a 20 s cap, so one that never ends fails
		// isComplete instead of hanging the test.
		walledIn.join(20000);
		assertTrue(walledIn.isComplete());
		assertTrue(walledIn.getResultPath().isEmpty());
		
		// From cell 8,8 to cell 12,12 the straight diagonal runs through the ring, so the path
		// must go around it.
		Pathfinder around = new Pathfinder(level.getObMap(), level.getVp(), new Point2D(425, 425), new Point2D(625, 625));
		around.run();
		// For each step from a to b, the two cells sharing the corner (a's column with b's row,
		// b's column with a's row) must both be open; a diagonal step past a blocked one cuts the
		// corner.
		for (int i = 1; i < around.getResultPath().size(); i++) {
			Point2D a = (Point2D)around.getResultPath().get(i - 1);
			Point2D b = (Point2D)around.getResultPath().get(i);
			assertFalse(space[(int)a.getX() / 50][(int)b.getY() / 50] || space[(int)b.getX() / 50][(int)a.getY() / 50], "cut the corner at " + b.getX() + "," + b.getY());
		}
	}
	
	@Test
	public void formationsAtTheMapsEdgeLeaveTheSlotsOffTheMapOut() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Unit[] square = selectFiveAtTheRightEdge(game);
		// 770,120 is the square button and 770,170 the line; unit 1's slot is on the map and gets
		// a path, while unit 2's falls past the edge and leaves it in StateNull.
		game.click(770, 120);
		assertTrue(square[1].getState().peek() instanceof StatePathfind);
		assertTrue(square[2].getState().peek() instanceof StateNull);
		Unit[] line = selectFiveAtTheRightEdge(game);
		game.click(770, 170);
		assertTrue(line[1].getState().peek() instanceof StatePathfind);
		assertTrue(line[2].getState().peek() instanceof StateNull);
	}
	
	/**
	 * Their box is centred at x 1570, so a third column 40 px on lies past the map's 1600.
	 */
	private Unit[] selectFiveAtTheRightEdge(GameDriver game) {
		Unit[] units = new Unit[5];
		for (int i = 0; i < 5; i++) {
			// Five zombies stacked 25 px apart downwards from y 600, all at x 1570.
			units[i] = factory(game.level()).CreateZombie(Unit.OWN_PLAYER, 1570, 600 + 25 * i);
			game.level().getUnits().add(units[i]);
			game.handler().getSelList().add(units[i]);
		}
		game.mouse(MouseEvent.MOUSE_MOVED, 400, 300, 0, 0, MouseEvent.NOBUTTON);
		return units;
	}
	
	private UnitFactory factory(Level level) {
		return new UnitFactory(level.getUnits(), level.getObMap(), level.getVp(), level.getAniList(), level.getPartman());
	}
	
	@Test
	public void holdingTheLeftButtonAtTheEdgeScrollsTheView() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		// Holding the button near the right edge scrolls the view past its starting offset of 400;
		// after release the offset may move by no more than 3 px.
		game.mouse(MouseEvent.MOUSE_PRESSED, 790, 300, MouseEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		game.run(200);
		int x = game.level().getVp().offsetX();
		assertTrue(x > 400);
		game.mouse(MouseEvent.MOUSE_RELEASED, 790, 300, 0, 1, MouseEvent.BUTTON1);
		game.run(100);
		assertEquals(x, game.level().getVp().offsetX(), 3);
	}
	
	@Test
	public void theToolbarFormsAndChangesStances() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Unit zombie = game.unit("zombie");
		selectAll(game);
		// Toolbar buttons at x 770: 270 sets guard, 320 attack and 370 retreat; 70 clears each
		// state stack down to StateNull.
		game.click(770, 270);
		assertTrue(zombie.getStance() instanceof StanceGuard);
		game.click(770, 320);
		assertTrue(zombie.getStance() instanceof StanceAttack);
		game.click(770, 370);
		assertTrue(zombie.getStance() instanceof StanceRetreat);
		game.click(770, 70);
		assertEquals(1, zombie.getState().size());
		assertTrue(zombie.getState().peek() instanceof StateNull);
		game.click(770, 120);
		assertTrue(zombie.getState().peek() instanceof StatePathfind);
		// A formation command empties the selection, which hides the toolbar.
		assertTrue(game.handler().getSelList().isEmpty());
		assertFalse(visible(game, "Square"));
		selectAll(game);
		game.click(770, 170);
		assertTrue(game.unit("robot").getState().peek() instanceof StatePathfind);
	}
	
	@Test
	public void aFilterButtonRemovesItsTypeFromTheSelection() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		selectAll(game);
		// 45,45 is the zombie filter, which drops only zombies and hides their button.
		game.click(45, 45);
		assertEquals(3, game.handler().getSelList().size());
		assertFalse(game.unit("zombie").isSelected());
		assertFalse(visible(game, "zombie"));
		assertTrue(visible(game, "ninja"));
	}
	
	@Test
	public void pauseAndLastSelection() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		// 600,585 pauses; 625,585 restores the previous selection after the double-click has
		// cleared it.
		game.click(600, 585);
		assertTrue(game.handler().isPaused());
		game.click(400, 200);
		assertFalse(game.handler().isPaused());
		selectAll(game);
		game.doubleClick(300, 150);
		assertTrue(game.handler().getSelList().isEmpty());
		game.click(625, 585);
		assertEquals(4, game.handler().getSelList().size());
		assertTrue(game.unit("pirate").isSelected());
		// The view's heading origin must land on the centre of the restored selection's bounding
		// box.
		java.awt.Rectangle r = game.handler().getNormalSelectedRectangle(game.handler().getSelList());
		assertEquals(r.getCenterX(), game.level().getVp().getHeading().getOrigin().getX(), 0.01);
		assertEquals(r.getCenterY(), game.level().getVp().getHeading().getOrigin().getY(), 0.01);
	}
}
