import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * A movie script read from ./movies, one step a line: the action word, a space, then the rest of
 * the line as its parameter.
 */
public class Movie {
	private Vector actions;
	
	public Movie(String filename) {
		actions = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader("./movies/" + filename));
			String line = in.readLine();
			while (line != null) {
				int space = line.indexOf(' ');
				if (space < 0) {
					actions.add(new MovieAction(line, ""));
				} else {
					actions.add(new MovieAction(line.substring(0, space), line.substring(space + 1)));
				}
				line = in.readLine();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Vector getActions() {
		return actions;
	}
}
