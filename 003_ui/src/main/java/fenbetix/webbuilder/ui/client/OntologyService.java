/*
 * Declares the synchronous GWT RPC contract for ontology data: loading or reading an ontology
 * tree, listing classes and attributes, importing and updating menu classes, and refreshing server
 * state. Client code never calls it directly. It calls the generated proxy through
 * OntologyServiceAsync, which WebBuilder binds to a URL ending in service/ontologyservice.
 */
package fenbetix.webbuilder.ui.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.TreeNode;

public interface OntologyService extends RemoteService {

	/**
	 * GWT RPC requires every method here to have a twin in OntologyServiceAsync with the same
	 * parameters plus an AsyncCallback of this return type.
	 */
	TreeNode getDataOntology(String ontology) throws IllegalArgumentException;

	TreeNode loadDataOntology(String ontology) throws IllegalArgumentException;
	
	List<ClassModel> getClasses();
	List<ClassModel> getClassesWithoutReports();
	
	List<AttributeModel> getAttributes(String selectedClass, Boolean addSuperClassAttributes);
	List<AttributeModel> getComponentAttributes(ComponentModel component, AttributeFilterModel filterModel);
	
	MenuModel importClasses();
	MenuModel updateClasses(MenuModel model);
	
	/**
	 * TabView calls this at start-up and again for CLEAR_ALL, in parallel with
	 * WebSiteService.refresh.
	 */
	void refresh();
}
