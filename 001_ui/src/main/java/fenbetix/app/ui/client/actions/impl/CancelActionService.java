/*
 * Cancels by firing a ReturnEvent. It reads nothing from the execution context and changes no
 * parameters.
 */
package fenbetix.app.ui.client.actions.impl;

import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.events.ReturnEvent;

public class CancelActionService extends ActionService {

	@Override
	public void execute() {
		ReturnEvent event = new ReturnEvent();
		event.fire();
	}

}
