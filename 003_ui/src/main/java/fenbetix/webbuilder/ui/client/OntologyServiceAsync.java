/*
 * Declares the asynchronous client-side interface that GWT pairs with OntologyService. Each method
 * returns immediately, and the result or failure arrives later through the given AsyncCallback,
 * typed to the synchronous method's return value. WebBuilder obtains the proxy with
 * GWT.create(OntologyService.class), sets its endpoint, and stores it in the Registry for
 * getOntologyService.
 */
package fenbetix.webbuilder.ui.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.TreeNode;

public interface OntologyServiceAsync {
	
	/**
	 * Server exceptions such as IllegalArgumentException reach the caller through
	 * callback.onFailure, not as a throw from this call.
	 */
	void getDataOntology(String ontology, AsyncCallback<TreeNode> callback) throws IllegalArgumentException;

	void loadDataOntology(String ontology, AsyncCallback<TreeNode> callback);

	void getClasses(AsyncCallback<List<ClassModel>> callback);
	void getClassesWithoutReports(AsyncCallback<List<ClassModel>> callback);

	void getAttributes(String selectedClass, Boolean addSuperClassAttributes, AsyncCallback<List<AttributeModel>> callback);
	void getComponentAttributes(ComponentModel component, AttributeFilterModel filterModel, AsyncCallback<List<AttributeModel>> callback);
	
	void importClasses(AsyncCallback<MenuModel> callback);
	void updateClasses(MenuModel model, AsyncCallback<MenuModel> callback);
	
	/**
	 * Void matches the synchronous void refresh, so onSuccess receives null.
	 */
	void refresh(AsyncCallback<Void> callback);
}
