/*
 * Carries an optional WebApplicationModel along with the VIEW_HOME_EVENT application event; the
 * no-argument constructor leaves the model null.
 */
package fenbetix.webbuilder.ui.client.home;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.common.AbstractAppEvent;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;

public class ViewHomeAppEvent extends AbstractAppEvent {

	/**
	 * Stays null unless it is given to the constructor or set through the setter.
	 */
	private WebApplicationModel webAppModel;

	public ViewHomeAppEvent() {
		super(AppEvents.VIEW_HOME_EVENT);
	}

	public ViewHomeAppEvent(WebApplicationModel webAppModel) {
		super(AppEvents.VIEW_HOME_EVENT);
		this.webAppModel = webAppModel;

	}

	public WebApplicationModel getWebAppModel() {
		return webAppModel;
	}

	public void setWebAppModel(WebApplicationModel webAppModel) {
		this.webAppModel = webAppModel;
	}

}
