/*
 * GWT entry point that wires the client together at page load. It registers localized constants,
 * creates the two RPC proxies and points them at server URLs, adds AppController and TabController
 * to the GXT Dispatcher, and then fires INIT. The rest of the client reaches the constants and
 * services through the static getters, which read the Registry, so they return null if called
 * before onModuleLoad has registered the entries.
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Theme;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * The entry point class. 
 */
public class WebBuilder implements EntryPoint {
	private static final String WEBBUILDER_CONSTANTS = "WebBuilderConstants";
	private static final String ONTOLOGYSERVICE = "ontologyservice";
	private static final String WEBSITESERVICE = "websiteservice";  
	private static String DISPATCHER_PREFIX = "service/";
	private static String CLIENT_MODULE_SUFFIX =  "-client";

	public void onModuleLoad() {
		GXT.setDefaultTheme(Theme.BLUE, true);
		// Must precede controller creation, because AppView's static fields read the constants
		// from the Registry.
		initConstants();
		initServices();
		initControllers();
		// Sent after the controllers are added, so AppController is registered to receive INIT and
		// build the UI.
		Dispatcher.forwardEvent(AppEvents.INIT_EVENT);
	}
	
	private void initServices() {
	    OntologyServiceAsync ontologyService = GWT.create(OntologyService.class);
	    registerService(ontologyService, ONTOLOGYSERVICE);
	    WebSiteServiceAsync webSiteService = GWT.create(WebSiteService.class);
	    registerService(webSiteService, WEBSITESERVICE);  
	}
	
	private void initConstants() {
		WebBuilderConstants webBuilderConstants = GWT.create(WebBuilderConstants.class);
		Registry.register(WEBBUILDER_CONSTANTS, webBuilderConstants);
	}
	
	/**
	 * Registers controllers.
	 */
	private void initControllers() {
		Dispatcher dispatcher = Dispatcher.get();
		dispatcher.addController(new AppController());
		dispatcher.addController(new TabController());
	}
	
    private void registerService(Object asyncServiceInterface, String serviceName) {  
        ServiceDefTarget endPoint = (ServiceDefTarget) asyncServiceInterface;  
        String queueModuleRelativeURL = getServerContextPath(getContextPath()) + DISPATCHER_PREFIX + serviceName;
        endPoint.setServiceEntryPoint(queueModuleRelativeURL); 
        // The Registry key is the service name, which getOntologyService and getWebSiteService
        // rely on.
        Registry.register(serviceName, asyncServiceInterface);  
    }
    
    public static String getContextPath() {
        // Uses the first occurrence of the module name in the base URL. If it is absent, indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        int indexOfModuleName = GWT.getModuleBaseURL().indexOf(GWT.getModuleName());
        String result = GWT.getModuleBaseURL().substring(0, indexOfModuleName );
        return result;
    }
    
    public static String getServerContextPath(String clientContextPath) {
    	// String.replace removes every occurrence of "-client" in the path, not only the last
    	// segment's suffix.
    	return clientContextPath.replace(CLIENT_MODULE_SUFFIX, "");
    }
    
	public static WebBuilderConstants getConstants() {
		return Registry.get(WEBBUILDER_CONSTANTS);
	}
	
	public static OntologyServiceAsync getOntologyService() {
		return Registry.get(ONTOLOGYSERVICE);
	}
	
	public static WebSiteServiceAsync getWebSiteService() {
		return Registry.get(WEBSITESERVICE);
	}
}
