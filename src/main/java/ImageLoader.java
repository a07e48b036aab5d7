import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLoader
{
	// loads an image from the graphics folder, exits if it can't be read
	public static BufferedImage loadImage(String filename)
    {
        try
        {
            // The path is relative to the working directory, not the class path.
            File f = new File("./graphics/"+filename);
			return ImageIO.read(f);
        }
        catch (IOException e)
        {
            System.err.println("Can't load "+filename+".");
            // Exits on read errors. The null return is reached only when ImageIO.read itself
            // returns null because no reader accepts the file.
            System.exit(1);
        }
		
		return null;
    }
}
