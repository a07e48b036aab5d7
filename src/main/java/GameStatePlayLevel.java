/*
 * Renders and advances one level while it is being played. draw paints layers in a fixed order:
 * terrain, units, particles, the interface, an optional editor panel, and a pause overlay. Later
 * layers cover earlier ones. update steps units and sprite animations on millisecond timers,
 * removes dead units, lets the input handler update, and then checks the objectives. The input
 * handler supplies the selection, mouse position, buttons, messages, and the pause and edit flags,
 * while the level supplies the viewport, terrain, obstacle map, units, particles and objectives.
 * Several passes catch ConcurrentModificationException, print it, and drop the rest of that pass
 * for the frame.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ConcurrentModificationException;
import java.util.ListIterator;

/**
* This game state is responsible for drawing and updating
* the actual game.
*
* @see        GameState
*/	
public class GameStatePlayLevel extends GameState
{
	/* input handler for the game (player) */
	private InputHandlerPlayLevel inputHandler;
	
	/* level which the gamestate takes care of playing */
	private Level level;
	
	/* unit counts, recalculated while drawing the minimap */
	private int playerUnitsNum;
	/**
	 * drawInfobar reads this count, but drawInterface draws the info bar before the minimap
	 * recounts, so the number shown is the one from the previous frame; it reads 0 before the
	 * first minimap pass.
	 */
	private int enemyUnitsNum;
	
	/**
	 * Used only to read the current level index, which the info bar shows one-based as the stage
	 * number.
	 */
	private GameStateController control;
	
	/**
	 * Constructing this state loads and starts the level's music at once, and cleanup stops it.
	 * The handler is kept here with its play-level type as well as in the superclass, so its
	 * selection, pause and edit queries need no casts.
	 */
	public GameStatePlayLevel(Component observer, InputHandlerPlayLevel in, Level level, GameStateController control)
	{
		super(observer, in);
		this.level = level;
		inputHandler = in;
		level.getSoundman().loadMusic("music.au");
		level.getSoundman().playMusic();
		
		playerUnitsNum = 0;
		enemyUnitsNum = 0;
		
		this.control = control;
	}
	
	/**
	 * Stops the music on the sound manager of whichever level is current when this runs.
	 */
	public void cleanup()
	{
		level.getSoundman().stopMusic();
	}
	
	/**
	* This method takes care of the main level
	* playing graphics. The method uses several
	* other methods for each layer (terrain, units, gui)
	*
	* @param g2		the graphics context on which to draw
	*/
	public void draw(Graphics2D g2)
	{	 
		// draw the terrain of the map
		drawTerrain(g2);
		
		// draw the units that are in the map
		drawAllUnits(g2);
		
		// draw the particles floating in the map
		drawParticles(g2);
		
		// draw the main game interface components
		drawInterface(g2);
		
		// draw the edit-mode interface if in edit mode
		if(inputHandler.isEditMode())
			drawEdit(g2);
			
		// draw the entire screen darkened and the stats to it
		if(inputHandler.isPaused())
		{
			// These run only while paused and after every other layer, so the overlay covers the
			// map and the interface.
			drawDarkScreen(g2);
			drawObjectiveList(g2);
			drawPauseScreen(g2);
		}
	}
	
	/**
	* This method takes care of drawing the particles
	* floating in the map. The method simply runs thru
	* the particlemanager's particle list and draws all "alive" particles
	* through Graphics2D.
	* @param g2		the graphics2d context on which to draw
	*/
	public void drawParticles(Graphics2D g2)
	{
		// If the particle list is changed elsewhere during iteration, the exception is caught
		// below and printed, and the remaining particles are neither advanced nor drawn this
		// frame.
		try
		{
			ListIterator pi = level.getPartman().getParts().listIterator();
			// This rectangle is in screen coordinates with its origin at 0,0, so each particle
			// position is first shifted by subtracting the viewport offset before it is tested.
			Rectangle screenrect = new Rectangle(0, 0, level.getVp().getScrwidth(), level.getVp().getScrheight());
			
			while(pi.hasNext())
			{
				Particle part = (Particle)pi.next();
				// Particles advance here, once per drawn frame, not in update. Dead ones are
				// removed through the iterator, the only removal that keeps the iteration valid.
				part.forward();
				
				if(part.isDead())
					pi.remove();
				else
				{					
					// Type code 0 draws a filled square of side getScale centred on the particle,
					// and only when that centre is on screen. For example, origin (500,300),
					// offset (100,50) and scale 6 give a 6-pixel square at (397,247).
					if(part.getType().getType() == 0)
					{
						if(screenrect.contains(	part.getHeading().getOrigin().getX() - level.getVp().offsetX(),
												part.getHeading().getOrigin().getY() - level.getVp().offsetY()))
						{						
							g2.setColor(part.getType().getColor());
							// fillRect(x, y) -- x and y should indicate upper left corner of the square
							// thus we have to subtract half of the scale
							g2.fillRect((int)(part.getHeading().getOrigin().getX() - level.getVp().offsetX()) - part.getScale()/2,
										(int)(part.getHeading().getOrigin().getY() - level.getVp().offsetY()) - part.getScale()/2,
										part.getScale(),
										part.getScale());
						}
					}
					else if(part.getType().getType() == 1)
					{
						// Type code 1 draws the type's image centred on the particle. The test
						// uses the whole image rectangle, so an image that is partly off screen
						// still draws.
						Rectangle pr = new Rectangle(	(int)(part.getHeading().getOrigin().getX() - level.getVp().offsetX()) - part.getType().getImg().getWidth()/2,
														(int)(part.getHeading().getOrigin().getY() - level.getVp().offsetY()) - part.getType().getImg().getHeight()/2,
														part.getType().getImg().getWidth(),
														part.getType().getImg().getHeight());
						if(pr.intersects(screenrect))
							g2.drawImage(part.getType().getImg(),
										(int)(part.getHeading().getOrigin().getX() - level.getVp().offsetX()) - part.getType().getImg().getWidth()/2,
										(int)(part.getHeading().getOrigin().getY() - level.getVp().offsetY()) - part.getType().getImg().getHeight()/2, observer);
					}
					else if(part.getType().getType() == 2)
					{
						// draw a laser projectile
						Point2D np = part.getHeading().extendVector(-part.getSscale());
						// Type code 2 draws a line from the particle origin to the point
						// extendVector returns for the negated getSscale: first 5 pixels wide in
						// the type colour, then 2 pixels wide in white on top. The stroke is reset
						// to 1 pixel afterwards so later drawing keeps the default width.
						g2.setColor(part.getType().getColor());
						g2.setStroke(new BasicStroke(5.0f));
						g2.drawLine((int)(part.getHeading().getOrigin().getX() - level.getVp().offsetX()), (int)(part.getHeading().getOrigin().getY() - level.getVp().offsetY()),
									(int)(np.getX() - level.getVp().offsetX()), (int)(np.getY() - level.getVp().offsetY()));
						g2.setColor(Color.white);
						g2.setStroke(new BasicStroke(2.0f));
						g2.drawLine((int)(part.getHeading().getOrigin().getX() - level.getVp().offsetX()), (int)(part.getHeading().getOrigin().getY() - level.getVp().offsetY()),
									(int)(np.getX() - level.getVp().offsetX()), (int)(np.getY() - level.getVp().offsetY()));
						g2.setStroke(new BasicStroke(1.0f));
					}
				}
			}
		}
		catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds the fixed caption at (20,20) in a 16-point bold monospaced font after the darkening and
	 * the objective list.
	 */
	public void drawPauseScreen(Graphics2D g2)
	{
		drawDarkScreen(g2);
		drawObjectiveList(g2);
		g2.setFont(new Font("Monospaced", Font.BOLD, 16));
		g2.setColor(Color.white);
		g2.drawString("Paused - Click anywhere to resume", 20, 20);
	}
	
	/**
	 * Shows one of three outcomes: white "Mission Completed!" when all objectives are complete,
	 * red "Mission Failed!" when they have failed, and otherwise the list of objectives with a
	 * checkbox each.
	 */
	public void drawObjectiveList(Graphics2D g2)
	{
		if(!level.getObjList().allComplete())
		{
			if(!level.getObjList().failed())
			{
				int printedObjs = 0;
				ListIterator oi = level.getObjList().getObjectives().listIterator();
				String title = "Objectives";
				g2.setColor(Color.white);
				g2.setFont(new Font("Monospaced", Font.BOLD, 20));
				// Centring estimates 8 pixels per character and halves the length with integer
				// division. For example, "Objectives" has length 10, giving 5*8 = 40, so on an
				// 800-wide screen the title starts at x = 360.
				g2.drawString(title, level.getVp().getScrwidth()/2 - (title.length()/2)*8, 230);
			
				while(oi.hasNext())
				{
					Objective no = (Objective)oi.next();
					// Objectives with an empty display string are skipped and use no row, so
					// printedObjs counts only the rows shown. Rows sit 30 pixels apart, starting
					// at baseline 270.
					if(no.getDisplayString().compareTo("") != 0)
					{
						g2.setFont(new Font("Monospaced", Font.BOLD, 16));
						g2.setColor(Color.white);
						g2.drawString(no.getDisplayString(), level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8, 250 + 20 + (printedObjs*30));
						// test is evaluated against the current units on every paused frame. The
						// 20x20 box sits 35 pixels left of the text start with its top 20 above
						// the baseline, and a met objective gets two diagonals crossing its box.
						if(!no.test(level.getUnits()))
							g2.drawRect(level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35, 250 + 20 + (printedObjs*30) - 20, 20, 20);
						else
						{
							g2.drawRect(level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35, 250 + 20 + (printedObjs*30) - 20, 20, 20);;
							g2.drawLine(level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35, 250 + 20 + (printedObjs*30), 
										level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35 + 20, 250 + 20 + (printedObjs*30) - 20);					
							g2.drawLine(level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35 + 20, 250 + 20 + (printedObjs*30), 
										level.getVp().getScrwidth()/2 - (no.getDisplayString().trim().length()/2)*8 - 35, 250 + 20 + (printedObjs*30) - 20);
						}
						printedObjs++;
					}
				}
			}
			else
			{
				String title = "Mission Failed!";
				g2.setColor(Color.red);
				g2.setFont(new Font("Monospaced", Font.BOLD, 32));
				// The 32-point titles estimate 18 pixels per character. For example, "Mission
				// Failed!" has length 15, giving 7*18 = 126, so it starts 126 left of the screen
				// centre and 32 above the vertical middle.
				g2.drawString(title, level.getVp().getScrwidth()/2 - (title.length()/2)*18, level.getVp().getScrheight()/2 - 32);
			}
		}
		else if(level.getObjList().allComplete())
		{
				String title = "Mission Completed!";
				g2.setColor(Color.white);
				g2.setFont(new Font("Monospaced", Font.BOLD, 32));
				g2.drawString(title, level.getVp().getScrwidth()/2 - (title.length()/2)*18, level.getVp().getScrheight()/2 - 32);
		}
	}	
	
	/**
	 * Draws a black horizontal line on every second row across the whole screen, so half the rows
	 * are hidden rather than blended, which gives a striped darkening.
	 */
	public void drawDarkScreen(Graphics2D g2)
	{
		// darken the screen
		for(int i = 0; i < level.getVp().getScrheight(); i += 2)
		{
			g2.setColor(Color.black);
			g2.drawLine(0, i, level.getVp().getScrwidth(), i);			
		}
	}
	
	/**
	 * Culling works in world coordinates: the screen rectangle starts at the viewport corner, and
	 * each unit rectangle is centred on the unit's world x,y. Null entries in the unit list are
	 * skipped.
	 */
	public void drawAllUnits(Graphics2D g2)
	{
		// get the screen bounding rectangle
		Rectangle screenrect = new Rectangle((int)level.getVp().getCorner().getX(),
											(int)level.getVp().getCorner().getY(),
											level.getVp().getScrwidth(),
											level.getVp().getScrheight());
		
		// check the entire unit list and only draw those units that are inside the screen
		ListIterator li = level.getUnits().listIterator();
		while(li.hasNext())
		{
			Unit uni = (Unit)li.next();
			if(uni != null)
			{
				Rectangle unirect = new Rectangle((int)(uni.getX() - uni.getWidth()/2),
												  (int)(uni.getY() - uni.getHeight()/2),
												  uni.getWidth(), uni.getHeight());
				// Only units whose bounding box overlaps the view reach drawUnit, which converts
				// to screen coordinates itself.
				if(unirect.intersects(screenrect))
					drawUnit(g2, uni);
			}
		}
	}

	/**
	 * Visits the tiles overlapping the view. The start index is offset/sqSize and the exclusive
	 * end is (offset + screen size + sqSize)/sqSize, so a partly visible tile on the far edge is
	 * included. For example, with sqSize 32, offsetX 40 and width 640, x runs from 1 to 21.
	 * Indices beyond the terrain size are skipped, and null tiles are filled black.
	 */
	public void drawTerrain(Graphics2D g2)
	{
		for(int y = level.getVp().offsetY()/level.getObMap().getSqSize();
			y < (level.getVp().offsetY() + level.getVp().getScrheight() + level.getObMap().getSqSize()) / level.getObMap().getSqSize(); y++)
			for(int x = level.getVp().offsetX()/level.getObMap().getSqSize();
			x < (level.getVp().offsetX() + level.getVp().getScrwidth() + level.getObMap().getSqSize()) / level.getObMap().getSqSize(); x++)
				if((x < level.getTerrain().getWidth()) && (y < level.getTerrain().getHeight()))
				{
					TerrainTile tile = level.getTerrain().getStatmap()[x][y];
					if(tile != null)
					{
						g2.drawImage(tile.getImg(),
									 (x * level.getObMap().getSqSize()) - level.getVp().offsetX(),
									 (y * level.getObMap().getSqSize()) - level.getVp().offsetY(), observer);
					}
					else
					{
					   	g2.setColor(Color.BLACK);
						g2.fillRect((x * level.getObMap().getSqSize()) - level.getVp().offsetX(),
										 (y * level.getObMap().getSqSize()) - level.getVp().offsetY(),
										 level.getObMap().getSqSize(), level.getObMap().getSqSize());
					}
				}
	}

	/**
	 * preSelected marks player units whose rectangle lies wholly inside the drag rectangle. Both
	 * rectangles are in world coordinates, so health bars appear while the player is still
	 * dragging.
	 */
	public void drawUnit(Graphics2D g2, Unit uni)
	{
		boolean preSelected = false;
		Rectangle uniRect = new Rectangle((int)uni.getX() - uni.getWidth()/2, (int)uni.getY() - uni.getHeight()/2, uni.getWidth(), uni.getHeight());
		if(inputHandler.getRectSelect() != null)
		{
			preSelected = inputHandler.getRectSelect().contains(uniRect) && (uni.getOwner() == Unit.OWN_PLAYER);
		}
		// The sprite frame is chosen by the heading angle truncated to an int, and the frame is
		// drawn centred on the heading origin after shifting by the viewport offset.
		g2.drawImage(uni.getSprite().getImage((int)uni.getHeading().getAngle()), (int)uni.getHeading().getOrigin().getX() - level.getVp().offsetX()
		- uni.getSprite().getImage((int)uni.getHeading().getAngle()).getWidth()/2,
		(int)uni.getHeading().getOrigin().getY() - level.getVp().offsetY()
		- uni.getSprite().getImage((int)uni.getHeading().getAngle()).getHeight()/2, observer);
		
		// draw health bars for the unit if its selected or pre-selected
		if((preSelected) || (uni.isSelected()))
		{
			// The health ratio picks the colour: below 0.4 is red, 0.4 up to but not including
			// 0.75 is yellow, and 0.75 or more is green. For example, 30 of 60 health on a 40-wide
			// unit gives a yellow bar 20 pixels long.
			if(((float)uni.getHealth()/uni.getMaxHealth()) < 0.4)
				g2.setColor(Color.red);
			else if(((float)uni.getHealth()/uni.getMaxHealth()) >= 0.4 && (((float)uni.getHealth()/uni.getMaxHealth()) < 0.75))
				g2.setColor(Color.yellow);
			else if(((float)uni.getHealth()/uni.getMaxHealth()) >= 0.75)
				g2.setColor(Color.green);
			// The bar sits 7 pixels above the unit's top edge and is 5 high. The full-width black
			// outline drawn next marks the lost portion as empty space.
			g2.fillRect((int)(uni.getX()) - uni.getWidth()/2 - level.getVp().offsetX(), (int)(uni.getY() - uni.getHeight()/2 - level.getVp().offsetY() - 7.0), (int)(uni.getWidth() * ((float)uni.getHealth()/uni.getMaxHealth())), 5);
			
			g2.setColor(Color.black);
			g2.drawRect((int)uni.getX() - uni.getWidth()/2 - level.getVp().offsetX(), (int)uni.getY() - uni.getHeight()/2 - level.getVp().offsetY() - 7, uni.getWidth(), 5);
			// White remains the colour for any stance other than the three types checked below.
			g2.setColor(Color.white);
			
			// draw stance icon
			if(uni.getStance() instanceof StanceAttack)
				g2.setColor(Color.red);
			else if(uni.getStance() instanceof StanceGuard)
				g2.setColor(Color.yellow);
			else if(uni.getStance() instanceof StanceRetreat)
				g2.setColor(Color.green);
			// The stance dot is 10 pixels across, 5 pixels in from the left edge and 20 pixels
			// above the top edge, with a black outline.
			g2.fillOval((int)(uni.getX()) - uni.getWidth()/2 + 5 - level.getVp().offsetX(), (int)(uni.getY() - uni.getHeight()/2 - level.getVp().offsetY() - 20.0), 10, 10);
			g2.setColor(Color.black);
			g2.drawOval((int)uni.getX() - uni.getWidth()/2 + 5 - level.getVp().offsetX(), (int)(uni.getY() - uni.getHeight()/2 - level.getVp().offsetY() - 20.0), 10, 10);
		}
	}
	
	/**
	 * Covers the visible cells, stopping one cell short of the screen count on each axis. Cells
	 * marked true in the obstacle map are filled light gray, and the others are outlined.
	 */
	public void drawObmap(Graphics2D g2)
	{
		g2.setColor(Color.lightGray);
		for(int y = level.getVp().offsetY()/level.getObMap().getSqSize();
			y < (level.getVp().offsetY()/level.getObMap().getSqSize()) + (level.getVp().getScrheight()/level.getObMap().getSqSize()) - 1; y++)
			for(int x = level.getVp().offsetX()/level.getObMap().getSqSize();
				x < (level.getVp().offsetX()/level.getObMap().getSqSize()) + (level.getVp().getScrwidth()/level.getObMap().getSqSize()) - 1; x++)
					if(level.getObMap().getObMap()[x][y] == false)
						g2.drawRect((x * level.getObMap().getSqSize()) - level.getVp().offsetX(),
									(y * level.getObMap().getSqSize()) - level.getVp().offsetY(),
									 level.getObMap().getSqSize(), level.getObMap().getSqSize());
					else
						g2.fillRect((x * level.getObMap().getSqSize()) - level.getVp().offsetX(),
									(y * level.getObMap().getSqSize()) - level.getVp().offsetY(),
									 level.getObMap().getSqSize(), level.getObMap().getSqSize());
	}

	/**
	 * Order matters: the toolbar and info bar are drawn before the minimap, messages and buttons,
	 * so those sit on top of the bars, and the cursor is drawn last so it stays above everything.
	 * An exception in any step skips the remaining interface drawing for that frame.
	 */
	public void drawInterface(Graphics2D g2)
	{	
		try
		{
			// draw all movement points of the selected units
			if(inputHandler.getSelList().isEmpty() != true)
				drawMovePoints(g2);
				
			// draw the current objectives
			drawObjectives(g2);	
			
			// draw the tools bar
			drawToolbar(g2);
			
			// draw the info bar
			drawInfobar(g2);
		
			// draw minimap for the terrain
			drawMinimap(g2);
			
			// draw all in-game messages
			drawMessages(g2);
		
			// draw in-game interface buttons (with text)
			drawButtons(g2);
			
			// draw selection info
			drawSelectionInfo(g2);			
			
			// draw the game cursor
			drawCursor(g2);
		}
		catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the two region objective kinds are drawn, as a double outline of the region whenever it
	 * overlaps the view; other objective kinds draw nothing here.
	 */
	public void drawObjectives(Graphics2D g2)
	{
		ListIterator oi = level.getObjList().getObjectives().listIterator();
		
		while(oi.hasNext())
		{	
			Objective no = (Objective)oi.next();
			if(no instanceof ObjectiveAllUnitsInRegion)
			{
				ObjectiveAllUnitsInRegion ino = (ObjectiveAllUnitsInRegion)no;
				Rectangle screenrect = new Rectangle((int)level.getVp().getCorner().getX(),
													(int)level.getVp().getCorner().getY(),
													level.getVp().getScrwidth(),
													level.getVp().getScrheight());
				if(ino.getRegion().intersects(screenrect))
				{
					// flash the region
					int c = 0;
					// While the objective is unmet, c cycles each second from 0 up to 254, driven
					// by the clock's milliseconds. The colour (255-c, 255-c/2, 255-c/2) therefore
					// fades from white, and a met objective stays white. For example, at 500 ms c
					// is 127, giving (128,192,192).
					if(!ino.test(level.getUnits()))
						c = (int) (((System.currentTimeMillis()) % 1000) / 1000.0 * 255);
						
					g2.setColor(new Color(255 - c, 255 - c/2, 255 - c/2));
					g2.drawRect(ino.getRegion().x - level.getVp().offsetX(), ino.getRegion().y - level.getVp().offsetY(), ino.getRegion().width, ino.getRegion().height);
					// The second rectangle is 2 pixels outside the first on every side, which
					// produces a double border.
					g2.drawRect(ino.getRegion().x - level.getVp().offsetX() - 2, ino.getRegion().y - level.getVp().offsetY() - 2, ino.getRegion().width + 4, ino.getRegion().height + 4);
				}
			}
			else if(no instanceof ObjectiveEnterRegion)
			{
				ObjectiveEnterRegion ino = (ObjectiveEnterRegion)no;
				Rectangle screenrect = new Rectangle((int)level.getVp().getCorner().getX(),
													(int)level.getVp().getCorner().getY(),
													level.getVp().getScrwidth(),
													level.getVp().getScrheight());
				if(ino.getRegion().intersects(screenrect))
				{
					// flash the region
					int c = 0;
					if(!ino.test(level.getUnits()))
						c = (int) (((System.currentTimeMillis()) % 1000) / 1000.0 * 255);			
					g2.setColor(new Color(255 - c, 255 - c/2, 255 - c/2));
					g2.drawRect(ino.getRegion().x - level.getVp().offsetX(), ino.getRegion().y - level.getVp().offsetY(), ino.getRegion().width, ino.getRegion().height);
					g2.drawRect(ino.getRegion().x - level.getVp().offsetX() - 2, ino.getRegion().y - level.getVp().offsetY() - 2, ino.getRegion().width + 4, ino.getRegion().height + 4);
				}
			}
		}			
	}
	
	/**
	 * Draws a 30-pixel black strip along the bottom of the screen. The enemy text uses a plural
	 * form, a singular form or "No enemies left" depending on enemyUnitsNum.
	 */
	public void drawInfobar(Graphics2D g2)
	{
		g2.setFont(new Font("Default", Font.PLAIN, 12));
		
		g2.setColor(Color.black);
		g2.fillRect(0, level.getVp().getScrheight()-30, level.getVp().getScrwidth(), 30);

		g2.setColor(Color.white);
		g2.drawString("Stage " + (control.getCurrentLevel()+1), 20, level.getVp().getScrheight()-10);
		if(enemyUnitsNum > 1)
		{
			g2.drawString(enemyUnitsNum + " enemies left", 500, level.getVp().getScrheight()-10);
		}
		else if(enemyUnitsNum == 1)
		{
			g2.drawString(enemyUnitsNum + " enemy left", 500, level.getVp().getScrheight()-10);
		}
		else
		{
			g2.drawString("No enemies left", 500, level.getVp().getScrheight()-10);
		}
		g2.drawString("Pause the game to see objectives.", 100, level.getVp().getScrheight()-10);
	}
	
	/**
	 * The 60-pixel black column on the right appears only while at least one unit is selected.
	 */
	public void drawToolbar(Graphics2D g2)
	{
		if(inputHandler.getSelList().isEmpty() != true)
		{
			g2.setColor(Color.black);
			g2.fillRect(level.getVp().getScrwidth()-60, 0, 60, level.getVp().getScrheight());
		}
	}

	/**
	 * Each visible button is filled gray, or light gray when the last mouse position lies inside
	 * it. A white inset outline and a black outer outline form the edge. Icon buttons draw their
	 * icon at the top-left corner, and the others draw a centred label.
	 */
	public void drawButtons(Graphics2D g2)
	{
		g2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		
		ListIterator bi = inputHandler.getButtons().listIterator();
		while(bi.hasNext())
		{
			InputButton ib = (InputButton)bi.next();
			if(ib.isVisible())
			{
				if(inputHandler.getMs() != null)
				{
					if((ib.getRect().contains(inputHandler.getMs().getX(), inputHandler.getMs().getY())))
						g2.setColor(Color.LIGHT_GRAY);
					else g2.setColor(Color.gray);
				}
				else g2.setColor(Color.gray);
				g2.fillRect((int)ib.getRect().getX(), (int)ib.getRect().getY(), ib.getRect().width, ib.getRect().height);
				g2.setColor(Color.white);
				g2.drawRect((int)ib.getRect().getX()+1, (int)ib.getRect().getY()+1, ib.getRect().width-1, ib.getRect().height-1);
				g2.setColor(Color.black);
				g2.drawRect((int)ib.getRect().getX(), (int)ib.getRect().getY(), ib.getRect().width, ib.getRect().height);
			
				if(ib instanceof InputIconButton)
				{
					InputIconButton ico = (InputIconButton)ib;
					g2.drawImage(ico.getIcon(), (int)ib.getRect().getX(), (int)ib.getRect().getY(), observer);
				}
				else // only text
				{
					// Label centring estimates 12 pixels per character. For example, a 100-wide
					// button labelled "Move" gives 4*12/2 = 24, so the text starts at left + 50 -
					// 24 = left + 26, with its baseline 5 below the vertical middle.
					g2.drawString(ib.getLabel(), (int)(ib.getRect().getX() + ib.getRect().width/2 - (ib.getLabel().length()*12)/2),
												 (int)(ib.getRect().getY() + ib.getRect().getHeight()/2 + 5.0));
				}
			}
		}
	}

	/**
	 * For each selected unit, draws a marker where that unit would be sent if ordered to the mouse
	 * position. With more than one unit selected, each marker is shifted by the unit's offset from
	 * the centre of the selection's bounding rectangle, so the group keeps its formation; with a
	 * single unit the shift stays 0.
	 */
	public void drawMovePoints(Graphics2D g2)
	{
		// flash the move points of the units
		MouseEvent e = inputHandler.getMs();
		Rectangle tr = inputHandler.getNormalSelectedRectangle(inputHandler.getSelList());
		ListIterator li = inputHandler.getSelList().listIterator();
		double ux = 0.0, uy = 0.0;
		while(li.hasNext())
		{
			Unit uni = (Unit)li.next();
			// c cycles from 0 to 9 each second. The marker size is the unit width minus c, never
			// less than 10, and it moves by c/2, so the marker pulses. For example, a 32-wide unit
			// at 600 ms gives c 6, size 26, drawn 3 pixels from the target.
			int c = (int) (((System.currentTimeMillis()) % 1000) / 1000.0 * 10);
			int s = (uni.getWidth()-c);
			if(s <= 10) s = 10;
			if(inputHandler.getSelList().size() > 1)
			{
				ux = -tr.getCenterX() + uni.getX();
				uy = -tr.getCenterY() + uni.getY();
			}
			
			// The target cell must lie strictly after cell 0 and before the last cell of the
			// viewport's getWidth and getHeight extent, and its obstacle map entry must be false,
			// for the marker to be a green ring; otherwise it is a filled red dot. The bound
			// checks come first, so the short-circuit keeps the array index in range.
			if(((int)((e.getX() + level.getVp().offsetX() + ux) / level.getObMap().getSqSize()) < (level.getVp().getWidth()/level.getObMap().getSqSize() - 1)) &&
			   ((e.getX() + level.getVp().offsetX() + ux) / level.getObMap().getSqSize()) > 0 && ((int)((e.getY() + level.getVp().offsetY() + uy) / level.getObMap().getSqSize()) < ((level.getVp().getHeight()/level.getObMap().getSqSize()) - 1)) &&
			   ((e.getY() + level.getVp().offsetY() + uy) / level.getObMap().getSqSize()) > 0 && (level.getObMap().getObMap()[(int)((e.getX() + level.getVp().offsetX() + ux) / level.getObMap().getSqSize())][(int)((e.getY() + level.getVp().offsetY() + uy) / level.getObMap().getSqSize())]) == false)
			{
				g2.setColor(Color.green);
				g2.drawOval((int)(e.getX() + ux) + c/2, (int)(e.getY() + uy) + c/2, s, s);
			}
			else
			{
				g2.setColor(Color.red);
				g2.fillOval((int)(e.getX() + ux) + c/2, (int)(e.getY() + uy) + c/2, s, s);
			}
		}
	}
	
	/**
	 * The drag rectangle is stored in world coordinates and shifted by the offset for display. The
	 * cursor is a 10-pixel dot over a black shadow offset by 3 pixels: solid blue when a move is
	 * possible, white with a blue ring otherwise.
	 */
	public void drawCursor(Graphics2D g2)
	{
		if(inputHandler.getRectSelect() != null)
		{
			g2.setColor(Color.red);
			g2.drawRect(inputHandler.getRectSelect().x - level.getVp().offsetX(), inputHandler.getRectSelect().y - level.getVp().offsetY(),
						inputHandler.getRectSelect().width, inputHandler.getRectSelect().height);
		}
			
		if(inputHandler.getMs() != null)
		{
			int cs = 10;
			
			if(inputHandler.isMovPossible())
			{
				g2.setColor(Color.black);
				g2.fillOval(inputHandler.getMs().getX() - cs/2 + 3, inputHandler.getMs().getY() - cs/2 + 3, cs, cs);
				g2.setColor(Color.blue);
				g2.fillOval(inputHandler.getMs().getX() - cs/2, inputHandler.getMs().getY() - cs/2, cs, cs);
			}
			else
			{
				g2.setColor(Color.black);
				g2.fillOval(inputHandler.getMs().getX() - cs/2 + 3, inputHandler.getMs().getY() - cs/2 + 3, cs, cs);
				g2.setColor(Color.white);
				g2.fillOval(inputHandler.getMs().getX() - cs/2, inputHandler.getMs().getY() - cs/2, cs, cs);
				g2.setColor(Color.blue);
				g2.drawOval(inputHandler.getMs().getX() - cs/2, inputHandler.getMs().getY() - cs/2, cs, cs);
			}
			
			if(inputHandler.isEditMode())
			{
				g2.setColor(Color.red);
				// The edit cursor snaps to the grid cell under the mouse. For example, mouse x 70,
				// offsetX 40 and sqSize 32 give cell 3, outlined at screen x 96 - 40 = 56.
				int mx = (inputHandler.getMs().getX() + level.getVp().offsetX()) / level.getObMap().getSqSize();
				int my = (inputHandler.getMs().getY() + level.getVp().offsetY()) / level.getObMap().getSqSize();
				
				g2.drawRect((mx * level.getObMap().getSqSize()) - level.getVp().offsetX(),
							(my * level.getObMap().getSqSize()) - level.getVp().offsetY(),
							 level.getObMap().getSqSize(), level.getObMap().getSqSize());
			}
		}
	}
	
	/**
	 * Draws a fixed panel at (30,30) sized sqSize+20 by sqSize+40 and shows the current tile image
	 * at (40,40). A 10-pixel square below the tile is green if the tile is walkable and red
	 * otherwise, and the tile index is written beside it. When no tile matches the index, only the
	 * empty frames and the index are drawn.
	 */
	public void drawEdit(Graphics2D g2)
	{
		// draw the tile for painting
		g2.setColor(Color.white);
		g2.fillRect(30, 30, level.getObMap().getSqSize() + 20, level.getObMap().getSqSize() + 40);
		g2.setColor(Color.black);
		g2.drawRect(30, 30, level.getObMap().getSqSize() + 20, level.getObMap().getSqSize() + 40);
		
		// draw the current edit tile
		TerrainTile tile = level.getTerrain().getTileByID(inputHandler.getEditTileIndex());
		if(tile != null)
		{
			g2.drawImage(tile.getImg(), 40, 40, observer);
			g2.setColor(Color.GRAY);
			if(tile.isWalkable())
				g2.setColor(Color.green);
			else g2.setColor(Color.red);
			g2.fillRect(40, 40+level.getObMap().getSqSize()+3, 10, 10);
		}
		g2.setColor(Color.black);
		g2.drawRect(40, 40, level.getObMap().getSqSize(), level.getObMap().getSqSize());

		g2.setColor(Color.black);
		g2.drawRect(40, 40 + level.getObMap().getSqSize() + 3 , 10, 10);
		
		g2.setColor(Color.BLACK);
		g2.drawString(String.valueOf(inputHandler.getEditTileIndex()), 55, 40+level.getObMap().getSqSize()+13);
	}

	public void drawMessages(Graphics2D g2)
	{
		if(!inputHandler.getMessages().isEmpty())
		{
			ListIterator li = inputHandler.getMessages().listIterator();
			// Messages stack upward in list order, so the first one is lowest. Each step moves 23
			// pixels before drawing, and box width is 6 pixels per trimmed character plus 10, with
			// a black shadow offset by 2. For example, a 600-high screen puts the first baseline
			// at 557 and its box top at 542.
			int my = level.getVp().getScrheight() - 20;
			while(li.hasNext())
			{
				my -= 23;
				Message mess = (Message)li.next();
				g2.setColor(Color.black);
				g2.fillRect(10+2, my-13, (mess.getMessage().trim().length() * 6) + 10, 20);
				g2.setColor(Color.white);
				g2.fillRect(10, my-15, (mess.getMessage().trim().length() * 6) + 10, 20);
				g2.setColor(Color.black);
				g2.drawRect(10, my-15, (mess.getMessage().trim().length() * 6) + 10, 20);
				g2.setColor(mess.getColor());
				g2.setFont(new Font("Default", Font.PLAIN, 12));
				g2.drawString(mess.getMessage(), 20, my);
			}
		}
	}

	/**
	 * Counts the selected units that are not dead, matching the creature name case-insensitively
	 * into four named kinds or "other". Each non-zero count is drawn at y 65, at x positions 60
	 * pixels apart from 25 to 265, and zero counts leave their slot blank.
	 */
	public void drawSelectionInfo(Graphics2D g2)
	{
		if(inputHandler.getSelList().isEmpty() != true)
		{
			ListIterator li = inputHandler.getSelList().listIterator();

			int zCount = 0;
			int nCount = 0;
			int pCount = 0;
			int rCount = 0;
			int oCount = 0;
			
			while(li.hasNext())
			{
				Unit exuni = (Unit)li.next();
				if(exuni != null)
				{
					if(exuni.isDead() != true)
					{
						if(exuni.getCreature().toLowerCase().compareTo("zombie") == 0)
						{
							zCount++;
						}
						else if(exuni.getCreature().toLowerCase().compareTo("ninja") == 0)
						{
							nCount++;
						}
						else if(exuni.getCreature().toLowerCase().compareTo("pirate") == 0)
						{
							pCount++;
						}
						else if(exuni.getCreature().toLowerCase().compareTo("robot") == 0)
						{
							rCount++;
						}
						else
						{
							oCount++;
						}
					}
				}
			}
			
			g2.setColor(Color.white);
			g2.setFont(new Font("Monospaced", Font.BOLD, 18));
			if(zCount != 0)
				g2.drawString(String.valueOf(zCount), 25, 65);
			if(nCount != 0)
				g2.drawString(String.valueOf(nCount), 85, 65);
			if(pCount != 0)
				g2.drawString(String.valueOf(pCount), 145, 65);
			if(rCount != 0)
				g2.drawString(String.valueOf(rCount), 205, 65);
			if(oCount != 0)
				g2.drawString(String.valueOf(oCount), 265, 65);
		}
	}

	/**
	 * The minimap is anchored 161 pixels from the right edge and 121 from the bottom.
	 */
	public void drawMinimap(Graphics2D g2)
	{
		int x = level.getVp().getScrwidth() - 160 - 1;
		int y = level.getVp().getScrheight() - 120 - 1;
		
		try
		{
			// draw terrain
			double scale = 10.0 * (level.getVp().getWidth()/1600.0);
			
			for(int my = 0; my < level.getTerrain().getHeight(); my++)
				for(int mx = 0; mx < level.getTerrain().getWidth(); mx++)
				{
					// missing tiles are drawn black
					TerrainTile tile = level.getTerrain().getStatmap()[mx][my];
					if(tile != null)
						g2.setColor(tile.getColor());
					else g2.setColor(Color.BLACK);
					g2.fillRect((int)(x + (mx * level.getObMap().getSqSize())/scale),
								(int)(y + (my * level.getObMap().getSqSize())/scale),
								1 + (int)(level.getObMap().getSqSize()/scale), 1 + (int)(level.getObMap().getSqSize()/scale));
				}
			
			// viewport rectangle
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawRect(x + (int)(level.getVp().offsetX()/scale), y + (int)(level.getVp().offsetY()/scale),
						(int)(level.getVp().getScrwidth()/scale), (int)(level.getVp().getScrheight()/scale));
		
			g2.setColor(Color.white);
		
			// draw points for units
			playerUnitsNum = 0;
			enemyUnitsNum = 0;
			ListIterator li = level.getUnits().listIterator();
			while(li.hasNext())
			{
				Unit uni = (Unit)li.next();
				if(uni.getOwner() == Unit.OWN_COMP) { g2.setColor(Color.red); enemyUnitsNum++; }
				else if(uni.getOwner() == Unit.OWN_PLAYER) { g2.setColor(Color.white); playerUnitsNum++; }
				else g2.setColor(Color.green);
				g2.fillRect(x + (int)((uni.getX() - uni.getWidth()/2)/scale),
							y + (int)((uni.getY() - uni.getHeight()/2)/scale), 1 + (int)(uni.getWidth()/scale), 1 + (int)(uni.getHeight()/scale));
			}

			// draw map boundaries
			g2.setColor(Color.black);
			g2.drawRect(x, y, (int)(level.getVp().getWidth()/scale), (int)(level.getVp().getHeight()/scale));
			
			// draw objectives in map
			ListIterator oi = level.getObjList().getObjectives().listIterator();
			while(oi.hasNext())
			{	
				Objective no = (Objective)oi.next();
				if(no instanceof ObjectiveAllUnitsInRegion)
				{
					ObjectiveAllUnitsInRegion ino = (ObjectiveAllUnitsInRegion)no;
					// flash the center point of the region
					int c = 0;
					// Uses the same one-second flash as drawObjectives, but draws a 7-pixel dot
					// whose top-left corner sits at the scaled centre of the region.
					if(!ino.test(level.getUnits()))
						c = (int) (((System.currentTimeMillis()) % 1000) / 1000.0 * 255);			
					g2.setColor(new Color(255 - c, 255 - c/2, 255 - c/2));
					// draw center point of the region
					g2.fillOval(x + (int)(ino.getRegion().getCenterX()/scale),
								y + (int)(ino.getRegion().getCenterY()/scale),
								7, 7);
				}
				else if(no instanceof ObjectiveEnterRegion)
				{
					ObjectiveEnterRegion ino = (ObjectiveEnterRegion)no;
					// flash the center point of the region
					int c = 0;
					if(!ino.test(level.getUnits()))
						c = (int) (((System.currentTimeMillis()) % 1000) / 1000.0 * 255);			
					g2.setColor(new Color(255 - c, 255 - c/2, 255 - c/2));
					// draw center point of the region
					g2.fillOval(x + (int)(ino.getRegion().getCenterX()/scale),
								y + (int)(ino.getRegion().getCenterY()/scale),
								7, 7);
				}
			}
		}
		catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when a level is set, the level is ready, and the game is not paused. Each unit
	 * updates only when more than 10 ms have passed since its last update, and its sprite animates
	 * only after more than 100 ms, on timestamps kept separately for each unit. Dead units are
	 * removed through the iterator after their update in the same pass.
	 */
	public void update()
	{
		try
		{
			if(level != null)
			{
				if(level.isReady() && !inputHandler.isPaused())
				{
					ListIterator li = level.getUnits().listIterator();
					while(li.hasNext())
					{
						Unit uni = (Unit)li.next();
						// The time is read again for each unit, so units later in a long pass see
						// a later time.
						long unow = System.currentTimeMillis();
						if(unow > uni.getLastUpdate() + 10)
						{
							uni.update();
							uni.setLastUpdate(unow);
						}
					
						if(unow > uni.getSprite().getLastUpdate() + 100)
						{
							uni.getSprite().animate();
							uni.getSprite().setLastUpdate(unow);
						}
					
						if(uni.isDead())
							li.remove();
					}
					// The input handler updates only after every unit has moved, so it sees this
					// frame's positions and the list with dead units already removed.
					inputHandler.update();
					
					// if level is completed or failed, pause the game
					if(level.getObjList().allComplete() || level.getObjList().failed())
					{
						// Setting the pause flag stops this whole block on later calls for as long
						// as the pause lasts, then end is called.
						inputHandler.setPaused(true);
						end();
					}
				}
			}
		}
		catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
	}

	public Level getLevel()
	{
		return level;
	}
	
	/**
	 * Replaces the level used by draw and update without loading or stopping any music.
	 */
	public void setLevel(Level level)
	{
		this.level = level;
	}
}
