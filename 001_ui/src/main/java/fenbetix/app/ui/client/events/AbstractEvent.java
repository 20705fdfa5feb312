/*
 * Base for application events; fire hands the event to the GXT Dispatcher, which delivers it to
 * the registered controllers.
 */
package fenbetix.app.ui.client.events;

import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

public class AbstractEvent  extends AppEvent{

	public AbstractEvent(final EventType type) {
		super(type);
	}
	
	public void fire(){
		Dispatcher.forwardEvent(this);
	}
}
