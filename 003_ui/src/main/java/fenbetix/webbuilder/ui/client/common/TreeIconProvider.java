/*
 * Maps a tree node's type string to a style-based icon. The names of the Type constants CLASS,
 * EQUIVALENTCLASS and VIEW each select their own icon, and any other type, including null, falls
 * back to the attribute icon.
 */
package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import fenbetix.webbuilder.ui.client.model.TreeNode;

/**
 * Class for providing icons for tree nodes.
 */
public class TreeIconProvider<M extends TreeNode> implements ModelIconProvider<ModelData> {

	public enum Type {
		CLASS, EQUIVALENTCLASS, VIEW
	}
	
	public AbstractImagePrototype getIcon(ModelData model) {  
		// Every model passed in must be a TreeNode, or this cast throws ClassCastException.
		TreeNode treeModel = (TreeNode) model;  
		if (Type.CLASS.toString().equals(treeModel.getType())) {  
			return IconHelper.createStyle("class-icon");  
		}
		if (Type.EQUIVALENTCLASS.toString().equals(treeModel.getType())) {  
			return IconHelper.createStyle("equivalent-class-icon");  
		}
		if (Type.VIEW.toString().equals(treeModel.getType())) {  
			return IconHelper.createStyle("report-icon");  
		}
		
		return IconHelper.createStyle("attribute-icon");  
	}  
}
