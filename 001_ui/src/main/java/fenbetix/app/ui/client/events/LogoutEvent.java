/*
 * Event with no payload that fires with the LOGOUT_ACTION_EVENT type.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;

public class LogoutEvent extends AbstractEvent{

	public LogoutEvent() {
		super(AppEvents.LOGOUT_ACTION_EVENT);
	}

}
