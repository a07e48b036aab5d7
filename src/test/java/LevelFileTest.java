/*
 * Writes level 1 to levels/test.lvl with the debug key w, reads it into a new Level and compares
 * the two part by part, then checks that r reloads the file into the running game. The finally
 * block deletes the file even when an assertion fails. A second test builds the default unit in a
 * bare level.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * A level written with the debug key w reads back the same with r.
 */
public class LevelFileTest {
	@Test
	public void whatWWritesRReadsBack() {
		GameDriver game = new GameDriver();
		game.playAndResume();
		Level level = game.level();
		// Editing one terrain cell first makes the round trip carry a change, not just the level
		// as shipped; the last assertion shows r restored it too.
		level.getTerrain().getMap()[3][4] = 14;
		game.type('~');
		File file = new File("levels/test.lvl");
		try {
			// An empty answer to the prompt must write levels/test.lvl, which the next line
			// checks.
			game.typeWithInput('w', "\n");
			assertTrue(file.exists());
			Level copy = new Level();
			// readFromFile takes the name without the levels folder.
			copy.readFromFile("test.lvl");
			
			assertEquals(level.getVp().getWidth(), copy.getVp().getWidth());
			assertEquals(level.getObMap().getSqSize(), copy.getObMap().getSqSize());
			// The map is indexed [x][y], so it is compared one column at a time.
			for (int x = 0; x < level.getTerrain().getWidth(); x++) {
				assertArrayEquals(level.getTerrain().getMap()[x], copy.getTerrain().getMap()[x]);
			}
			assertEquals(level.getTerrain().getTiles().size(), copy.getTerrain().getTiles().size());
			for (int i = 0; i < level.getTerrain().getTiles().size(); i++) {
				TerrainTile a = (TerrainTile)level.getTerrain().getTiles().get(i);
				TerrainTile b = (TerrainTile)copy.getTerrain().getTiles().get(i);
				// Joining the fields into one string makes a failure show all four of them at
				// once.
				assertEquals(a.getID() + " " + a.isWalkable() + " " + a.getFilename() + " " + a.getColor(), b.getID() + " " + b.isWalkable() + " " + b.getFilename() + " " + b.getColor());
			}
			assertEquals(level.getAniList().getAnis().size(), copy.getAniList().getAnis().size());
			assertEquals(level.getUnits().size(), copy.getUnits().size());
			for (int i = 0; i < level.getUnits().size(); i++) {
				Unit a = (Unit)level.getUnits().get(i);
				Unit b = (Unit)copy.getUnits().get(i);
				assertEquals(a.getCreature() + " " + a.getOwner() + " " + a.getX() + " " + a.getY(), b.getCreature() + " " + b.getOwner() + " " + b.getX() + " " + b.getY());
			}
			assertEquals(2, copy.getObjList().getObjectives().size());
			ObjectiveEnterRegion enter = (ObjectiveEnterRegion)copy.getObjList().getObjectives().get(0);
			assertEquals(((ObjectiveEnterRegion)level.getObjList().getObjectives().get(0)).getRegion(), enter.getRegion());
			assertEquals("Cross the bridge to the village", enter.getDisplayString());
			assertEquals("Destroy all enemies", ((Objective)copy.getObjList().getObjectives().get(1)).getDisplayString());
			
			// Clearing the live units means only r can bring back the 7 that were written.
			level.getUnits().clear();
			game.typeWithInput('r', "\n");
			assertEquals(7, game.level().getUnits().size());
			assertEquals(14, game.level().getTerrain().getMap()[3][4]);
		} finally {
			file.delete();
		}
	}
	
	@Test
	public void anUnknownCreatureIsDrawnWithTheFirstAnimation() {
		// what readFromFile makes of a creature it doesn't know, in a level without "person"
		Level level = new Level();
		level.getAniList().addAnimation(new Animation("zombie", "walk", 3, 45));
		// With only this one animation in the list, a non-null first frame means the unit fell
		// back to it.
		Unit uni = new UnitFactory(level.getUnits(), level.getObMap(), level.getVp(), level.getAniList(), level.getPartman()).CreateDefaultUnit(Unit.OWN_COMP, 100, 100);
		assertNotNull(uni.getSprite().getImage(0));
	}
}
