/*
 * Receives the tab, clear and refresh events and passes each one to a single TabView. It registers
 * seven event types, and handleEvent forwards all of them without checking which one arrived,
 * leaving the branching to TabView.
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;

public class TabController extends Controller {
	
	private TabView tabView;
	
	public TabController() {
		registerEventTypes(AppEvents.VIEW_HOME_EVENT);
		registerEventTypes(AppEvents.VIEW_PAGES_EVENT);
		registerEventTypes(AppEvents.CLEAR_ALL_EVENT);
		registerEventTypes(AppEvents.VIEW_STYLES_EVENT);
		registerEventTypes(AppEvents.REFRESH_ONTOLOGY_EVENT);
		registerEventTypes(AppEvents.REFRESH_COMPONENTS_EVENT);
		registerEventTypes(AppEvents.REFRESH_AFTER_ONTOLOGY_UPDATE_EVENT);
	}

	public void handleEvent(AppEvent event) {
		// Forwarding without a check is only correct because every registered type has a branch in
		// TabView.handleEvent; a newly registered type would reach the view and be ignored.
		forwardToView(tabView, event);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// The view is created on the first dispatched event, after the Registry already holds the
		// tab items.
		tabView = new TabView(this);
	}
	
	
}
