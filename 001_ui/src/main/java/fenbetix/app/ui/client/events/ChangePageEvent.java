/*
 * Event tagged with the change-page event type that carries one execution context, fixed at
 * construction and exposed only through its getter.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;
import fenbetix.app.ui.client.ExecutionContext;

public class ChangePageEvent extends AbstractEvent {

	private ExecutionContext executionContext;

	public ChangePageEvent(final ExecutionContext executionContext) {
		super(AppEvents.CHANGE_PAGE_EVENT);
		this.executionContext = executionContext;
	}

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}
}
