/*
 * Event of type INIT_EVENT carrying a WebApplicationModel; the constructor stores the given model,
 * which listeners read back through getWebAppModel after fire.
 */
package fenbetix.app.ui.client.events;

import fenbetix.app.ui.client.AppEvents;
import fenbetix.app.ui.client.model.WebApplicationModel;

public class InitAppEvent extends AbstractEvent{

	private WebApplicationModel webAppModel;
	
	public InitAppEvent(final WebApplicationModel webSiteModel) {
		super(AppEvents.INIT_EVENT);
		webAppModel = webSiteModel;
	}

	public WebApplicationModel getWebAppModel() {
	    return webAppModel;
	}

	public void setWebAppModel(WebApplicationModel webAppModel) {
	    this.webAppModel = webAppModel;
	}
}
