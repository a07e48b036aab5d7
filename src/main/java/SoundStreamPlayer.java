import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Streams an audio file to a line on its own thread, replaying it from the start while loop is
 * set, until stopPlaying is called.
 */
public class SoundStreamPlayer extends Thread {
	private String filename;
	private boolean loop;
	private volatile boolean stopped;
	private volatile SourceDataLine sourcedl;
	public SoundStreamPlayer(String filename, boolean loop) {
		super();
		this.filename = filename;
		this.loop = loop;
	}
	public void run() {
		boolean play = true;
		while(play && !stopped) {
			try {
			File soundFile = new File(filename);
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(soundFile);	
			
			AudioFormat audioFormat = audioInputStream.getFormat();
			
			sourcedl = null;
			DataLine.Info dlInfo;
			 
			dlInfo = new DataLine.Info(SourceDataLine.class, audioFormat);
			try
			{
				sourcedl = (SourceDataLine) AudioSystem.getLine(dlInfo);
				sourcedl.open(audioFormat);
			} catch (LineUnavailableException le) {
				// If no line is available, the thread ends and no further loops run.
				audioInputStream.close();
				return;  // Give up.
			}
		    sourcedl.start();
		    
		    
		    int bytesRead = 0;
		    // Reads up to 1 MiB per pass. A read of -1 marks the end of the stream.
		    byte [] buffer = new byte[1024 * 1024];
		    while(bytesRead != -1 && !stopped) {
		    	try {
					bytesRead = audioInputStream.read(buffer, 0, buffer.length);
				} catch (IOException e) {
					e.printStackTrace();
					bytesRead = -1;
				}
				if (bytesRead >= 0) {
					sourcedl.write(buffer, 0, bytesRead);	
				}
		    }
		    // drain blocks until the queued audio has played, so closing does not cut it off.
		    sourcedl.drain();
		    sourcedl.close();
		    audioInputStream.close();
		    // loop is checked only after a full pass, so setLoop(false) lets the current pass
		    // finish.
		    play = loop;
			} catch (UnsupportedAudioFileException e1) {
				play = false;
			} catch (IOException e) {
				e.printStackTrace();
				play = false;
			}
		}
	}
	/**
	 * Ends playback from another thread: closing the line cuts the pass under way short, and no
	 * further pass starts.
	 */
	public void stopPlaying() {
		stopped = true;
		SourceDataLine line = sourcedl;
		if (line != null) {
			line.close();
		}
	}
	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}
	
	

}
