/*
 * Declares the synchronous GWT RPC contract for the website model. It covers loading and
 * generating the application model, tracking the ontology file, saving and listing pages and their
 * components, and reading and saving style elements. WebBuilder creates the client proxy with
 * GWT.create(WebSiteService.class) and binds it to service/websiteservice.
 */
package fenbetix.webbuilder.ui.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.ElementModel;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public interface WebSiteService extends RemoteService {

	WebApplicationModel getWebSiteModel(String fileName);
	
	/**
	 * TabView calls this through the async proxy at start-up and on CLEAR_ALL, next to
	 * OntologyService.refresh.
	 */
	void refresh();

	void generateAsOWL(WebApplicationModel model);
	
	WebApplicationModel generateApplication(WebApplicationModel model);
	
	/**
	 * The boolean travels to the server unchanged; GWT RPC serializes primitives by value.
	 */
	void updateOntologyFile(String fileName, boolean save);
	
	String getCurrentOntologyFile();
	
	void savePages(List<WebPageModel> pages);
	
	List<WebPageModel> getPageModels();
	
	List<String> getPages();
	
	List<ComponentModel> getComponents(WebPageModel page);
	
	List<ElementModel> getElements();
	
	void saveStyleElement(ElementModel element);
	
}
