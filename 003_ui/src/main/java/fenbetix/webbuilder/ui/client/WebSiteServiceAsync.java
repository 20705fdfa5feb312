/*
 * Client-side asynchronous counterpart of a GWT RPC service: each method sends its arguments to
 * the server and hands the result, or a failure, to the given callback instead of returning it.
 */
package fenbetix.webbuilder.ui.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.ElementModel;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

/**
 * Provides the client side
 * with web application settings.
 */
public interface WebSiteServiceAsync {

	void getWebSiteModel(String path, AsyncCallback<WebApplicationModel> callback);

	void refresh(AsyncCallback<Void> asyncCallback);

	void generateAsOWL(WebApplicationModel webSiteModel, AsyncCallback<Void> callback);

	/**
	 * Unlike generateAsOWL, which completes with no value, this call delivers a
	 * WebApplicationModel back through the callback.
	 */
	void generateApplication(WebApplicationModel webSiteModel, AsyncCallback<WebApplicationModel> callback);

	/**
	 * The boolean flag travels with the ontologyFile string, and how it is used is decided on the
	 * server.
	 */
	void updateOntologyFile(String ontologyFile, boolean newFile, AsyncCallback<Void> callback);

	void getCurrentOntologyFile(AsyncCallback<String> callback);

	void savePages(List<WebPageModel> pages, AsyncCallback<Void> callback);

	void getPageModels(AsyncCallback<List<WebPageModel>> callback);

	void getPages(AsyncCallback<List<String>> callback);

	void getComponents(WebPageModel page, AsyncCallback<List<ComponentModel>> callback);

	void getElements(AsyncCallback<List<ElementModel>> callback);

	void saveStyleElement(ElementModel element, AsyncCallback<Void> callback);
}
