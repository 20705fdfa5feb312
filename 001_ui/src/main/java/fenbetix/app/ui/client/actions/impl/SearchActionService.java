/*
 * Fires a ChangePageEvent carrying the execution context unchanged, without touching any target
 * page parameters.
 */
package fenbetix.app.ui.client.actions.impl;

import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.events.ChangePageEvent;

public class SearchActionService extends ActionService {

	@Override
	public void execute() {
		ChangePageEvent event = new ChangePageEvent(getExecutionContext());
		event.fire();
	}	
}
