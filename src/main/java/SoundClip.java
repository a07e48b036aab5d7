import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;

/**
 * A short sound loaded from a file, found by its name.
 */
public class SoundClip {
	private String name;
	private AudioClip clip;
	
	public SoundClip(String path, String name) {
		this.name = name;
		try {
			clip = Applet.newAudioClip(new File(path).toURI().toURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public String getName() {
		return name;
	}
	public AudioClip getClip() {
		return clip;
	}
}
