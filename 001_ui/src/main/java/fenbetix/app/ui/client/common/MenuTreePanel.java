package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;

import fenbetix.app.ui.client.model.MenuModel;

/*
 *   used for redrawing the tree with updated models
 */
public class MenuTreePanel extends TreePanel<ModelData> {

	public MenuTreePanel(TreeStore<ModelData> store) {
		super(store);
	}

	/**
	 * Refreshes the tree node of the given model so that its label is
	 * redrawn.
	 */
	
	public void updateTreeLabels(MenuModel model) {
		// Only the given model's node is refreshed. Other nodes keep their rendered labels until
		// they are refreshed themselves.
		super.refresh(model);
	}
}
