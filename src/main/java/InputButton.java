import java.awt.Rectangle;

/**
 * An on-screen button. The name doubles as the label, and the group tells the handler which set
 * the button belongs to. Buttons start visible.
 */
public class InputButton {
	private Rectangle rect;
	private String name;
	private String group;
	private boolean visible;
	
	public InputButton(Rectangle rect, String name, String group) {
		this.rect = rect;
		this.name = name;
		this.group = group;
		visible = true;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	public String getName() {
		return name;
	}
	public String getLabel() {
		return name;
	}
	public String getGroup() {
		return group;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
