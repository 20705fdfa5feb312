package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

/**
 * Common base class for application events.
 */
public abstract class AbstractAppEvent extends AppEvent {

	public AbstractAppEvent(EventType type) {
		super(type);
	}

	/**
	 * Forward event to the dispatcher.
	 */
	public void fire() {
		// The dispatcher passes the event to the registered controllers that handle its type.
		Dispatcher.forwardEvent(this);
	}

}
