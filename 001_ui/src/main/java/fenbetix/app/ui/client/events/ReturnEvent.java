/*
 * Event with no payload that fires with the RETURN_ACTION_EVENT type.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;

public class ReturnEvent extends AbstractEvent{

	public ReturnEvent() {
		super(AppEvents.RETURN_ACTION_EVENT);
	}
}
