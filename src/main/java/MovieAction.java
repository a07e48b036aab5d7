/**
 * One step of a movie script: an action word and its parameter.
 */
public class MovieAction {
	private String action;
	private String parameter;
	
	public MovieAction(String action, String parameter) {
		this.action = action;
		this.parameter = parameter;
	}
	
	public String getAction() {
		return action;
	}
	public String getParameter() {
		return parameter;
	}
}
