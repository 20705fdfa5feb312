/*
 * Routes every registered application event to a single AppView: the constructor declares the six
 * accepted event types, initialize builds the view, and handleEvent forwards each event to it
 * unchanged.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;

public class AppController extends Controller {

	private AppView appView;
	
	public AppController() {
	    registerEventTypes(new EventType[] {
	      AppEvents.INIT_EVENT,
	      AppEvents.EXECUTION_EVENT,
	      AppEvents.CHANGE_PAGE_EVENT,
	      AppEvents.RETURN_ACTION_EVENT,
	      AppEvents.LOGIN_ACTION_EVENT,
	      AppEvents.LOGOUT_ACTION_EVENT
	    });
	  }
	
	@Override
	public void handleEvent(AppEvent event) {
		forwardToView(appView, event);
	}

	@Override
	public void initialize() {
		appView = new AppView(this);
	}
	
}
