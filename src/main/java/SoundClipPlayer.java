/*
 * Runs AudioClip.play on a separate thread once started.
 */
import java.applet.AudioClip;

public class SoundClipPlayer extends Thread {
	private AudioClip sc;
	public SoundClipPlayer(AudioClip sc) {
		super();
		this.sc = sc;
	}
	public void run() {
		sc.play();
	}
}
