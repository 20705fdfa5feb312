/*
 * Builds the application's full-window layout when it receives INIT: a header strip in the north
 * region and a three-tab TabPanel in the centre. The Viewport is created in initialize; initUI
 * then adds both regions to it, publishes the widgets in GXT's Registry under the string keys
 * declared here, and attaches the viewport to the host page. TabView later finds the tab items by
 * those keys and fills them. Selecting a tab only fires a new app event; the content is built by
 * whichever controller handles it. disable and enable mask and unmask the whole viewport.
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.mvc.View;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.google.gwt.user.client.ui.RootPanel;

import fenbetix.webbuilder.ui.client.home.ViewHomeAppEvent;
import fenbetix.webbuilder.ui.client.pages.ViewPagesAppEvent;
import fenbetix.webbuilder.ui.client.styles.ViewStylesAppEvent;

public class AppView extends View {
	
	/**
	 * Static labels are read when the class is first loaded. That works because WebBuilder
	 * registers the constants before any controller, and so before AppView, is created.
	 */
	private static final String HOME_TAB_ITEM_LABEL = WebBuilder.getConstants().homeTab(); // label for 1st TabItem 
	private static final String WEB_PAGES_TAB_ITEM_LABEL = WebBuilder.getConstants().webPagesTab(); // label for 2nd TabItem 
	private static final String STYLES_TAB_ITEM_LABEL = WebBuilder.getConstants().stylesTab(); // label for 3rd TabItem 

	private final String APPLICATION_NAME = WebBuilder.getConstants().applicationName();
	
	private Viewport viewport; 
	private LayoutContainer header;
	private Container<?> center;
	
	/**
	 * Registry keys. TabView reads the tab items back with the *_TAB keys, so a rename here takes
	 * effect in both places.
	 */
	public static final String VIEWPORT = "viewport";
	public static final String HEADER = "header";
	public static final String CENTER = "center";

	public static final String HOME_TAB = "homeTab";
	public static final String ONTOLOGY_TAB = "ontologyTab";
	public static final String WEB_PAGES_TAB = "webPagesTab";
	public static final String STYLES_TAB = "stylesTab";
	
	public AppView(Controller controller) {
		super(controller);
	}

	/**
	 * Only creates the empty viewport. Its regions are added by createHeader and createCenter once
	 * INIT arrives.
	 */
	protected void initialize() {
		viewport = new Viewport();
		viewport.setId("webbuilder-desktop");
		BorderLayout viewportLayout = new BorderLayout();
		// Stops the BorderLayout from saving and restoring region sizes through GXT state, so
		// every load starts from the sizes set below.
		viewportLayout.setEnableState(false);
		viewport.setLayout(viewportLayout);
	}

	protected void handleEvent(AppEvent event) {
		int type = event.getType().getEventCode();
		if (type == AppEvents.INIT)
			initUI();
	}

	/**
	 * Initialize component user interface
	 */
	private void initUI() {
		// Removes the host page's element with id "loading", which is shown until the UI is ready.
		GXT.hideLoadingPanel("loading");
		createHeader();
		createCenter();
		// Registered before attachment so the widgets can be looked up as soon as any tab Select
		// event fires.
		Registry.register(VIEWPORT, viewport);
		Registry.register(CENTER, center);
		Registry.register(HEADER, header);
		// RootPanel.get returns null when the host page has no element with this id, and the add
		// call would then throw a NullPointerException.
		RootPanel.get("webbuilder-desktop").add(viewport);
	}
	
	private void createCenter () {
		// This local shadows the field and has the concrete TabPanel type needed for add. The
		// field keeps it as a generic Container.
		TabPanel center = new TabPanel();
		this.center = center;
		
		TabItem homeTabItem = createHomeTab();
		center.add(homeTabItem);
		TabItem webPagesTabItem = createWebPagesTab();
		center.add(webPagesTabItem);
		TabItem stylesTabItem = createStylesTab();
		center.add(stylesTabItem);
		
		// TabView casts these Registry entries to TabItem, so they must stay TabItem instances.
		Registry.register(HOME_TAB, homeTabItem);
		Registry.register(WEB_PAGES_TAB, webPagesTabItem);
		Registry.register(STYLES_TAB, stylesTabItem);
		BorderLayoutData data = new BorderLayoutData(Style.LayoutRegion.CENTER);
		// In GXT BorderLayout, a size of 1 or less is a fraction of the container. 0.92 gives the
		// tab panel 92% of the viewport height.
		data.setSize(0.92f);
		viewport.add(center, data);
	}
	
	private TabItem createHomeTab() {
		TabItem homeTabItem = new TabItem(HOME_TAB_ITEM_LABEL);
		homeTabItem.setLayout(new FitLayout());
		// Every selection fires a fresh event, so the handler rebuilds this tab's content each
		// time the tab is chosen, not just the first time.
		homeTabItem.addListener(Events.Select, new Listener<TabPanelEvent>() {
			public void handleEvent(TabPanelEvent be) {
				ViewHomeAppEvent event = new ViewHomeAppEvent();
				event.fire();
			}
		});		
		return homeTabItem;
	}
	
	private TabItem createWebPagesTab() {
		TabItem webPagesTabItem = new TabItem(WEB_PAGES_TAB_ITEM_LABEL);
		webPagesTabItem.setLayout(new FitLayout());
		// Fires again on each selection. TabView's VIEW_PAGES branch reloads the pages panel every
		// time.
		webPagesTabItem.addListener(Events.Select, new Listener<TabPanelEvent>() {
			public void handleEvent(TabPanelEvent be) {
				ViewPagesAppEvent event = new ViewPagesAppEvent();
				event.fire();
			}
		});		
		
		return webPagesTabItem;
	}
	
	private TabItem createStylesTab() {
		TabItem stylesTabItem = new TabItem(STYLES_TAB_ITEM_LABEL);
		stylesTabItem.setLayout(new FitLayout());
		// The styles tab follows the same pattern. TabView's VIEW_STYLES branch reloads the
		// elements on each selection.
		stylesTabItem.addListener(Events.Select, new Listener<TabPanelEvent>() {
			public void handleEvent(TabPanelEvent be) {
				ViewStylesAppEvent event = new ViewStylesAppEvent();
				event.fire();
			}
		});		
		return stylesTabItem;
	}
	
	/**
	 * Creates header for the application
	 */
	private void createHeader() {
		header = new LayoutContainer();
		header.setLayout(new FlowLayout());

	    BorderLayoutData data = new BorderLayoutData(Style.LayoutRegion.NORTH);  
	    data.setMargins(new Margins(0));  
	    // Values above 1 are pixels, so the header is a fixed 65 px tall, while the centre takes
	    // its share as a fraction.
	    data.setSize(65);  
		// Sets the CSS class to "header", the same string as the HEADER Registry key.
		header.setStyleName(HEADER);

	    // The application name appears as plain text inside the FlowLayout header.
	    header.addText(APPLICATION_NAME);
	    
	    viewport.add(header, data);
	}
	
	public void disable(String message) {
		// Puts a mask with the message over the entire viewport element. It stays until enable is
		// called; the viewport must already be rendered by initUI.
		viewport.el().mask(message);
	}
	
	public void enable() {
		viewport.el().unmask();
	}
	
}
