/*
 * Abstract base for action services that holds one execution context, null until
 * setExecutionContext is called; the interface's methods are left to subclasses.
 */
package fenbetix.app.ui.client.actions;

import fenbetix.app.ui.client.ExecutionContext;

public abstract class ActionService implements ActionServiceInterface {

	private ExecutionContext executionContext;

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		this.executionContext = executionContext;
	}
}
