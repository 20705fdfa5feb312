/*
 * Tree node keeping name, full name, type and ontology file as properties of the GXT base tree
 * model under the constant keys. The no-argument constructor leaves all four unset. The
 * three-argument one fills all but the ontology file, which only setOntologyFile puts in.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

public class TreeNode extends BaseTreeModel {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "name";
	public static final String FULL_NAME = "fullName";
	public static final String TYPE = "type";
	public static final String ONTOLOGY_FILE = "ontologyFile";

	public TreeNode() {
	}

	public TreeNode(String name, String fullName, String type) {
		set(NAME, name);
		set(FULL_NAME, fullName);
		set(TYPE, type);
	}

	/**
	 * Gets the node type: CLASS, EQUIVALENTCLASS, VIEW, or null for a property
	 * @return	node type
	 */
	public String getType() {
		return get(TYPE);
	}

	public String getOntologyFile() {
		return get(ONTOLOGY_FILE);
	}

	public void setOntologyFile(String ontologyFile) {
		set(ONTOLOGY_FILE, ontologyFile);
	}
}
