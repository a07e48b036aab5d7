/*
 * Turns mouse and keyboard events into actions in a running level. These cover drag-selecting
 * units, double-click moves, formation and stance orders from a toolbar, camera scrolling near the
 * screen edges, timed hint messages and a debug editor driven from the console. Every mouse
 * callback stores its event in ms, which the per-frame update(), the button hit tests and several
 * key commands read later, so camera scrolling follows the last mouse position seen. The current
 * selection lives in selList and the one before it in lastSelList, and updateButtonVisiblity
 * recomputes from selList which button groups show after nearly every event. The handler starts
 * paused: a click off any visible button resumes play while the level is still undecided, and the
 * Pause button sets paused again. Debug key commands run only after '~' sets canEdit, and most of
 * them read further answers from standard input.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ListIterator;
import java.util.Vector;

public class InputHandlerPlayLevel extends InputHandler implements MouseListener,MouseMotionListener,KeyListener
{
    /**
     * Selection box in world coordinates (mouse position plus viewport offset); a right-button
     * press creates it, dragging resizes it, and mouse release reads it and sets it back to null.
     */
    private Rectangle rectSelect;
    /**
     * Units of the selection that was cleared most recently; the Last button copies them back into
     * selList, and dead units are dropped from it at that time.
     */
    private Vector lastSelList;
    /**
     * Units currently selected; the toolbar and filter buttons show only while it is non-empty,
     * and every order (move, formation, stance, stop) acts on its contents.
     */
    private Vector selList;
    /**
     * SS_START while a selection box is being dragged; mouseReleased turns the box into a
     * selection and sets it back to SS_READY.
     */
    private int selState;
    /**
     * The constructor never sets it, so it starts at the int default 0, which is MV_READY;
     * MV_START means the left button is down and updateCamera may scroll.
     */
    private int movState;
    /**
     * Set on each camera update to whether the cursor is more than 250 px from the screen centre;
     * here it is only written and exposed through its accessors.
     */
    private boolean movPossible;
    /**
     * Last mouse event from any listener method. It is null until the first mouse event arrives,
     * and updateCamera, checkButtons and clickOnButton do nothing while it is null.
     */
    private MouseEvent ms;
    /**
     * Message objects on screen; updateMessages removes each one once it reports isDone.
     */
    private Vector messages;
    private Level level;
    /**
     * When true, left-button presses and drags paint terrain tiles, and box selection takes units
     * of any owner.
     */
    private boolean editMode;
    /**
     * Terrain tile index that edit-mode painting writes into the terrain map; '[' lowers it to no
     * less than 0 and ']' raises it.
     */
    private int editTileIndex;
    
    /**
     * HUD buttons in screen coordinates. The order matters because checkButtons dispatches only
     * the first visible button under the cursor.
     */
    private Vector buttons;
    /**
     * One-shot flag so the camera-scrolling hint is queued just once.
     */
    private boolean helpCamera;
    /**
     * One-shot flag so the double-click-to-move hint is queued just once.
     */
    private boolean helpMove;
    /**
     * While true, map clicks, presses, drags and releases do nothing, but the HUD buttons still
     * respond through checkButtons.
     */
    private boolean paused;
    
    public static final int SS_READY = 0;
    public static final int SS_START = 1;
    
    public static final int MV_READY = 0;
    public static final int MV_START = 1;
    /**
     * Used only by the '<' and '>' debug keys to step between levels.
     */
    private GameStateController control;
    /**
     * Debug switch flipped by '~'; every other key command is ignored while it is false.
     */
    private boolean canEdit;
    
    /**
     * Lays out every HUD button against the level's screen size and queues the first hint. The
     * handler starts paused with debug off, and the final visibility pass hides the toolbar and
     * filter buttons because nothing is selected yet.
     */
    public InputHandlerPlayLevel(Level level_,GameStateController control_) // level reference.
    {
        level = level_;
        
        rectSelect = null;
        selState = SS_READY;
        selList = new Vector();
        lastSelList = new Vector();
        movPossible = false;
        ms = null;
        messages = new Vector();
        
        helpCamera = false;
        helpMove = false;
        
        buttons = new Vector();
        control = control_;
        // Toolbar buttons sit in a column at scrwidth-50, so each 40 px icon ends 10 px from the
        // right edge; the gap between y=150 and y=250 splits the formation buttons from the stance
        // buttons.
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,50,40,40),"Stop","toolbar","stop_icon.png"));
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,100,40,40),"Square","toolbar","square_icon.png"));
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,150,40,40),"Line","toolbar","line_icon.png"));
        
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,250,40,40),"Guard","toolbar","guard_icon.png"));
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,300,40,40),"Attack","toolbar","fist_icon.png"));
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-50,350,40,40),"Retreat","toolbar","run_icon.png"));
        
        // Infobar icons sit 25 px above the bottom edge, with Pause 25 px to the left of Last.
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-185,level.getVp().getScrheight()-25,20,20),"Last","infobar","back_arrow.png"));
        buttons.add(new InputIconButton(new Rectangle(level.getVp().getScrwidth()-185-25,level.getVp().getScrheight()-25,20,20),"Pause","infobar","pause.png"));
        
        // Each filter button has its own group, so updateButtonVisiblity can show or hide one
        // creature type at a time; they are spaced 60 px apart from x=20 to x=260.
        buttons.add(new InputIconButton(new Rectangle(20,20,50,50),"zombie","select-zombie","zombie_icon.gif"));
        buttons.add(new InputIconButton(new Rectangle(80,20,50,50),"ninja","select-ninja","ninja_icon.gif"));
        buttons.add(new InputIconButton(new Rectangle(140,20,50,50),"pirate","select-pirate","pirate_icon.gif"));
        buttons.add(new InputIconButton(new Rectangle(200,20,50,50),"robot","select-robot","robot_icon.gif"));
        buttons.add(new InputIconButton(new Rectangle(260,20,50,50),"other","select-other","other_icon.gif"));
        
        addMessage("Click the right mouse button and drag a rectangle around units to select them.",10,Color.blue);
        
        editMode = false;
        editTileIndex = 0;
        
        canEdit = false;
        paused = true;
        
        // The selection is empty at this point, so this hides the toolbar and all five filter
        // groups.
        updateButtonVisiblity();
    }
    /**
     * Group names must match exactly, with case, because compareTo is 0 only for identical
     * strings; every button in the matching group gets the same visibility.
     */
    public void changeButtonGroupVisiblity(String group, boolean visible)
    {
        ListIterator bi = buttons.listIterator();
        while(bi.hasNext())
        {
            InputButton ib = (InputButton) bi.next();
            if(ib.getGroup().compareTo(group) == 0)
            {
                ib.setVisible(visible);
            }
        }
    }
    /**
     * Hit-tests the last mouse position, in screen coordinates, against the visible buttons and
     * dispatches the first hit through processButtonClick. It returns whether a button was hit and
     * returns false while no mouse event has been seen yet.
     */
    public boolean checkButtons()
    {
        boolean clicked = false;
        ListIterator bi = buttons.listIterator();
        while(bi.hasNext() && !clicked)
        {
            InputButton ib = (InputButton) bi.next();
            if(ib.isVisible())
            {
                if(ms != null)
                {
                    if(ib.getRect().contains(ms.getX(),ms.getY()))
                    {
                        processButtonClick(ib);
                        clicked = true;
                    }
                }
            }
        }
        return clicked;
    }
    /**
     * Same hit test as checkButtons but with no dispatch; the mouse handlers use it to keep a
     * click on a button from also acting on the map.
     */
    public boolean clickOnButton()
    {
        boolean clicked = false;
        ListIterator bi = buttons.listIterator();
        while(bi.hasNext() && !clicked)
        {
            InputButton ib = (InputButton) bi.next();
            if(ib.isVisible())
            {
                if(ms != null)
                {
                    if(ib.getRect().contains(ms.getX(),ms.getY()))
                    {
                        clicked = true;
                    }
                }
            }
        }
        return clicked;
    }
    /**
     * Dispatches first on the button's group and then, within the toolbar and infobar, on the
     * lower-cased name, so "Square" matches "square". Each filter group holds a single button, so
     * the group alone identifies the creature type.
     */
    public void processButtonClick(InputButton ib)
    {
        /* types of buttons:
         * toolbar
         *      square
         *      line
         */
        if(ib.getGroup().compareTo("toolbar") == 0)
        {
            if(ib.getName().toLowerCase().compareTo("square")==0)
            {
                // square formation button clicked
                playSelectedCreatureNoises(); // play noises for selected creatures.
                // formSquare clears the list it is given, and since selList is passed here the
                // selection is empty once the order is issued.
                formSquare(selList);
            }
            else if(ib.getName().toLowerCase().compareTo("line")==0)
            {
                // line formation button clicked
                playSelectedCreatureNoises(); // play noises for selected creatures.
                formLine(selList);
            }
            else if(ib.getName().toLowerCase().compareTo("stop")==0)
            {
                playSelectedCreatureNoises(); // play noises for selected creatures.
                // Stop clears all of each unit's states and puts it in the retreat stance, so it
                // also changes the stance shown by the stance buttons.
                stopUnits();
            }
            else if(ib.getName().toLowerCase().compareTo("guard")==0)
            {
                playSelectedCreatureNoises(); // play noises for selected creatures.
                changeUnitsStance("guard");
                addMessage("Units are now in a guarding stance.",2);
            }
            else if(ib.getName().toLowerCase().compareTo("attack")==0)
            {
                playSelectedCreatureNoises(); // play noises for selected creatures.
                changeUnitsStance("attack");
                addMessage("Units are now in an active stance.",2);
            }
            else if(ib.getName().toLowerCase().compareTo("retreat")==0)
            {
                playSelectedCreatureNoises(); // play noises for selected creatures.
                changeUnitsStance("retreat");
                addMessage("Units are now in a passive stance.",2);
            }
        }
        /* infobar 
         * last - last unit selection
         * pause - pause the game
         * */
        else if(ib.getGroup().compareTo("infobar") == 0)
        {
            if(ib.getName().toLowerCase().compareTo("last")==0)
            {
                // When lastSelList is empty selList is left unchanged, and the view then centres
                // on whatever is currently selected.
                loadLastSelection();
                // The view focuses on the centre of the restored units' bounding box; an empty
                // list gives the fallback box at (-255,-255) from getNormalSelectedRectangle.
                level.getVp().focus(new Point2D(getNormalSelectedRectangle(selList).getCenterX(),getNormalSelectedRectangle(selList).getCenterY()));
                // The focused position takes effect only after the viewport update.
                level.getVp().update();
            }
            else if(ib.getName().toLowerCase().compareTo("pause")==0)
            {
                // Only sets paused; play resumes in mouseClicked on the next click that misses
                // every button.
                paused = true;
            }
        }
        /* selection things:
         * zombie
         * ninja
         * pirate
         * robot
         * other
         */
        else if(ib.getGroup().compareTo("select-zombie") == 0)
        {
            filterSelection("zombie");
            // Recomputed right away, so a filter button hides itself once no unit of its type is
            // left selected.
            updateButtonVisiblity();
        }
        else if(ib.getGroup().compareTo("select-ninja") == 0)
        {
            filterSelection("ninja");
            updateButtonVisiblity();
        }
        else if(ib.getGroup().compareTo("select-pirate") == 0)
        {
            filterSelection("pirate");
            updateButtonVisiblity();
        }
        else if(ib.getGroup().compareTo("select-robot") == 0)
        {
            filterSelection("robot");
            updateButtonVisiblity();
        }
        else if(ib.getGroup().compareTo("select-other") == 0)
        {
            filterSelection("other");
            updateButtonVisiblity();
        }
    }
    /**
     * Removes units by creature type and clears their selected flag. "other" removes every unit
     * that is not a zombie, ninja, pirate or robot. For the named types the creature name is
     * lower-cased but removeThis is not, so callers must pass it in lower case.
     */
    public void filterSelection(String removeThis)
    {
        // used to remove certain selections (by type), from the selected list
        if(!selList.isEmpty())
        {
            if(removeThis.toLowerCase().compareTo("other") == 0)
            {
                // Removal goes through the iterator so the Vector can shrink while it is being
                // walked.
                ListIterator li = selList.listIterator();
                while(li.hasNext())
                {
                    Unit uni = (Unit) li.next();
                    if(uni.getCreature().toLowerCase().compareTo("zombie") != 0)
                    {
                        if(uni.getCreature().toLowerCase().compareTo("ninja") != 0)
                        {
                            if(uni.getCreature().toLowerCase().compareTo("pirate") != 0)
                            {
                                if(uni.getCreature().toLowerCase().compareTo("robot") != 0)
                                {
                                    uni.setSelected(false);
                                    li.remove();
                                }
                            }
                        }
                    }
                }
            }
            else // kill selection of this type.
            {
                ListIterator li = selList.listIterator();
                while(li.hasNext())
                {
                    Unit uni = (Unit) li.next();
                    if(uni.getCreature().toLowerCase().compareTo(removeThis) == 0)
                    {
                        uni.setSelected(false);
                        li.remove();
                    }
                }
            }
        }
    }
    /**
     * The toolbar shows whenever selList has any entry, alive or not, while each filter button
     * shows only if at least one live unit of its type is selected. For example, two zombies and
     * one dead robot show the toolbar and the zombie filter only.
     */
    public void updateButtonVisiblity()
    {
        if(selList.isEmpty())
        {
            changeButtonGroupVisiblity("toolbar",false);
        }
        else
        {
            changeButtonGroupVisiblity("toolbar",true);
        }
        if(!selList.isEmpty())
        {
            ListIterator li = selList.listIterator();
            int zCount = 0;
            int nCount = 0;
            int pCount = 0;
            int rCount = 0;
            int oCount = 0;
            while(li.hasNext())
            {
                Unit exuni = (Unit) li.next();
                // Null entries and dead units are left out of the counts, so they never make a
                // filter button appear.
                if(exuni!=null && !exuni.isDead())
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
                    else // anything else
                    {
                        oCount++;
                    }
                }
            }
            if(zCount > 0)
            {
                changeButtonGroupVisiblity("select-zombie",true);
            }
            else
            {
                changeButtonGroupVisiblity("select-zombie",false);
            }
            if(nCount > 0)
            {
                changeButtonGroupVisiblity("select-ninja",true);
            }
            else
            {
                changeButtonGroupVisiblity("select-ninja",false);
            }
            if(pCount > 0)
            {
                changeButtonGroupVisiblity("select-pirate",true);
            }
            else
            {
                changeButtonGroupVisiblity("select-pirate",false);
            }
            if(rCount > 0)
            {
                changeButtonGroupVisiblity("select-robot",true);
            }
            else
            {
                changeButtonGroupVisiblity("select-robot",false);
            }
            if(oCount > 0)
            {
                changeButtonGroupVisiblity("select-other",true);
            }
            else
            {
                changeButtonGroupVisiblity("select-other",false);
            }
        }
        else
        {
            changeButtonGroupVisiblity("select-zombie",false);
            changeButtonGroupVisiblity("select-ninja",false);
            changeButtonGroupVisiblity("select-pirate",false);
            changeButtonGroupVisiblity("select-robot",false);
            changeButtonGroupVisiblity("select-other",false);
        }
    }
    ///////////////////////////////////////////////////////////
    public void addMessage(String message, int duration)
    {
        // add a message with a duration
        messages.add(new Message(message,duration));
    }
    /**
     * Coloured variant used for hints and debug notices; how long a message lasts is decided by
     * Message, which updateMessages polls.
     */
    public void addMessage(String message, int duration, Color color)
    {
        // a message with a duration and color!
        messages.add(new Message(message,duration,color));
    }
    /**
     * Removes the messages whose isDone reports true and keeps the rest in their order.
     */
    public void updateMessages()
    {
        if(!messages.isEmpty())
        {
            ListIterator li = messages.listIterator();
            while(li.hasNext())
            {
                Message mess = (Message) li.next();
                if(mess.isDone())
                {
                    li.remove();
                }
            }
        }
    }
    /**
     * The locals are swapped on purpose: ap's coordinates go into bx,by and bp's into ax,ay, so
     * the result is the direction of the vector from ap to bp. acos gives 0..180; when bp's y is
     * below ap's the angle is mirrored to 360 minus it. E.g. ap(0,0), bp(10,0) gives 0; ap(0,0),
     * bp(0,10) gives 90.
     */
    public float getAngleBetweenPoints(Point2D ap, Point2D bp)
    {
        // bp is to the right, ap is to the left
        // returns a direction in degrees. Where north is 90 degrees, 
        // east is 0 degrees, 
        // south is 270, 
        // west is 180 degrees.
        double bx = ap.getX();
        // The points' roles are swapped as described above; the pairs below are the vector's end
        // (ax,ay) and its start (bx,by).
        double by = ap.getY();
        double ax = bp.getX();
        double ay = bp.getY();
        
        // a and b are the vector's x and y components, and c is its length.
        double a = ax-bx;
        double b = ay-by;
        double c = Math.sqrt((a*a)+(b*b));
        
        // The angle comes from acos(a/c) converted to degrees. The only caller here, updateCamera,
        // calls this only when the points are more than 250 apart, so c is never 0 there.
        double ang = ((Math.acos((ax-bx)/c))/(Math.PI))*180.0;
        if(ay >= by)
        {
            return (float) ang;
        }
        else
        {
            // Example: ap(0,0) and bp(0,-10) give acos(0)=90, and because ay<by the result is
            // 360-90=270.
            return (360.0f - (float) ang);
        }
    }
    /**
     * Plain Euclidean distance; for example, (0,0) and (3,4) give sqrt(9+16)=5.
     */
    public double getDistanceBetweenPoints(Point2D ap, Point2D bp)
    {
        // total distance between two points.
        double bx = bp.getX();
        double by = bp.getY();
        double ax = ap.getX();
        double ay = ap.getY();
        
        double a = (ax-bx);
        double b = (ay-by);
        return Math.sqrt( (a*a) + (b*b) );
    }
    /**
     * Camera scrolling runs before message pruning on every frame, even while paused, because
     * neither step checks the paused flag.
     */
    public void update()
    {
        // called every game loop
        updateCamera();
        updateMessages();
    }
    /**
     * Scrolls the view toward the cursor while the left button is held and the cursor is more than
     * 250 px from the screen centre. The heading angle points from the centre toward the cursor
     * and its length is the distance divided by 150; for example, a cursor 300 px right of the
     * centre gives angle 0 and length 2.0. Moving back inside the 250 px circle sets the length to
     * 0 and stops the scroll.
     */
    public void updateCamera()
    {
        if(ms!=null)
        {
            // World point under the middle of the screen: the viewport corner plus half the screen
            // size.
            Point2D start = new Point2D(level.getVp().getCorner().getX()+level.getVp().getScrwidth()/2,level.getVp().getCorner().getY()+level.getVp().getScrheight()/2);
            // World point under the cursor: its screen position plus the viewport corner.
            Point2D end = new Point2D(ms.getX() + level.getVp().getCorner().getX(), ms.getY() + level.getVp().getCorner().getY() );
            if(getDistanceBetweenPoints(start,end)>250)
            {
                movPossible = true;
                // The hint appears the first time the cursor reaches the scroll zone, whether or
                // not the button is held.
                if(!helpCamera)
                {
                    addMessage("Hold down the left mouse button near the edges of the screen to move the view.",10,Color.blue);
                    helpCamera = true;
                }
                if(movState==MV_START)
                {
                    level.getVp().getHeading().setAngle(  getAngleBetweenPoints(start,end));
                    level.getVp().getHeading().setLength( getDistanceBetweenPoints(start,end)/150 );
                    
                    // The viewport moves first, and the clamp below then corrects any step that
                    // passed a map edge.
                    level.getVp().update();
                    // prevents the viewport from leaving the map's bounds
                    double cx = level.getVp().getHeading().getOrigin().getX();
                    double cy = level.getVp().getHeading().getOrigin().getY();
                    // Keeps the heading origin at least half a screen width from the left and
                    // right map edges, and the next block does the same with screen height for top
                    // and bottom.
                    if(cx  < level.getVp().getScrwidth()/2)
                    {
                        level.getVp().getHeading().getOrigin().setX( level.getVp().getScrwidth()/2 );
                    }
                    else if(cx  > level.getVp().getWidth()-level.getVp().getScrwidth()/2)
                    {
                        level.getVp().getHeading().getOrigin().setX( (level.getVp().getWidth()-level.getVp().getScrwidth()/2) );
                    }
                    if(cy  < level.getVp().getScrheight()/2)
                    {
                        level.getVp().getHeading().getOrigin().setY( level.getVp().getScrheight()/2 );
                    }
                    else if(cy  > level.getVp().getHeight()-level.getVp().getScrheight()/2)
                    {
                        level.getVp().getHeading().getOrigin().setY( level.getVp().getHeight()-level.getVp().getScrheight()/2 );
                    }
                }
            }
            else
            {
                // Setting the length to zero stops the scroll even if the left button is still
                // held.
                movPossible = false;
                level.getVp().getHeading().setLength(0);
            }
        }
    }
    /**
     * Moves the current selection into lastSelList and clears each unit's selected flag. If
     * nothing is selected, lastSelList is left alone, so Last still restores the previous
     * non-empty selection.
     */
    public void clearCurrentSelection()
    {
        if(!selList.isEmpty())
        {
            lastSelList.clear(); // used for remembering the last selection.
            
            ListIterator li = selList.listIterator();
            while(li.hasNext())
            {
                Unit uni = (Unit) li.next();
                uni.setSelected(false);
                lastSelList.add(uni);
            }
            selList.clear(); // clear previus selection.
        }
    }
    /**
     * Empties both lists without touching any unit's selected flag.
     */
    public void clearAllSelection()
    {
        selList.clear();
        lastSelList.clear();
    }
    /**
     * Copies lastSelList back into selList without emptying it, so Last can be pressed again and
     * again. Dead units are removed from lastSelList for good at this point.
     */
    public void loadLastSelection()
    {
        // clears current selList and loads up lastSelList into it, kicking out dead creatures of course.
        if(!lastSelList.isEmpty())
        {
            selList.clear();
            ListIterator li = lastSelList.listIterator();
            while(li.hasNext())
            {
                Unit uni = (Unit) li.next();
                if(!uni.isDead())
                {
                    uni.setSelected(true);
                    selList.add(uni);
                }
                else
                {
                    li.remove();
                }
            }
        }
    }
    
    
    /**
     * Bounding box of the units' extents, each unit being a width-by-height box around its centre.
     * -255 marks that no unit has been seen yet, so an empty list returns
     * Rectangle(-255,-255,0,0). Example: 20x20 units centred at (100,100) and (200,150) give min
     * (90,90), max (210,160), and so Rectangle(90,90,120,70).
     */
    public Rectangle getNormalSelectedRectangle(Vector list)
    {
        // build a rectangle that would encompass
        // all the unit positions.
        Rectangle returnRect = new Rectangle();
        ListIterator ri = list.listIterator();
        double minx=-255,miny=-255,maxx=-255,maxy=-255;
        while(ri.hasNext())
        {
            Unit uni = (Unit) ri.next();
            // The first unit seeds all four bounds, and the checks below then widen them for later
            // units.
            if(minx == -255)
            {
                minx = uni.getX()-(uni.getWidth()/2);
                miny = uni.getY()-(uni.getHeight()/2);
                maxx = uni.getX()+(uni.getWidth()/2);
                maxy = uni.getY()+(uni.getHeight()/2);
            }
            if(uni.getX()-(uni.getWidth()/2) < minx)
            {
                minx = uni.getX()-(uni.getWidth()/2);
            }
            else if(uni.getX()+(uni.getWidth()/2) > maxx)
            {
                maxx = uni.getX()+(uni.getWidth()/2);
            }
            
            if(uni.getY()-(uni.getHeight()/2) < miny)
            {
                miny = uni.getY()-(uni.getHeight()/2);
            }
            else if(uni.getY()+(uni.getHeight()/2) > maxy)
            {
                maxy = uni.getY()+(uni.getHeight()/2);
            }
        }
        // The double bounds are cut to int, and width and height are max minus min.
        returnRect = new Rectangle((int)  minx,
                                   (int)  miny,
                                   (int)  (maxx-minx),
                                   (int)  (maxy-miny)
                                   );
        return returnRect;
    }
    /**
     * Sends each unit to a slot in one horizontal row at 40 px spacing, at the height of the
     * selection's bounding-box centre. The first slot sits (side/2)*40 left of the centre, with
     * side = ceil(sqrt(n)); for example, 4 units give side 2 and x offsets -40, 0, 40 and 80.
     * Every unit is deselected, and the list is emptied afterwards.
     */
    public void formLine(Vector list)
    {
        if(list != null)
        {
            // side is the rounded-up square root of the count; for example, 5 units give sqrt 2
            // with 4<5, so side becomes 3.
            int side = (int) Math.sqrt(list.size());
            if(side*side < list.size()) // to account for incomplete squares
            {
                side++;
            }
            Rectangle rect = getNormalSelectedRectangle(list);
            ListIterator li = list.listIterator();
            int i = 0;
            while(li.hasNext())
            {
                Unit uni = (Unit) li.next();
                uni.setSelected(false);
                // Target cells off the map or blocked are skipped the same way as in formSquare;
                // that unit keeps its slot number, so the gap stays in the row.
                if ( rect.getCenterX()+40*i-(side/2)*40 >= 0 && (int)  (rect.getCenterX()+40*i-(side/2)*40)/level.getObMap().getSqSize() < level.getObMap().getObMap().length
                     && ! level.getObMap().getObMap()[  (int)  (rect.getCenterX()+40*i-(side/2)*40)/level.getObMap().getSqSize()   ] [  (int)  (rect.getCenterY())/level.getObMap().getSqSize()  ] )
                {
                    // The new pathfinding state is added to the unit's existing states; its last
                    // argument is the unit's speed cut to int plus one.
                    uni.addState(new StatePathfind
                             (uni, 
                             new Point2D(rect.getCenterX() + 40*i- (side/2) * 40,
                                         rect.getCenterY()),
                             level.getObMap(),
                             level.getVp(),
                             (int) uni.getSpeed()+1));
                }
                i++;
            }
            // The list passed in is emptied, and callers pass selList, so the selection ends
            // empty.
            list.clear();
            addMessage("Moving into formation...",1);
        }
    }
    /**
     * Arranges the units in a square grid side cells wide with 40 px spacing, centred on the
     * selection's bounding box. Unit i goes to row i/side and column i-row*side. For 5 units side
     * is 3, the offset (3/2)*40 is 40, and unit 4 lands at row 1, column 1, which is the exact
     * centre.
     */
    public void formSquare(Vector list)
    {
        if(list != null)
        {
            int side = (int) Math.sqrt(list.size());
            if(side*side < list.size()) // to account for incomplete squares
            {
                side++;
            }
            Rectangle rect = getNormalSelectedRectangle(list);
            ListIterator li = list.listIterator();
            int i = 0;
            while(li.hasNext())
            {
                int y=0;
                int x=0;
                // Integer division gives the row, and the remainder step gives the column inside
                // that row.
                y = i/side;
                x = i-y*side;
                Unit uni = (Unit) li.next();
                uni.setSelected(false);
                // A unit whose grid cell is off the map or blocked on the obstacle map gets no new
                // order and stays put.
                if ( rect.getCenterX()+40*x-(side/2)*40 >= 0 && (int)  (rect.getCenterX()+40*x-(side/2)*40)/level.getObMap().getSqSize() < level.getObMap().getObMap().length
                     && rect.getCenterY()+40*y-(side/2)*40 >= 0 && (int)  (rect.getCenterY()+40*y-(side/2)*40)/level.getObMap().getSqSize() < level.getObMap().getObMap()[0].length
                     && ! level.getObMap().getObMap()[  (int)  (rect.getCenterX()+40*x-(side/2)*40)/level.getObMap().getSqSize()   ] [  (int)  (rect.getCenterY()+40*y-(side/2)*40)/level.getObMap().getSqSize()  ] )
                {
                    // The target is the grid cell's world position, and the last argument is the
                    // unit's speed cut to int plus one, as in formLine.
                    uni.addState(new StatePathfind
                             (uni, 
                             new Point2D(rect.getCenterX() + 40*x- (side/2) * 40,
                                         rect.getCenterY() + 40*y- (side/2) * 40),
                             level.getObMap(),
                             level.getVp(),
                             (int) uni.getSpeed()+1));
                }
                i++;
            }
            // The list is emptied as in formLine, so the selection ends empty.
            list.clear();
            addMessage("Moving into formation...",1);
        }
    }
    /**
     * Clears every state of each selected unit and gives it a retreat stance. Unlike the formation
     * orders it keeps the selection.
     */
    public void stopUnits()
    {
        ListIterator li = selList.listIterator();
        while(li.hasNext())
        {
            Unit uni = (Unit) li.next();
            uni.clearAllStates();
            uni.setStance(new StanceRetreat(uni,
                                    level.getUnits(),
                                    level.getObMap(),
                                    level.getVp(),
                                    level.getPartman()));
        }
        addMessage("Stopping units...",1);
    }
    /**
     * Each selected unit gets a fresh stance object built from the level's units, obstacle map,
     * viewport and particle manager. A guard stance takes the unit's current origin as the point
     * to guard, and any unknown name falls back to StanceNull.
     */
    public void changeUnitsStance(String stance)
    {
        ListIterator li = selList.listIterator();
        while(li.hasNext())
        {
            Unit uni = (Unit) li.next();
            
            if(stance.toLowerCase().compareTo("guard") == 0)
            {
                uni.setStance(new StanceGuard(uni,level.getUnits(),level.getObMap(),level.getVp(),level.getPartman(),uni.getHeading().getOrigin()));
            }
            else if(stance.toLowerCase().compareTo("attack") == 0)
            {
                uni.setStance(new StanceAttack(uni,level.getUnits(),level.getObMap(),level.getVp(),level.getPartman()));
            }
            else if(stance.toLowerCase().compareTo("retreat") == 0)
            {
                uni.setStance(new StanceRetreat(uni,level.getUnits(),level.getObMap(),level.getVp(),level.getPartman()));
            }
            else
            {
                uni.setStance(new StanceNull(uni,level.getUnits(),level.getObMap(),level.getVp(),level.getPartman()));
            }
        }
    }
    /**
     * Plays at most one clip per creature type among the live selected units, whatever their
     * count. Zombies, ninjas and pirates each pick one of two clips at random, robots have one
     * clip, and other creatures are counted but play nothing.
     */
    public void playSelectedCreatureNoises()
    {
        ListIterator li = selList.listIterator();
        
        int zCount = 0;
        int nCount = 0;
        int pCount = 0;
        int rCount = 0;
        int oCount = 0;
        
        while(li.hasNext())
        {
            Unit exuni = (Unit) li.next();
            if(exuni!=null && !exuni.isDead())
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
                else // anything else
                {
                    oCount++;
                }
            }
        }
        if(zCount > 0)
        {
            // Math.random() is below 1, so this is 0 or 1 with equal odds.
            int c = (int) (Math.random()*2);
            if(c == 0)
            {
                                            
                level.getSoundman().playClip("grunt.au");
            }
            else if(c== 1)
            {
                                            
                level.getSoundman().playClip("grunt2.au");
            }
        }
        if(nCount > 0)
        {
            int c = (int) (Math.random()*2);
            if(c == 0)
            {
                                            
                level.getSoundman().playClip("hi.au");
            }
            else if(c== 1)
            {
                                            
                level.getSoundman().playClip("hi2.au");
            }
        }
        if(pCount > 0)
        {
                int c = (int) (Math.random()*2);
                if(c == 0)
                {
                        level.getSoundman().playClip("ar.au");
                }
                else if(c== 1)
                {
                    
                        level.getSoundman().playClip("ar2.au");
                }
        }
        if(rCount > 0)
        {
                level.getSoundman().playClip("robo.au");
        }
    }
    /**
     * Moves the selection to the double-clicked point while keeping its shape: with more than one
     * unit, each target is the click's world point plus the unit's offset from the bounding-box
     * centre. A single unit goes to the click itself. Units whose target fails the checks get a
     * "can't move there" message and keep their current orders.
     */
    public void moveUnits(MouseEvent e)
    {
        Rectangle tr = getNormalSelectedRectangle(selList);
        ListIterator li = selList.listIterator();
        // These offsets stay 0 for a single selected unit.
        double ux=0,uy=0;
        while(li.hasNext())
        {
            Unit uni = (Unit) li.next();
            if(selList.size() > 1)
            {
                ux = -tr.getCenterX()+uni.getX();
                uy = -tr.getCenterY()+uni.getY();
            }
            // The target's x and y must each be greater than 0, its cell index must be below the
            // map size in cells minus one, and the obstacle map must not mark that cell as
            // blocked.
            if((int)(e.getX() + level.getVp().offsetX() + ux)/level.getObMap().getSqSize() < level.getVp().getWidth()/level.getObMap().getSqSize()-1
               && (e.getX() + level.getVp().offsetX() + ux)/level.getObMap().getSqSize() > 0
               && (int)(e.getY() + level.getVp().offsetY() + uy)/level.getObMap().getSqSize() < level.getVp().getHeight()/level.getObMap().getSqSize()-1
               && (e.getY() + level.getVp().offsetY() + uy)/level.getObMap().getSqSize() > 0
               && ! level.getObMap().getObMap() [(int) ((e.getX() + level.getVp().offsetX()) + ux )/level.getObMap().getSqSize()] [(int) ((e.getY() + level.getVp().offsetY()) +uy)/level.getObMap().getSqSize()] )
            {
                Point2D targetPoint = new Point2D(e.getX() + level.getVp().offsetX() + ux,
                                                              e.getY() + level.getVp().offsetY()+uy);
                // clearStates runs before the new pathfinding state, so the move replaces the
                // unit's current orders.
                uni.clearStates();
                uni.addState(new StatePathfind(uni,
                                               targetPoint,
                                               level.getObMap(),
                                               level.getVp(),
                                               10));    
                // A guarding unit gets its guard point moved to the new target, so it stays near
                // the place it was sent to.
                if(uni.getStance() instanceof StanceGuard)
                {
                    StanceGuard sg = (StanceGuard) uni.getStance();
                    sg.setBasePoint(targetPoint); // change base point to, yes, the base point ( the point the unit is guarding )
                }
            }
            else // display error message
            {
                addMessage("Unit can't move there.",3);
            }
        }
        // These run once per order, even when every unit was refused.
        addMessage("Moving units...",1);
        playSelectedCreatureNoises();
    }
    /**
     * Starts a box at the cursor's world position, since the viewport offset is added so it
     * matches unit coordinates. The box starts 2x2 and waits for mouseReleased to resolve it.
     */
    public void startSelectionRectangle(MouseEvent e)
    {
        // make rectangle uhh rectangle.
        rectSelect = new Rectangle(e.getX() + level.getVp().offsetX(),
                                   e.getY() + level.getVp().offsetY(),
                                   2, // intial bigness
                                   2);
        selState = SS_START; // ya know.. start selecting once mouse is unpressed
    }
    /**
     * Width and height are the cursor's world position minus the box origin, so they become
     * negative when the drag goes left or up from the start point.
     */
    public void updateSelectionRectangle(MouseEvent e)
    {
        if(selState == SS_START && rectSelect !=null)
        {
            rectSelect.width  = e.getX() + level.getVp().offsetX() - rectSelect.x;
            rectSelect.height = e.getY() + level.getVp().offsetY() - rectSelect.y;
        }
    }
    /**
     * Adds the units whose whole box lies inside rect. Mask 0 takes only player units, and each
     * player unit's selected flag is set or cleared by whether it is inside. Mask 1 takes computer
     * units and leaves their flags unchanged. Any other mask, as -1 from edit mode, takes units of
     * every owner and sets or clears every unit's flag.
     */
    public void addUnitsInRectangle(Rectangle rect, Vector list,int mask)
    {
        // add units inside a rectangle into a list
        ListIterator li = level.getUnits().listIterator();
        while(li.hasNext())
        {
            Unit uni = (Unit) li.next();
            // The unit's box is centred on its position, matching getNormalSelectedRectangle.
            Rectangle uniRect = new Rectangle((int) uni.getX()-(uni.getWidth()/2),(int) uni.getY()-(uni.getHeight()/2),uni.getWidth(),uni.getHeight());
            switch(mask)
            {
                case 0:
                {
                    if(uni.getOwner() == Unit.OWN_PLAYER)
                    {
                        if(rect.contains(uniRect))
                        {
                            uni.setSelected(true);
                            list.add(uni);
                        }
                        else
                        {
                            uni.setSelected(false);
                        }
                    }
                    break;
                }
                case 1:
                {
                    if(uni.getOwner() == Unit.OWN_COMP && rect.contains(uniRect))
                    {
                        list.add(uni);
                    }
                    break;
                }
                default:
                {
                    if(rect.contains(uniRect))
                    {
                        uni.setSelected(true);
                        list.add(uni);
                    }
                    else
                    {
                        uni.setSelected(false);
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Button clicks are dispatched first, even while paused or after the level is won or lost. Map
     * clicks count only while objectives are neither failed nor all complete. A double click with
     * a selection moves it unless Shift is the only modifier held, and the moved selection is
     * saved as the last selection. While paused, a click that hits no button resumes play.
     */
    public void mouseClicked(MouseEvent e){
        ms=e;
        // When this dispatches Pause, clickOnButton below also reports a hit, so the same click
        // cannot unpause.
        checkButtons();
        if(!level.getObjList().failed() && !level.getObjList().allComplete())
        {
            if(!paused)
            {
                if(!clickOnButton())
                {
                    /////////////////////////////moving units/////////////////////////////
                    if(e.getClickCount() == 2 && !selList.isEmpty() && e.getModifiersEx() != MouseEvent.SHIFT_DOWN_MASK  ) // not with shift alone held
                    {
                        // click to move units around
                        moveUnits(e);
                        
                        // bring up last unit selection, then clear current.
                        clearCurrentSelection();
                        ///////////////////////////
                    }
                }
                // Runs after a move because clearCurrentSelection has just emptied selList.
                updateButtonVisiblity();
            }
            else
            {
                if(!clickOnButton())
                {
                    paused = false;
                }
            }
        }
    }
    /**
     * In edit mode a left press paints the tile under the cursor and a right press starts a box
     * without clearing the selection. In play mode a right press saves and clears the selection
     * before starting a box, and a left press arms camera scrolling. Each test requires that exact
     * button mask and no other buttons or modifiers.
     */
    public void mousePressed(MouseEvent e){
        ms=e;
        if(!paused)
        {
            if(editMode)
            {
                // CHECK BOUNDS!!!
                // find position of mouse in world.
                int mx = (ms.getX() + level.getVp().offsetX()) / level.getObMap().getSqSize();
                int my = (ms.getY() + level.getVp().offsetY()) / level.getObMap().getSqSize();
                if (e.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK)
                {
                    level.getTerrain().getMap()[mx][my] = editTileIndex;
                    // The obstacle map is rebuilt after each painted tile so pathfinding and move
                    // checks see the change.
                    level.updateObMapWithTerrainData();
                }
                else if (e.getModifiersEx() == MouseEvent.BUTTON3_DOWN_MASK)
                {
                    startSelectionRectangle(e);
                }
            }
            else
            {
                if (!clickOnButton())
                {
                    /////////////////////////////*** selection handling ***/////////////////////////////
                    if (e.getModifiersEx() == MouseEvent.BUTTON3_DOWN_MASK)
                    { //selection
                        // The cleared selection moves into lastSelList, so Last can bring it back.
                        clearCurrentSelection();
                        startSelectionRectangle(e);
                    }
                    ///////////////////////////*** movement start ***///////////////////////////
                    if (e.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK && movState == MV_READY)
                    { //camera movement
                        movState = MV_START;
                    }
                }
                updateButtonVisiblity();
            }
        }
   }

    /**
     * Resolves a pending selection box and stops camera scrolling. The released button no longer
     * appears in the extended modifiers, so the first test passes unless only the right button is
     * still held. The box is turned into a selection only while selList is empty, and in play mode
     * the right press has already emptied it.
     */
    public void mouseReleased(MouseEvent e){
        this.ms = e;
        if(!paused)
        {
            if(e.getModifiersEx() != MouseEvent.BUTTON3_DOWN_MASK)
            {
                if(selState == SS_START && selList.isEmpty())
                {
                    selState = SS_READY;
                    selList.clear();
                    if (editMode)
                    {
                        // Mask -1 in edit mode selects units of any owner, and mask 0 in play mode
                        // selects the player's own units.
                        addUnitsInRectangle(rectSelect,selList,-1);
                    }
                    else
                    {
                        addUnitsInRectangle(rectSelect,selList,0);
                    }
                    
                    addMessage(selList.size() + " units selected.",1);
                    playSelectedCreatureNoises(); // play noises for selected creatures.
                    // The box is discarded once used, and the next right press creates a new one.
                    rectSelect = null;
                    
                    if(!helpMove)
                    {
                        addMessage("Once you've selected your units, you can double click anywhere on the map to move these units.",10,Color.blue);
                        helpMove = true;
                    }
                }
            }
            // Scrolling stops unless the left button alone is still held, and the heading length
            // is zeroed so the view halts at once.
            if(e.getModifiersEx() != MouseEvent.BUTTON1_DOWN_MASK)
            {
                movState = MV_READY;
                level.getVp().getHeading().setLength(0);
            }
            updateButtonVisiblity();
        }
    }

    /**
     * Entering and leaving the window only record the position and refresh the buttons.
     */
    public void mouseEntered(MouseEvent e){
        this.ms = e;
        updateButtonVisiblity();
    }

    public void mouseExited(MouseEvent e){
        this.ms = e;
        updateButtonVisiblity();
    }
    /**
     * Left-dragging in edit mode keeps painting cells, and right-dragging resizes the selection
     * box in both modes.
     */
    public void mouseDragged(MouseEvent e){
        this.ms = e;
        if(!paused)
        {
            if(editMode)
            {
                // find position of mouse in world; a cell off the map is not painted.
                int mx = (ms.getX() + level.getVp().offsetX()) / level.getObMap().getSqSize();
                int my = (ms.getY() + level.getVp().offsetY()) / level.getObMap().getSqSize();
                if (ms.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK
                    && mx >= 0 && mx < level.getTerrain().getWidth() && my >= 0 && my < level.getTerrain().getHeight())
                {
                    level.getTerrain().getMap()[mx][my] = editTileIndex;
                    level.updateObMapWithTerrainData();
                }
            }
            if(e.getModifiersEx() == MouseEvent.BUTTON3_DOWN_MASK)
            {
                updateSelectionRectangle(e);
            }
            updateButtonVisiblity();
        }
    }

    /**
     * The position is stored even while paused, so updateCamera always sees the newest cursor.
     */
    public void mouseMoved(MouseEvent e){
        this.ms = e;
        if(!paused)
        {
            updateButtonVisiblity();
        }
    }
    /**
     * Debug console. '~' switches canEdit, and while it is on each typed key runs one command,
     * several of which prompt on standard output and read lines from standard input. readLine
     * blocks this callback until a line is entered, and the button refresh at the end runs after
     * every typed key.
     */
    public void keyTyped(KeyEvent e)
    {
        if(canEdit)
        {
            // A new reader over System.in and a new UnitFactory are built on every keystroke in
            // debug mode, whether or not the key needs them.
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in) );
            UnitFactory unifact = new UnitFactory(level.getUnits(),level.getObMap(),level.getVp(),level.getAniList(),level.getPartman());
            
            switch(e.getKeyChar())
            {
                case 'h':
                case 'H':
                {
                    System.out.println("Commands:");
                    System.out.println("i - map infomation");
                    System.out.println("o - add objective");
                    System.out.println("p - remove objective");
                    System.out.println("l - add tile");
                    System.out.println("k - remove a tile");
                    System.out.println("d - load default tilemap");
                    System.out.println("e - toggle edit mode");
                    System.out.println("w - write level to file");
                    System.out.println("r - read from file");
                    System.out.println("t - trace selected units");
                    System.out.println("x - remove selected units");
                    System.out.println("[ - tile index down");
                    System.out.println("] - tile index up");
                    System.out.println("> - level forward");
                    System.out.println("< - level backward");
                    System.out.println("1-4 - Place evil units");
                    System.out.println("5-8 - Place good units");
                    break;
                }
                case 'e':
                case 'E':
                {
                    if (editMode)
                    {
                        editMode = false;
                        addMessage("Edit mode deactivated.",2,Color.magenta);
                    }
                    else
                    {
                        editMode = true;
                        addMessage("Edit mode activated.",2,Color.magenta);
                    }
                    break;
                }
                case 'w':
                case 'W':
                {
                    try
                    {
                        System.out.println("Filename:");
                        // An empty or blank name falls back to "test.lvl".
                        String levelFile = in.readLine();
                        if(levelFile.trim().compareTo("") == 0)
                        {
                            levelFile = "test.lvl";
                        }
                        level.writeToFile(levelFile);
                        addMessage("Wrote level to." + levelFile + ".",2,Color.magenta);
                    }
                    catch(IOException ex)
                    {
                        addMessage("Could not write the level.",2,Color.magenta);
                    }
                    break;
                }
                case 'r':
                case 'R':
                {
                    try
                    {
                        System.out.println("Filename:");
                        String levelFile = in.readLine();
                        if(levelFile.trim().compareTo("") == 0)
                        {
                            levelFile = "test.lvl";
                        }
                        level.readFromFile(levelFile);
                        // The level reads the file into itself, and loadLevel then reassigns the
                        // same reference.
                        loadLevel(level);
                        addMessage("Read level from " + levelFile + ".",2,Color.magenta);
                    }
                    catch(IOException ex){}
                    break;
                }
                case 'l':
                case 'L':
                {
                    System.out.println("-Add Tile-");
                    try
                    {
                        int r = -1;
                        System.out.print("Red:");
                        // Each colour channel is asked for again until it falls in 0..255; the
                        // index is made non-negative with abs and walkability must be 0 or 1.
                        while(r<0 || r>255)
                        {
                            System.out.print("(0-255)>");
                            r = Integer.parseInt(in.readLine());
                        }
                        int g = -1;
                        System.out.print("Green:");
                        while(g<0 || g>255)
                        {
                            System.out.print("(0-255)>");
                            g = Integer.parseInt(in.readLine());
                        }
                        int b = -1;
                        System.out.print("Blue:");
                        while(b<0 || b>255)
                        {
                            System.out.print("(0-255)>");
                            b = Integer.parseInt(in.readLine());
                        }
                        System.out.print("Index:(" + level.getTerrain().getTiles().size() + " is current max)>");
                        int index = Math.abs(Integer.parseInt(in.readLine()));
                        int walk = -1;
                        System.out.print("Walkable(0=No,1=Yes):");
                        while(walk<0 || walk>1)
                        {
                            System.out.print("(0-1)>");
                            walk = Integer.parseInt(in.readLine());
                        }
                        System.out.println("Filename:");
                        String tileFile = in.readLine();
                        // The walk answer sets the tile's walkable flag: 0 makes a solid tile and
                        // 1 a walkable one.
                        if(walk==0)
                        {
                            level.getTerrain().addTile(new TerrainTile(new Color(r,g,b),index,false,tileFile));
                        }
                        else
                        {
                            level.getTerrain().addTile(new TerrainTile(new Color(r,g,b),index,true,tileFile));
                        }
                    }
                    catch(IOException ex){}
                    break;
                }
                case 'i':
                case 'I':
                {
                    System.out.println("Tiles:");
                    ListIterator ti = level.getTerrain().getTiles().listIterator();
                    while(ti.hasNext())
                    {
                        TerrainTile tile = (TerrainTile) ti.next();
                        // Solid is printed as the opposite of isWalkable.
                        System.out.println("ID:" + tile.getID() + " Color: (" + tile.getColor().getRed() + "," + tile.getColor().getGreen() + "," + tile.getColor().getBlue() + ") Solid:" + ! tile.isWalkable() + " Filename:" + tile.getFilename());
                    }
                    System.out.println("Objectives:");
                    ListIterator oi = level.getObjList().getObjectives().listIterator();
                    while(oi.hasNext())
                    {
                        Objective ob = (Objective) oi.next();
                        // Each objective is printed with the result of testing it against all the
                        // level's units.
                        System.out.println( ob.test(level.getObjList().getAllUnits()) + " - " + ob.toString() + " - " + ob.getDisplayString());
                    }
                    System.out.println("Mouse:");
                    System.out.println( "Actual:" + ms.getX() + " , " + ms.getY() );
                    // Prints the cursor in screen coordinates and in world coordinates, the world
                    // point being the screen point plus the viewport corner.
                    System.out.println( "Game:" + (ms.getX() + level.getVp().getCorner().getX()) + " , " + (ms.getY() + level.getVp().getCorner().getY()) );
                    break;
                }
                case 'k':
                case 'K':
                {
                    try
                    {
                        System.out.println("Tiles:");
                        ListIterator tir = level.getTerrain().getTiles().listIterator();
                        int tind = 0;
                        while(tir.hasNext())
                        {
                            TerrainTile tile = (TerrainTile) tir.next();
                            System.out.println(tind + ". " + "ID:" + tile.getID() + " Color: (" + tile.getColor().getRed() + "," + tile.getColor().getGreen() + "," + tile.getColor().getBlue() + ") Solid:" + ! tile.isWalkable() + " Filename:" + tile.getFilename());
                                                            tind++;
                        }
                        System.out.print("Remove which tile?");
                        int ttrm = -1;
                        // The prompt takes a position in the printed list, from 0 to the count
                        // minus one, not a tile ID.
                        while(ttrm<0 || ttrm>=tind)
                        {
                            System.out.print("(0-" + (tind-1) + ")>");
                            ttrm = Integer.parseInt(in.readLine());
                        }
                        // Removes by list position, the same numbering as printed above.
                        level.getTerrain().getTiles().remove(ttrm);
                    }
                    catch(IOException ex){}
                    break;
                }
                case 'o':
                case 'O':
                {
                    try
                    {
                        System.out.println("-Add Objective-");
                        System.out.println("Select an objective:");
                        System.out.println("0-Stay Alive");
                        System.out.println("1-Destroy All Enemies");
                        System.out.println("2-Enter A Region");
                        System.out.println("3-All Units Inside a Region");
                        int type = -1;
                        while(type <0 || type > 3)
                        {
                            System.out.print("(0-3)>");
                            type = Integer.parseInt(in.readLine());
                        }
                        switch (type)
                        {
                            case 0:
                                level.getObjList().addObjective(new ObjectiveStayAlive(""));
                                break;
                            case 1:
                                level.getObjList().addObjective(new ObjectiveDestroyAllEnemies(""));
                                break;
                            case 2:
                                System.out.println("Enter region:");
                                
                                int Ax= -1;
                                System.out.print("Ax:");
                                // Region corners must lie within the map's width and height. The
                                // rectangle runs from corner A, with width Bx-Ax and height By-Ay.
                                while(Ax <0 || Ax > level.getVp().getWidth())
                                {
                                    System.out.print("(0-" + level.getVp().getWidth() + ")>");
                                    Ax = Integer.parseInt(in.readLine());
                                }
                                int Ay= -1;
                                System.out.print("Ay:");
                                while(Ay <0 || Ay > level.getVp().getHeight())
                                {
                                    System.out.print("(0-" + level.getVp().getHeight() + ")>");
                                    Ay = Integer.parseInt(in.readLine());
                                }
                                int Bx= -1;
                                System.out.print("Bx:");
                                while(Bx <0 || Bx > level.getVp().getWidth())
                                {
                                    System.out.print("(0-" + level.getVp().getWidth() + ")>");
                                    Bx = Integer.parseInt(in.readLine());
                                }
                                int By= -1;
                                System.out.print("By:");
                                while(By <0 || By > level.getVp().getHeight())
                                {
                                    System.out.print("(0-" + level.getVp().getHeight() + ")>");
                                    By = Integer.parseInt(in.readLine());
                                }
                                System.out.print("Display String:");
                                String disString = in.readLine();
                                // The display string is whatever line was entered and may be
                                // empty.
                                level.getObjList().addObjective(new ObjectiveEnterRegion(new Rectangle(Ax,Ay,Bx-Ax,By-Ay),disString));
                                
                                break;
                            case 3:
                                System.out.println("Enter region:");
                                
                                int Ax2= -1;
                                System.out.print("Ax:");
                                while(Ax2 <0 || Ax2 > level.getVp().getWidth())
                                {
                                    System.out.print("(0-" + level.getVp().getWidth() + ")>");
                                    Ax2 = Integer.parseInt(in.readLine());
                                }
                                int Ay2= -1;
                                System.out.print("Ay:");
                                while(Ay2 <0 || Ay2 > level.getVp().getHeight())
                                {
                                    System.out.print("(0-" + level.getVp().getHeight() + ")>");
                                    Ay2 = Integer.parseInt(in.readLine());
                                }
                                int Bx2= -1;
                                System.out.print("Bx:");
                                while(Bx2 <0 || Bx2 > level.getVp().getWidth())
                                {
                                    System.out.print("(0-" + level.getVp().getWidth() + ")>");
                                    Bx2 = Integer.parseInt(in.readLine());
                                }
                                int By2= -1;
                                System.out.print("By:");
                                while(By2 <0 || By2 > level.getVp().getHeight())
                                {
                                    System.out.print("(0-" + level.getVp().getHeight() + ")>");
                                    By2 = Integer.parseInt(in.readLine());
                                }
                                System.out.print("Display String:");
                                String disString2 = in.readLine();
                                level.getObjList().addObjective(new ObjectiveAllUnitsInRegion(new Rectangle(Ax2,Ay2,Bx2-Ax2,By2-Ay2),disString2));
                                break;
                        }
                    }
                    catch(IOException ex){}
                    break;
                }
                case 'p':
                case 'P':
                {
                    try
                    {
                        System.out.println("Objectives:");
                        ListIterator oir = level.getObjList().getObjectives().listIterator();
                        int ind=0;
                        while(oir.hasNext())
                        {
                            Objective ob = (Objective) oir.next();
                            System.out.println( ind + ". " + ob.test(level.getObjList().getAllUnits()) + " - " + ob.toString() + " - " + ob.getDisplayString());
                            ind++;
                        }
                        System.out.print("Remove which objective?");
                        int trm = -1;
                        // As with tiles, the answer is a position in the printed objective list.
                        while(trm<0 || trm>=ind)
                        {
                            System.out.print("(0-" + (ind-1) + ")>");
                            trm = Integer.parseInt(in.readLine());
                        }
                        level.getObjList().getObjectives().remove(trm);
                    }
                    catch(IOException ex){}
                    break;
                }
                case 'd':
                case 'D':
                {
                    level.loadDefaults();
                    break;
                }
                case ']':
                {
                    // The tile index changes only in edit mode; ']' is not capped here, while '['
                    // stops at 0.
                    if (editMode)
                    {
                        editTileIndex++;
                    }
                    break;
                }
                case '[':
                {
                    if (editMode)
                    {
                        if (editTileIndex > 0)
                        {
                            editTileIndex--;
                        }
                    }
                    break;
                }
                case '`':
                {
                    // Uses the first unit in the level's list and the cursor's world point as
                    // arguments to spawnRay.
                    Unit h = (Unit)level.getUnits().get(0);
                    level.getPartman().spawnRay( level.getPartman().getTypeByID( 0 ),ms.getX() + level.getVp().offsetX(),
                                                                  ms.getY() + level.getVp().offsetY(),
                                                                  100,h.getHeading().getOrigin());
                    
                    break;
                }
                case 't':
                case 'T':
                {
                    // Prints each selected unit's stats and its state stack, with X for completed
                    // states and - for pending ones, then empties selList.
                    if(!selList.isEmpty())
                    {
                        ListIterator li = selList.listIterator();
                        while(li.hasNext())
                        {
                            Unit uni = (Unit) li.next();
                            System.out.println("-Unit Trace-");
                            System.out.println( "Name: " + uni.getName() + " (" + uni.getHealth() + "/" + uni.getMaxHealth() + ")" );
                            System.out.println( "Attack: " + uni.getAttackPower() + " per " + uni.getAttackSpeed() + " ms, inside " + uni.getAttackRange() );
                            System.out.println( "Sense: " + uni.getSenseRadius() );
                            System.out.println( "Speed: " + uni.getSpeed() );
                            System.out.println( "Team: " + uni.getOwner() );
                            System.out.println( "Stance: " + uni.getStance() );
                            
                            System.out.println("-State-");
                            if(!uni.getState().isEmpty())
                            {
                                ListIterator si = uni.getState().listIterator();
                                while(si.hasNext())
                                {
                                    UnitState ns = (UnitState) si.next();
                                    if(ns.isComplete())
                                    {
                                        System.out.println( " X " + ns.toString() );
                                    }
                                    else
                                    {
                                        System.out.println( " - " + ns.toString() );
                                    }
                                }
                            }
                            System.out.println("-End-");
                            System.out.println("");
                        }
                        selList.clear();
                    }
                    break;
                }
                case 'x':
                case 'X':
                {
                    // Sets every selected unit's health to 0 and leaves the units in selList.
                    if(!selList.isEmpty())
                    {
                        ListIterator li = selList.listIterator();
                        while(li.hasNext())
                        {
                            Unit uni = (Unit) li.next();
                            uni.setHealth(0);
                        }
                    }
                    break;
                }
                case '<':
                {
                    // Level stepping is left to the game-state controller.
                    control.backLevel();
                    break;
                }
                case '>':
                {
                    control.forwardLevel();
                    break;
                }
                // ------------------- Evil units
                case '1':
                {
                    // Keys 1-4 place player-owned units and keys 5-8 computer-owned units, each at
                    // the cursor's world position, and add them to the level's unit list.
                    level.getUnits().add(unifact.CreateZombie(Unit.OWN_PLAYER, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '2':
                {
                    level.getUnits().add(unifact.CreateNinja(Unit.OWN_PLAYER, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '3':
                {
                    level.getUnits().add(unifact.CreatePirate(Unit.OWN_PLAYER, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '4':
                {
                    level.getUnits().add(unifact.CreateRobot(Unit.OWN_PLAYER, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                // ------------------- Good Dudes
                case '5':
                {
                    level.getUnits().add(unifact.CreateTownfolk(Unit.OWN_COMP, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '6':
                {
                    level.getUnits().add(unifact.CreateSamuri(Unit.OWN_COMP, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '7':
                {
                    level.getUnits().add(unifact.CreateSailor(Unit.OWN_COMP, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '8':
                {
                    level.getUnits().add(unifact.CreateWarMachine(Unit.OWN_COMP, ms.getX() + level.getVp().offsetX(),ms.getY() + level.getVp().offsetY()));
                    break;
                }
                case '~':
                {
                    // '~' in debug mode switches it off; the else branch below is the only way to
                    // switch it on.
                    addMessage("Debug mode inactive...",2,Color.magenta);
                    canEdit = false;
                    break;
                }
            }
        }
        else
        {
            switch(e.getKeyChar())
            {
                case '~':
                {
                    addMessage("Debug mode active...",2,Color.magenta);
                    canEdit = true;
                    break;
                }
            }
        }
        updateButtonVisiblity();
    }
    /**
     * Swaps the level reference only: button positions keep the values computed from the viewport
     * size given to the constructor.
     */
    public void loadLevel(Level nlevel)
    {
        level = nlevel;
    }
    /**
     * Key presses and releases only refresh button visibility; commands run in keyTyped.
     */
    public void keyPressed(KeyEvent e){
        updateButtonVisiblity();
    }
    /* getters and setters */
   public Rectangle getRectSelect() {
      return rectSelect;
   }
   public void setRectSelect(Rectangle rectSelect) {
      this.rectSelect = rectSelect;
   }
   public int getSelState() {
      return selState;
   }
   public void setSelState(int selState) {
      this.selState = selState;
   }
   /**
    * Returns the live selection Vector, so changes made through it change the selection directly.
    */
   public Vector getSelList() {
      return selList;
   }
   /**
    * Replaces the selection reference without touching any unit's selected flag or the button
    * visibility.
    */
   public void setSelList(Vector selList) {
      this.selList = selList;
   }
   public Vector getLastSelList() {
      return lastSelList;
   }
   public void setLastSelList(Vector lastSelList) {
      this.lastSelList = lastSelList;
   }
   public MouseEvent getMs() {
      return ms;
   }
   public void setMs(MouseEvent ms) {
      this.ms = ms;
   }
   public int getMovState() {
      return movState;
   }
   public void setMovState(int movState) {
      this.movState = movState;
   }
   public boolean isMovPossible() {
      return movPossible;
   }
    public void keyReleased(KeyEvent e){
        updateButtonVisiblity();
    }
   public void setMovPossible(boolean movPossible) {
      this.movPossible = movPossible;
   }
	public Vector getMessages() {
		return messages;
	}
	public void setMessages(Vector messages) {
		this.messages = messages;
	}
	public Vector getButtons() {
		return buttons;
	}
	public void setButtons(Vector buttons) {
		this.buttons = buttons;
	}
	public boolean isEditMode() {
		return editMode;
	}
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	public int getEditTileIndex() {
		return editTileIndex;
	}
	public void setEditTileIndex(int editTileIndex) {
		this.editTileIndex = editTileIndex;
	}
	public boolean isPaused() {
		return paused;
	}
	/**
	 * Setting this to false from outside resumes play just as a click off the buttons does.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
