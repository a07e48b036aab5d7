import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base of every screen's input handler; GameStateController registers it for mouse, mouse motion
 * and key events.
 */
public abstract class InputHandler implements MouseListener, MouseMotionListener, KeyListener {
}
