/*
 * Logs the user out by removing the "user" cookie and then firing a LogoutEvent.
 */
package fenbetix.app.ui.client.actions.impl;

import com.google.gwt.user.client.Cookies;

import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.events.LogoutEvent;

public class LogoutActionService extends ActionService {

	@Override
	public void execute() {
		
		// Forget stored user name
		Cookies.removeCookie("user");

		// Generate event
		LogoutEvent event = new LogoutEvent();
		event.fire();
	}

}
