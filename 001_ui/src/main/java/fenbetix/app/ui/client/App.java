package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Theme;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.events.InitAppEvent;
import fenbetix.app.ui.client.model.WebApplicationModel;

/**
 * Web application entry class. This class is implicitly called by JavaScript.
 *
 */
public class App implements EntryPoint {

	/**
	 * Registry key for the AppConstants instance. getConstants reads it back, so both places must
	 * use this same key.
	 */
	private static final String APP_CONSTANTS = "AppConstants";
	/**
	 * Each service name has two uses: it is the Registry key, and it is the last segment of the
	 * RPC URL built in registerService.
	 */
	private static final String WEBSITESERVICE = "websiteservice";
	private static final String RDFDATABASESERVICE = "rdfdatabaseservice";
	
	/**
	 * Callback for the initial model load. On success it fires InitAppEvent, which AppView handles
	 * by building the whole UI.
	 */
	private class OpenProjectCallback extends ExtendedAsyncCallback<WebApplicationModel> {
		@Override
		public void onSuccess(WebApplicationModel result) {
			InitAppEvent event = new InitAppEvent(result);
			event.fire();
		}
		@Override
		public String getErrorMessage() {
			return "Cannot open WebApplication.owl file. For more details please see application server logs!";
		}
	}
	
	/**
	 * Goes after the server context path and before the service name in every RPC URL.
	 */
	private static String DISPATCHER_PREFIX = "service/";
	private static String CLIENT_MODULE_SUFFIX = "-client";
	
	/**
	 * The module entry point. This method implements an application's EntryPoint, and must not be
	 * called directly.
	 * 
	 * This method is called implicitly by Javascript.
	 */
	public void onModuleLoad() {
		GXT.setDefaultTheme(Theme.GRAY, true);

		// Constants and services must be in the Registry before any getter reads them. The
		// controller is added before the model request, so the InitAppEvent fired from the
		// callback has a receiver.
		initConstants();
		initServices();
		initControllers();
		
		getWebSiteService().getWebAppModel(new OpenProjectCallback());
	}

	/**
	 * Creates all GWT-rpc services and registers them in GXT registry.
	 */
	private void initServices() {
		WebSiteServiceAsync webSiteService = GWT.create(WebSiteService.class);
		registerService(webSiteService, WEBSITESERVICE);
		
		RdfDatabaseServiceAsync rdfDatabaseService = GWT.create(RdfDatabaseService.class);
		registerService(rdfDatabaseService, RDFDATABASESERVICE);
	}
	
	/**
	 * Creates all used constants and registers them in GXT registry.
	 */
	private void initConstants() {
		AppConstants appConstants = GWT.create(AppConstants.class);
		Registry.register(APP_CONSTANTS, appConstants);
	}
	
	/**
	 * Creates all the controllers and registers them in the event dispatcher.
	 */
	private void initControllers() {
		Dispatcher dispatcher = Dispatcher.get();
		dispatcher.addController(new AppController());
	}
	
	/**
	 * Returns context path of the client side, i.e. the module base URL with the module name
	 * and everything after it cut off.
	 * @return context path for the client side
	 */
	public static String getContextPath() {
		
		// cut off the module name and everything after it from the module base URL
		
		int indexOfModuleName = GWT.getModuleBaseURL().indexOf(GWT.getModuleName());
		// For a base URL "/shop-client/Main/" and module name "Main", this returns
		// "/shop-client/".
		String result = GWT.getModuleBaseURL().substring(0, indexOfModuleName);
		return result;
	}
	
	/**
	 * Returns corresponding contextPath of the server side from the client one.
	 * <p> The method derives corresponding path on the server by removing "-client" from the
	 * {@link #getContextPath()}.
	 * 
	 * @param clientContextPath
	 * @return contextPath of the server side
	 */
	public static String getServerContextPath(String clientContextPath) {
		// Every occurrence of "-client" is removed, not only a trailing one, so "/shop-client/"
		// becomes "/shop/".
		return clientContextPath.replace(CLIENT_MODULE_SUFFIX, "");
	}
	
	/**
	 * The cast only succeeds for proxies made by GWT.create from a RemoteService interface.
	 */
	private void registerService(Object asyncServiceInterface, String serviceName) {
		ServiceDefTarget endPoint = (ServiceDefTarget) asyncServiceInterface;
	    
		// Continuing the example, this gives "/shop/service/websiteservice".
		String queueModuleRelativeURL = getServerContextPath(getContextPath()) + DISPATCHER_PREFIX + serviceName;
		endPoint.setServiceEntryPoint(queueModuleRelativeURL);
		
		Registry.register(serviceName, asyncServiceInterface);
	}

	/**
	 * @return instance of the AppConstants interface
	 */
	public static AppConstants getConstants() {
		return Registry.get(APP_CONSTANTS);
	}
	
	/**
	 * @return instance of the WebSiteServiceAsync interface
	 */
	public static WebSiteServiceAsync getWebSiteService() {
		return Registry.get(WEBSITESERVICE);
	}
	
	/**
	 * @return instance of the RdfDatabaseServiceAsync interface
	 */
	public static RdfDatabaseServiceAsync getRdfDatabaseService() {
		return Registry.get(RDFDATABASESERVICE);
	}

}
