/*
 * Holds sound clips, each named by its file name and loaded from ./sound, and one music stream.
 * playClip finds a clip by name and plays it on a new SoundClipPlayer thread. loadMusic replaces
 * the stream, stopping the old one first, and must come before playMusic.
 */
import java.util.ListIterator;
import java.util.Vector;

public class SoundManager {
	
	private SoundStreamPlayer music;	// Should only be a single music stream playing at once.
	private Vector clips;
	public SoundManager() {
		super();
		music = null;
		clips = new Vector();
		loadDefaults();
	}
	public void loadDefaults() {
		loadClip("ar.au");
		loadClip("ar2.au");
		loadClip("grunt.au");
		loadClip("grunt2.au");
		loadClip("laser.au");
		loadClip("hi.au");
		loadClip("hi2.au");
		loadClip("robo.au");
	}
	public void loadClip(String filename){
		SoundClip sc = new SoundClip("./sound/" + filename, filename);
		clips.add(sc);
	}
	public void playClip(String name) {
		ListIterator li = clips.listIterator();
		boolean hasPlayed = false;
		while(li.hasNext() && !hasPlayed) {
			SoundClip nc = (SoundClip)li.next();
			// Only the first exact name match plays; an unknown name plays nothing.
			if (nc.getName().compareTo(name) == 0) {
				hasPlayed = true;
				SoundClipPlayer scp = new SoundClipPlayer(nc.getClip());
				scp.setPriority(Thread.NORM_PRIORITY - 1);
				scp.start();
			}	
		}
	}
	public void loadMusic(String filename) {
		if (music != null) {
			music.stopPlaying();
		}
		music = new SoundStreamPlayer("./sound/" + filename, true);
	}
	public void playMusic() {
		if (music != null) {
			// A thread starts only once, so a second playMusic without a new loadMusic throws
			// IllegalThreadStateException.
			music.start();
		}
	}
	public void stopMusic() {
		if (music != null) {
			music.stopPlaying();
		}
	}
	
	public SoundStreamPlayer getMusic() {
		return music;
	}

	public void setMusic(SoundStreamPlayer music) {
		this.music = music;
	}

	
}
