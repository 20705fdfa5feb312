/*
 * Event tagged with the execution event type that carries one execution context, fixed at
 * construction and exposed only through its getter.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;
import fenbetix.app.ui.client.ExecutionContext;

public class ExecutionEvent extends AbstractEvent {

	private ExecutionContext executionContext;

	public ExecutionEvent(final ExecutionContext executionContext) {
		super(AppEvents.EXECUTION_EVENT);
		this.executionContext = executionContext;
	}

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}
}
