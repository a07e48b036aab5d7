import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A button drawn as an icon from the graphics folder instead of its label.
 */
public class InputIconButton extends InputButton {
	private BufferedImage icon;
	
	public InputIconButton(Rectangle rect, String name, String group, String iconFile) {
		super(rect, name, group);
		icon = ImageLoader.loadImage(iconFile);
	}
	
	public BufferedImage getIcon() {
		return icon;
	}
}
