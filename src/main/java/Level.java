/*
 * Holds one playable map (viewport, obstacle grid, terrain tiles, animations, units and
 * objectives) and moves it to and from a plain-text file with one value per line. The constructor
 * builds an empty default level along with its sound and particle managers, and loadDefaults or
 * readFromFile then fills in the tile set and the animations. readFromFile rebuilds the viewport,
 * obstacle grid, terrain, animation list, units and objectives in that order, since each later
 * piece is built from earlier ones, and it reuses the particle manager from the constructor.
 * Whenever the tile set changes, updateObMapWithTerrainData must run so the obstacle grid mirrors
 * tile walkability.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class Level
{
	/**
	 * Grid of blocked cells indexed [x][y], where true means blocked; updateObMapWithTerrainData
	 * derives it from the terrain tiles, and the unit factory and guard stances are handed this
	 * same instance.
	 */
	private ObstacleMap obMap;
	private AnimationList aniList;
	private ObjectiveList objList;
	/**
	 * Raw Vector whose elements are cast to Unit. The same instance is shared with the objective
	 * list, the unit factory and every guard stance, so adding to it is seen by all of them.
	 */
	private Vector units;
	/**
	 * Camera and world size; the obstacle grid and terrain map are given this reference when they
	 * are built, so replacing it alone does not update them.
	 */
	private Viewport vp;
	private TerrainMap terrain;
	private ParticleManager partman;
	private SoundManager soundman;
	/**
	 * Cleared at the start of readFromFile and set again at its end, so other code can tell that a
	 * load is in progress.
	 */
	private boolean ready = false;
	
	public AnimationList getAniList() {
		return aniList;
	}


	public void setAniList(AnimationList aniList) {
		this.aniList = aniList;
	}


	public ObjectiveList getObjList() {
		return objList;
	}


	public void setObjList(ObjectiveList objList) {
		this.objList = objList;
	}


	public ObstacleMap getObMap() {
		return obMap;
	}


	public void setObMap(ObstacleMap obMap) {
		this.obMap = obMap;
	}


	/**
	 * Returns the live vector rather than a copy, so changes through it reach the objective list
	 * and the stances that share it.
	 */
	public Vector getUnits() {
		return units;
	}


	/**
	 * Only this field is replaced; the objective list keeps the vector it was built with, so the
	 * two stop sharing units unless the objective list is also replaced.
	 */
	public void setUnits(Vector units) {
		this.units = units;
	}


	/**
	 * This writes one value per line in the exact order readFromFile reads them, so any added
	 * field needs a matching read at the same position. Files go under ./levels relative to the
	 * working directory. An IOException is printed and passed on, so the caller is told when
	 * saving fails.
	 */
	public void writeToFile(String filename) throws IOException
	{
		try{
			// The levels directory must already exist; FileWriter does not create parent
			// directories and throws instead, and that exception is printed and rethrown below.
			BufferedWriter out = new BufferedWriter(new FileWriter("./levels/" + filename));
			// Header order: world width and height, screen width and height, square size, then
			// terrain width and height. readFromFile parses the first two as doubles and the rest
			// as ints.
			out.write(vp.getWidth() + "\n");
			out.write(vp.getHeight() + "\n");
			out.write(vp.getScrwidth() + "\n");
			out.write(vp.getScrheight() + "\n");
			out.write(obMap.getSqSize() + "\n");
			out.write(terrain.getWidth() + "\n");
			out.write(terrain.getHeight() + "\n");
			// Writes row by row, y outer and x inner, while the map is indexed [x][y]. For a 2×2
			// map the order is (0,0), (1,0), (0,1), (1,1), and the reader loops the same way.
			for(int y = 0; y < terrain.getHeight(); y++)
			{
				for(int x = 0; x < terrain.getWidth(); x++)
				{
					out.write(terrain.getMap()[x][y] + "\n");
				}
			}
			// Tiles are written as a count followed by six lines each: ID, walkable flag as
			// true/false, image file name, then red, green and blue. Alpha is not saved, so a
			// reloaded colour is always opaque.
			out.write(terrain.getTiles().size() + "\n");
			for(int i = 0; i < terrain.getTiles().size(); i++)
			{
				TerrainTile tile = (TerrainTile)terrain.getTiles().get(i);
				out.write(tile.getID() + "\n");
				out.write(tile.isWalkable() + "\n");
				out.write(tile.getFilename() + "\n");
				out.write(tile.getColor().getRed() + "\n");
				out.write(tile.getColor().getGreen() + "\n");
				out.write(tile.getColor().getBlue() + "\n");
			}
			// Each animation takes four lines: creature, action, count and dpr. The reader parses
			// count and dpr as ints.
			out.write(aniList.getAnis().size() + "\n");
			for(int i = 0; i < aniList.getAnis().size(); i++)
			{
				Animation ani = (Animation)aniList.getAnis().get(i);
				out.write(ani.getCreature() + "\n");
				out.write(ani.getAction() + "\n");
				out.write(ani.getCount() + "\n");
				out.write(ani.getDpr() + "\n");
			}
			// Each unit takes four lines: creature name, owner, x and y. On reading, the creature
			// name picks the factory method and the next three lines become that method's
			// arguments.
			out.write(units.size() + "\n");
			for(int i = 0; i < units.size(); i++)
			{
				Unit uni = (Unit)units.get(i);
				out.write(uni.getCreature() + "\n");
				out.write(uni.getOwner() + "\n");
				out.write(uni.getX() + "\n");
				out.write(uni.getY() + "\n");
			}
			// Each objective starts with a type tag and a display string. Only the two region
			// types add four more lines (x, y, width, height), and the reader expects exactly that
			// extra data for those tags.
			out.write(objList.getObjectives().size() + "\n");
			for(int i = 0; i < objList.getObjectives().size(); i++)
			{
				Object obj = objList.getObjectives().get(i);
				// The instanceof checks run in this order and the first match decides the tag. A
				// plain Objective, as added by makeTestLevel, matches none of them and falls
				// through to the ObjectiveOther branch.
				if(obj instanceof ObjectiveAllUnitsInRegion)
				{
					ObjectiveAllUnitsInRegion tobj = (ObjectiveAllUnitsInRegion)obj;
					out.write("ObjectiveAllUnitsInRegion" + "\n");
					out.write(tobj.getDisplayString() + "\n");
					out.write(tobj.getRegion().x + "\n");
					out.write(tobj.getRegion().y + "\n");
					out.write(tobj.getRegion().width + "\n");
					out.write(tobj.getRegion().height + "\n");
				} else
				if(obj instanceof ObjectiveEnterRegion)
				{
					ObjectiveEnterRegion tobj = (ObjectiveEnterRegion)obj;
					out.write("ObjectiveEnterRegion" + "\n");
					out.write(tobj.getDisplayString() + "\n");
					out.write(tobj.getRegion().x + "\n");
					out.write(tobj.getRegion().y + "\n");
					out.write(tobj.getRegion().width + "\n");
					out.write(tobj.getRegion().height + "\n");
				} else
				if(obj instanceof ObjectiveDestroyAllEnemies)
				{
					ObjectiveDestroyAllEnemies tobj = (ObjectiveDestroyAllEnemies)obj;
					out.write("ObjectiveDestroyAllEnemies" + "\n");
					out.write(tobj.getDisplayString() + "\n");
				} else
				if(obj instanceof ObjectiveStayAlive)
				{
					ObjectiveStayAlive tobj = (ObjectiveStayAlive)obj;
					out.write("ObjectiveStayAlive" + "\n");
					out.write(tobj.getDisplayString() + "\n");
				} else
				{
					// The placeholder display line keeps the record two lines long, like the other
					// tags without a region, so the reader's unconditional read of a display
					// string stays in step.
					out.write("ObjectiveOther" + "\n");
					out.write("Unknown\n");
				}
			}
			out.close();
		}catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown after printing, so the caller can react to a failed save.
			throw e;
		}
	}
	
	public void readFromFile(String filename)
	{
		ready = false;
		try{
			// Reads from the same levels directory that writeToFile uses. A missing file raises an
			// IOException, which is caught below, and the level keeps whatever fields it had
			// before.
			BufferedReader in = new BufferedReader(new FileReader("./levels/" + filename));
			// Every readLine must match the order used by writeToFile. One extra or missing read
			// shifts every later value, and usually ends in a NumberFormatException, which is not
			// caught here, so ready then stays false.
			double vpWidth = Double.parseDouble(in.readLine());
			double vpHeight = Double.parseDouble(in.readLine());
			int vpScrwidth = Integer.parseInt(in.readLine());
			int vpScrheight = Integer.parseInt(in.readLine());
			vp = new Viewport(vpWidth,vpHeight,vpScrwidth,vpScrheight);
			// Centres the view on the world. With the default 2400×1800 world and 800×600 screen,
			// the focus is (1200, 900) and the corner is (1200−400, 900−300) = (800, 600). The
			// screen halves use integer division, so an odd width such as 801 gives 400.
			vp.focus(new Point2D(vpWidth/2.0,vpHeight/2.0));
			vp.setCorner(new Point2D(vpWidth/2.0 - vpScrwidth/2, vpHeight/2.0 - vpScrheight / 2));
			int sqSize = Integer.parseInt(in.readLine());
			// The obstacle grid is built from the new viewport and square size, so it must come
			// after the viewport and before the terrain, which is built from both.
			obMap = new ObstacleMap(vp, sqSize);
	
			int tWidth = Integer.parseInt(in.readLine());
			int tHeight = Integer.parseInt(in.readLine());
			// The stored width and height only bound the loops below; the terrain map is sized by
			// its own constructor from the obstacle grid and viewport, so the file's dimensions
			// must fit that array.
			terrain = new TerrainMap(obMap, vp);
			
			for(int y = 0; y < tHeight; y++)
			{
				for(int x = 0; x < tWidth; x++)
				{
					terrain.getMap()[x][y] = Integer.parseInt(in.readLine());
				}
			}
			
			// The tiles are added to the freshly built terrain map, so a loaded level has only the
			// tiles listed in the file and none of the defaults from loadDefaults.
			int tileNum = Integer.parseInt(in.readLine());
			for(int i = 0; i < tileNum; i++)
			{
				int tID = Integer.parseInt(in.readLine());
				boolean tWalkable = Boolean.parseBoolean(in.readLine());
				String tFile = in.readLine();
				// Java evaluates constructor arguments left to right, so these three reads take
				// red, green and blue in the order they were written.
				Color tColor = new Color(Integer.parseInt(in.readLine()),
										 Integer.parseInt(in.readLine()),
										 Integer.parseInt(in.readLine()));
				terrain.addTile(new TerrainTile(tColor, tID, tWalkable, tFile));
			}
			// Must run after all tiles are known, because each cell's blocked state comes from its
			// tile's walkable flag and cells with an unknown ID are marked blocked.
			updateObMapWithTerrainData();
			
			// The animations are read before the units because the unit factory is given this
			// list.
			aniList = new AnimationList();
			int aniNum = Integer.parseInt(in.readLine());
			for(int i = 0; i < aniNum; i++)
			{
				String aniCreature = in.readLine();
				String aniAction = in.readLine();
				int aniCount = Integer.parseInt(in.readLine());
				int aniDpr = Integer.parseInt(in.readLine());
				aniList.addAnimation(new Animation(aniCreature, aniAction, aniCount, aniDpr));
			}
			
			units = new Vector();
			int uniNum = Integer.parseInt(in.readLine());
			// The factory receives the new units vector, the grid, the viewport, the animations
			// and the particle manager kept from the constructor; readFromFile never recreates the
			// particle or sound manager.
			UnitFactory uniFact = new UnitFactory(units,obMap,vp,aniList,partman);
			for(int i = 0; i < uniNum; i++)
			{
				String type = in.readLine();
				// The creature name is matched case-insensitively, so "Zombie" and "ZOMBIE" both
				// pick CreateZombie. Any name not listed, including an empty line, falls through
				// to CreateDefaultUnit, and a missing line (null) throws on toLowerCase.
				if(type.toLowerCase().compareTo("zombie") == 0)
				{
					// The arguments are read left to right as owner, x, y, which matches the write
					// order. Each branch then gives the unit a StateNull and a guard stance
					// anchored at its heading origin before adding it to the shared vector.
					Unit nu = uniFact.CreateZombie(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("ninja") == 0)
				{
					Unit nu = uniFact.CreateNinja(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("pirate") == 0)
				{
					Unit nu = uniFact.CreatePirate(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("robot") == 0)
				{
					Unit nu = uniFact.CreateRobot(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("townfolk") == 0)
				{
					Unit nu = uniFact.CreateTownfolk(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("samuri") == 0)
				{
					Unit nu = uniFact.CreateSamuri(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("sailor") == 0)
				{
					Unit nu = uniFact.CreateSailor(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else if(type.toLowerCase().compareTo("warmachine") == 0)
				{
					Unit nu = uniFact.CreateWarMachine(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				} else
				{
					Unit nu = uniFact.CreateDefaultUnit(Integer.parseInt(in.readLine()), Double.parseDouble(in.readLine()), Double.parseDouble(in.readLine()));
					nu.addState(new StateNull(nu));
					nu.setStance(new StanceGuard(nu,units,obMap,vp,partman,nu.getHeading().getOrigin()));
					units.add(nu);
				}
			}
			
			// Built only after all units are loaded and given the same vector, so objectives see
			// the loaded units. The previous objective list is discarded.
			objList = new ObjectiveList(units);		
			int objNum = Integer.parseInt(in.readLine());
	        for(int i = 0; i < objNum; i++)
	        {
	        	// Both lines are trimmed, so stray spaces do not break the exact compareTo match
	        	// against the tags. A tag that matches none of the branches consumes only these
	        	// two lines.
	        	String objType = in.readLine().trim();
	        	String objDisplayString = in.readLine().trim();
	        	
	        	// compareTo returning 0 is an exact, case-sensitive match, unlike the unit names
	        	// above; the tags must be spelled exactly as writeToFile writes them.
	        	if(objType.compareTo("ObjectiveAllUnitsInRegion") == 0)
	        	{
	        		int rX = Integer.parseInt(in.readLine());
	        		int rY = Integer.parseInt(in.readLine());
	        		int rW = Integer.parseInt(in.readLine());
	        		int rH = Integer.parseInt(in.readLine());
	        		objList.addObjective(new ObjectiveAllUnitsInRegion(
	        				new Rectangle(rX, rY, rW, rH), objDisplayString));
	        	} else
	        	if(objType.compareTo("ObjectiveEnterRegion") == 0)
	        	{
	        		int rX = Integer.parseInt(in.readLine());
	        		int rY = Integer.parseInt(in.readLine());
	        		int rW = Integer.parseInt(in.readLine());
	        		int rH = Integer.parseInt(in.readLine());
	        		objList.addObjective(new ObjectiveEnterRegion(
	        				new Rectangle(rX, rY, rW, rH), objDisplayString));
	        	} else
	        	if(objType.compareTo("ObjectiveDestroyAllEnemies") == 0)
	        	{
	        		objList.addObjective(new ObjectiveDestroyAllEnemies(objDisplayString));
	        	} else
	        	if(objType.compareTo("ObjectiveStayAlive") == 0)
	        	{
	        		objList.addObjective(new ObjectiveStayAlive(objDisplayString));
	        	} else
	        	if(objType.compareTo("ObjectiveOther") == 0)
	        	{
	        		// unknown objectives carry no further data and are skipped
	        	}
	        }
	        
			in.close();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// Set after the try block, so it also becomes true when an IOException was caught and only
		// part of the file, or none of it, was applied.
		ready = true;
	}
	
	public Level()
	{
		// The same vector goes to the objective list below, so units added later through getUnits
		// are visible to the objectives.
		units = new Vector();
		// Default world of 2400×1800 with an 800×600 screen and 50-unit obstacle squares. The
		// viewport is created first because the obstacle grid and terrain are built from it.
		vp = new Viewport(2400.0,1800.0,800,600);
		obMap = new ObstacleMap(vp,50);
		aniList = new AnimationList();
		objList = new ObjectiveList(units);
		terrain = new TerrainMap(obMap,vp);
		// The sound manager must exist before the particle manager, which is built with it. These
		// two are kept across readFromFile, which reuses them.
		soundman = new SoundManager();
		partman = new ParticleManager(soundman);
		// Registers three particle types before the level is marked ready, so units made later
		// through the factory can use them.
		partman.addType(new ParticleType(0,30,new Color(255,0,0),2));
		partman.addType(new ParticleType(1,30,new Color(0,0,255),2));
		partman.addType(new ParticleType(10,30,new Color(255,0,0),0));
		ready = true;
	}
	
	/**
	 * Copies tile walkability into the obstacle grid. The grid is indexed with the terrain's x and
	 * y, so it must be at least as large as the terrain map.
	 */
	public void updateObMapWithTerrainData()
	{
		for(int y = 0; y < terrain.getHeight(); y++)
		{
			for(int x = 0; x < terrain.getWidth(); x++)
			{
				// Example: with the defaults, ID 1 (water_0) is not walkable, so its cell becomes
				// true (blocked), and ID 0 (grass_0) gives false. An ID with no registered tile
				// returns null and is treated as blocked.
				TerrainTile tile = terrain.getTileByID(terrain.getMap()[x][y]);
				if(tile != null)
				{
					obMap.getObMap()[x][y] = !tile.isWalkable();
				} else {
					obMap.getObMap()[x][y] = true;
				}
			}
		}
		// Runs after the whole grid is updated, so the terrain's own refresh sees the final
		// blocked state.
		terrain.updateStatMap();
	}
	
	/**
	 * Replaces the tile set and the animations with built-in defaults but keeps the terrain cells,
	 * units and objectives. The tiles cover IDs 0 to 199, each exactly once, and each group of
	 * tiles shares one colour.
	 */
	public void loadDefaults()
	{
		// Clearing first keeps repeated calls from adding the same IDs twice.
		terrain.getTiles().clear();
		terrain.addTile(new TerrainTile(new Color(184,11,16), 199, false, "throne_2.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 198, false, "throne_1.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 197, false, "throne_0.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 196, true,  "carpet_2_2.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 195, true,  "carpet_2_1.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 194, true,  "carpet_2_0.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 193, true,  "carpet_1_2.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 192, true,  "carpet_1_1.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 191, true,  "carpet_1_0.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 190, true,  "carpet_0_2.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 189, true,  "carpet_0_1.gif"));
		terrain.addTile(new TerrainTile(new Color(184,11,16), 188, true,  "carpet_0_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(201,155,99), 187, false, "wood_3_2.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 186, false, "wood_3_1.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 185, false, "wood_3_0.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 184, false, "wood_2_2.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 183, false, "wood_2_1.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 182, false, "wood_2_0.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 181, false, "wood_1_2.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 180, false, "wood_1_1.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 179, false, "wood_1_0.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 178, false, "wood_0_2.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 177, false, "wood_0_1.gif"));
		terrain.addTile(new TerrainTile(new Color(201,155,99), 176, false, "wood_0_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(161,113,67), 175, false, "barrel_3.gif"));
		terrain.addTile(new TerrainTile(new Color(161,113,67), 174, false, "barrel_2.gif"));
		terrain.addTile(new TerrainTile(new Color(161,113,67), 173, false, "barrel_1.gif"));
		terrain.addTile(new TerrainTile(new Color(161,113,67), 172, false, "barrel_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(144,144,144), 171, false, "stone_block_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(159,164,152), 170, true, "fine_tile_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(159,164,152), 169, true, "fine_tile_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(159,164,152), 168, true, "fine_tile_1.gif"));  

		terrain.addTile(new TerrainTile(new Color(14,145,195), 167, false, "fount_2_2.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 166, false, "fount_2_1.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 165, false, "fount_2_0.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 164, false, "fount_1_2.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 163, false, "fount_1_1.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 162, false, "fount_1_0.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 161, false, "fount_0_2.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 160, false, "fount_0_1.gif"));
		terrain.addTile(new TerrainTile(new Color(14,145,195), 159, false, "fount_0_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(163,163,163), 158, true, "fine_tile_0.gif")); 

		terrain.addTile(new TerrainTile(new Color(131,128,62), 157, true, "grass_dirt_1.gif"));
		terrain.addTile(new TerrainTile(new Color(131,128,62), 156, true, "grass_dirt_3.gif"));
		terrain.addTile(new TerrainTile(new Color(131,128,62), 155, true, "grass_dirt_9.gif"));
		terrain.addTile(new TerrainTile(new Color(131,128,62), 154, true, "grass_dirt_7.gif"));
		terrain.addTile(new TerrainTile(new Color(131,128,62), 153, true, "grass_dirt_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(255,225,0), 152, false, "hut_3_3.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 151, false, "hut_3_2.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 150, false, "hut_3_1.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 149, false, "hut_3_0.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 148, false, "hut_2_3.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 147, false, "hut_2_2.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 146, false, "hut_2_1.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 145, false, "hut_2_0.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 144, false, "hut_1_3.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 143, false, "hut_1_2.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 142, false, "hut_1_1.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 141, false, "hut_1_0.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 140, false, "hut_0_3.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 139, false, "hut_0_2.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 138, false, "hut_0_1.gif"));
		terrain.addTile(new TerrainTile(new Color(255,225,0), 137, false, "hut_0_0.gif"));
		
		terrain.addTile(new TerrainTile(new Color(150,75,15), 136, false, "ship_14_7.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 135, false, "ship_14_6.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 134, false, "ship_14_5.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 133, false, "ship_14_4.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 132, false, "ship_14_3.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 131, false, "ship_14_2.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 130, false, "ship_14_1.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 129, false, "ship_14_0.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 128, false, "ship_13_7.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 127, false, "ship_13_6.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 126, false, "ship_13_5.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 125, false, "ship_13_4.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 124, false, "ship_13_3.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 123, false, "ship_13_2.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 122, false, "ship_13_1.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 121, false, "ship_13_0.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 120, false, "ship_12_7.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 119, false, "ship_12_6.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 118, false, "ship_12_5.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 117, false, "ship_12_4.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 116, false, "ship_12_3.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 115, false, "ship_12_2.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 114, false, "ship_12_1.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 113, false, "ship_12_0.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 112, false, "ship_11_7.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 111, false, "ship_11_6.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 110, false, "ship_11_5.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 109, false, "ship_11_4.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 108, false, "ship_11_3.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 107, false, "ship_11_2.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 106, false, "ship_11_1.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 105, false, "ship_11_0.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 104, false, "ship_10_7.gif")); 
		// Tiles within one image group can differ in walkability; for example, 104 and 97 are
		// blocked while 98 to 103 between them are walkable, so each flag is set per tile rather
		// than per group.
		terrain.addTile(new TerrainTile(new Color(150,75,15), 103, true,  "ship_10_6.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 102, true,  "ship_10_5.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 101, true,  "ship_10_4.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 100, true,  "ship_10_3.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 99, true,   "ship_10_2.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 98, true,   "ship_10_1.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 97, false,  "ship_10_0.gif")); 
		terrain.addTile(new TerrainTile(new Color(150,75,15), 96, false,  "ship_9_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 95, true,   "ship_9_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 94, true,   "ship_9_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 93, true,   "ship_9_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 92, true,   "ship_9_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 91, true,   "ship_9_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 90, true,   "ship_9_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 89, false,  "ship_9_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 88, false,  "ship_8_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 87, true,   "ship_8_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 86, true,   "ship_8_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 85, false,  "ship_8_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 84, false,  "ship_8_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 83, true,   "ship_8_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 82, true,   "ship_8_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 81, false,  "ship_8_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 80, false,  "ship_7_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 79, true,   "ship_7_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 78, true,   "ship_7_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 77, false,  "ship_7_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 76, false,  "ship_7_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 75, true,   "ship_7_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 74, true,   "ship_7_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 73, false,  "ship_7_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 72, false,  "ship_6_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 71, true,   "ship_6_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 70, true,   "ship_6_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 69, false,  "ship_6_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 68, false,  "ship_6_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 67, true,   "ship_6_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 66, true,   "ship_6_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 65, false,  "ship_6_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 64, false,  "ship_5_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 63, true,   "ship_5_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 62, true,   "ship_5_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 61, true,   "ship_5_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 60, true,   "ship_5_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 59, true,   "ship_5_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 58, true,   "ship_5_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 57, false,  "ship_5_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 56, false,  "ship_4_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 55, true,   "ship_4_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 54, true,   "ship_4_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 53, true,   "ship_4_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 52, true,   "ship_4_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 51, true,   "ship_4_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 50, true,   "ship_4_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 49, false,  "ship_4_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 48, false,  "ship_3_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 47, true,   "ship_3_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 46, true,   "ship_3_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 45, true,   "ship_3_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 44, true,   "ship_3_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 43, true,   "ship_3_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 42, true,   "ship_3_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 41, false,  "ship_3_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 40, false,  "ship_2_7.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 39, false,  "ship_2_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 38, true,   "ship_2_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 37, true,   "ship_2_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 36, true,   "ship_2_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 35, true,   "ship_2_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 34, false,  "ship_2_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 33, false,  "ship_2_0.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 32, false,  "ship_1_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 31, true,   "ship_1_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 30, true,   "ship_1_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 29, true,   "ship_1_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 28, true,   "ship_1_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 27, false,  "ship_1_1.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 26, false,  "ship_0_6.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 25, false,  "ship_0_5.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 24, false,  "ship_0_4.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 23, false,  "ship_0_3.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 22, false,  "ship_0_2.gif"));  
		terrain.addTile(new TerrainTile(new Color(150,75,15), 21, false,  "ship_0_1.gif"));  
		
		terrain.addTile(new TerrainTile(new Color(150,75,15), 20, false, "hedge_0.gif"));
	
		terrain.addTile(new TerrainTile(new Color(150,75,15), 19, true, "board_1.gif"));
		terrain.addTile(new TerrainTile(new Color(150,75,15), 18, true, "board_0.gif"));
		terrain.addTile(new TerrainTile(new Color(0,64,0), 17, false, "tree_4.gif"));
		terrain.addTile(new TerrainTile(new Color(0,64,0), 16, false, "tree_3.gif"));
		terrain.addTile(new TerrainTile(new Color(0,64,0), 15, false, "tree_2.gif"));
		terrain.addTile(new TerrainTile(new Color(0,64,0), 14, false, "tree_1.gif"));
		
		terrain.addTile(new TerrainTile(new Color(64,116,64), 13, true, "grass_1a.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 12, true, "grass_9a.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 11, true, "grass_3a.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 10, true, "grass_7a.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 9, true,  "grass_9.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 8, true,  "grass_1.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 7, true,  "grass_3.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 6, true,  "grass_7.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 5, true,  "grass_8.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 4, true,  "grass_2.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 3, true,  "grass_6.gif"));
		terrain.addTile(new TerrainTile(new Color(64,116,64), 2, true,  "grass_4.gif"));		
		
		// IDs 0 and 1 are added last, after the ID 2 to 199 range, and lookups go by ID rather
		// than by position in the list.
		terrain.addTile(new TerrainTile(new Color(64,128,64), 0, true, "grass_0.gif"));
		terrain.addTile(new TerrainTile(new Color(0,64,128), 1, false, "water_0.gif"));
		
		// Must follow the tile registration so the obstacle grid reflects the new walkable flags
		// for every cell already on the map.
		updateObMapWithTerrainData();
		
		// Registers one walk animation per creature name; the count is 3 for most and 4 for robot
		// and warmachine, and every one uses 45 for dpr.
		aniList.getAnis().clear();
		aniList.addAnimation(new Animation("person","walk",3,45));
		aniList.addAnimation(new Animation("zombie","walk",3,45));
		aniList.addAnimation(new Animation("ninja","walk",3,45));
		aniList.addAnimation(new Animation("pirate","walk",3,45));
		aniList.addAnimation(new Animation("robot","walk",4,45));
		aniList.addAnimation(new Animation("sailor","walk",3,45));
		aniList.addAnimation(new Animation("samuri","walk",3,45));
		aniList.addAnimation(new Animation("warmachine","walk",4,45));
	}
	
	/**
	 * Sets up a level for testing on top of the current one; it does not clear units or existing
	 * objectives.
	 */
	public void makeTestLevel()
	{
		// Only the field is replaced. The obstacle grid and terrain map keep the viewport they
		// were built with, which is a different object from this one.
		vp = new Viewport(2400.0,1800.0,800,600);
		loadDefaults();
		// A plain Objective matches none of the save branches, so writeToFile stores it as
		// ObjectiveOther with display "Unknown" and readFromFile then skips it; it does not
		// survive a save and load.
		objList.addObjective(new Objective());
	}


	public Viewport getVp() {
		return vp;
	}


	/**
	 * Does not rebuild the obstacle grid or terrain, which keep their own viewport references;
	 * readFromFile builds all three together instead.
	 */
	public void setVp(Viewport vp) {
		this.vp = vp;
	}


	public TerrainMap getTerrain() {
		return terrain;
	}


	/**
	 * The obstacle grid is not refreshed here; call updateObMapWithTerrainData afterwards if the
	 * new terrain's tiles or cells differ.
	 */
	public void setTerrain(TerrainMap terrain) {
		this.terrain = terrain;
	}


	public boolean isReady() {
		return ready;
	}


	/**
	 * Lets outside code mark the level busy or usable; readFromFile sets this field itself at its
	 * start and end.
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}


	public ParticleManager getPartman() {
		return partman;
	}


	/**
	 * Units that already exist keep the manager they were created with; the next readFromFile
	 * passes this one to the unit factory and guard stances.
	 */
	public void setPartman(ParticleManager partman) {
		this.partman = partman;
	}


	public SoundManager getSoundman() {
		return soundman;
	}


	/**
	 * The particle manager keeps the sound manager it was built with, so replacing this field does
	 * not change the one particles use.
	 */
	public void setSoundman(SoundManager soundman) {
		this.soundman = soundman;
	}
}
