/*
 * Defines the event codes and GXT EventType objects that controllers register for and that views
 * compare against. Each *_EVENT wraps the int constant of the same name, so a handler can match
 * either through getEventCode().
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.event.EventType;

public final class AppEvents {

	public static final int INIT = 0;
	public static final int VIEW_HOME = 1;
	public static final int VIEW_PAGES = 2;
	public static final int VIEW_STYLES = 3;
	public static final int REFRESH_ONTOLOGY = 12;
	public static final int REFRESH_COMPONENTS = 13;
	public static final int REFRESH_AFTER_ONTOLOGY_UPDATE = 14;
	/**
	 * Handlers compare getEventCode() against these ints, so each code must be distinct. Two types
	 * sharing a code could not be told apart in those checks.
	 */
	public static final int CLEAR_ALL = 111;
	
	/**
	 * An EventType built here must use its matching int, because TabController registers the
	 * objects while TabView branches on the ints.
	 */
	public static final EventType INIT_EVENT = new EventType(INIT);
	public static final EventType VIEW_HOME_EVENT = new EventType(VIEW_HOME);
	public static final EventType VIEW_PAGES_EVENT = new EventType(VIEW_PAGES);
	public static final EventType VIEW_STYLES_EVENT = new EventType(VIEW_STYLES);
	public static final EventType REFRESH_ONTOLOGY_EVENT = new EventType(REFRESH_ONTOLOGY);
	public static final EventType REFRESH_COMPONENTS_EVENT = new EventType(REFRESH_COMPONENTS);
	public static final EventType REFRESH_AFTER_ONTOLOGY_UPDATE_EVENT = new EventType(REFRESH_AFTER_ONTOLOGY_UPDATE);
	public static final EventType CLEAR_ALL_EVENT = new EventType(CLEAR_ALL);
}
