package fenbetix.app.ui.client.actions;

/**
 * execute takes no arguments, so any input has to be set on the service before it is called.
 */
public interface ActionServiceInterface {
	
	/**
	 * Run action execution pipeline
	 */
	public void execute();

}
