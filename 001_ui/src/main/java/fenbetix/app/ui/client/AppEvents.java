/*
 * Pairs each integer event code with a GXT EventType built from it; AppView switches on
 * getEventCode(), so each code must match the one inside its EventType and stay distinct from the
 * others.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.event.EventType;

public final class AppEvents {
	public static final int INIT = 0;
	public static final int EXECUTE_ACTION = 1;
	public static final int CHANGE_PAGE_ACTION = 2;
	public static final int RETURN_ACTION = 3;
	public static final int LOGIN_ACTION = 4;
	public static final int LOGOUT_ACTION = 5;
	
	public static final EventType INIT_EVENT = new EventType(INIT);
	public static final EventType EXECUTION_EVENT = new EventType(EXECUTE_ACTION);
	public static final EventType CHANGE_PAGE_EVENT = new EventType(CHANGE_PAGE_ACTION);
	public static final EventType RETURN_ACTION_EVENT = new EventType(RETURN_ACTION);
	public static final EventType LOGIN_ACTION_EVENT = new EventType(LOGIN_ACTION);
	public static final EventType LOGOUT_ACTION_EVENT = new EventType(LOGOUT_ACTION);
}
