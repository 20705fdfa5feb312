/*
 * Pairs an ActionType with the ActionService that runs it. Controllers key their registry by the
 * action code and then call the executor.
 */
package fenbetix.app.ui.client.actions;

public class Action {

	private ActionType actionCode;
	private ActionService executor;

	public Action(ActionType actionCode, ActionService executor) {
		this.actionCode = actionCode;
		this.executor = executor;
	}

	public ActionType getActionCode() {
		return actionCode;
	}

	public void setActionCode(ActionType actionCode) {
		this.actionCode = actionCode;
	}

	public ActionService getExecutor() {
		return executor;
	}

	public void setExecutor(ActionService executor) {
		this.executor = executor;
	}
	
}
