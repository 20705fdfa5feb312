/*
 * Routes the application start-up event to AppView. INIT is the only event type this controller
 * registers, and handling it forwards the event to the view.
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;

public class AppController extends Controller {
	
	private AppView appView;

	  public AppController() {
		  registerEventTypes(AppEvents.INIT_EVENT);
	  }

	  public void handleEvent(AppEvent event) {
		  int type = event.getType().getEventCode();
		  if (type == AppEvents.INIT)
			  onInit(event);
	  }

	@Override
	public void initialize() {
		// Runs on the Dispatcher's first delivery to this controller, before handleEvent, so
		// appView is set when onInit forwards.
		appView = new AppView(this);
	}
	  
	  private void onInit(AppEvent event) {
		  event.setToken("INIT");
		  forwardToView(appView, event);
	  }

}
