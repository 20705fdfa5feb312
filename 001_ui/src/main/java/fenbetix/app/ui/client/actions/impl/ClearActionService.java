/*
 * Sets the target page's COMPONENT_PREFILL parameter to "false", then fires a ChangePageEvent with
 * the same context, so the page change carries prefill switched off.
 */
package fenbetix.app.ui.client.actions.impl;

import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.ChangePageEvent;

public class ClearActionService extends ActionService {

	@Override
	public void execute() {

		// Clear prefill data
		getExecutionContext().getTargetPageParameters().put(
				ParameterType.COMPONENT_PREFILL, Boolean.FALSE.toString());

		// Generate event
		ChangePageEvent event = new ChangePageEvent(getExecutionContext());
		event.fire();
	}

}
