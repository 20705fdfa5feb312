/*
 * Event with no payload that fires with the LOGIN_ACTION_EVENT type.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;

public class LoginEvent extends AbstractEvent{

	public LoginEvent() {
		super(AppEvents.LOGIN_ACTION_EVENT);
	}

}
