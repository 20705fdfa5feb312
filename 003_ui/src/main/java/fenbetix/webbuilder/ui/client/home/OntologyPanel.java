/*
 * Shows a data ontology as a tree and loads it by one of two paths. The Open Ontology button
 * uploads a file, which goes to getDataOntology. loadOntology asks the web site service for the
 * current ontology file name and passes a non-empty name to loadDataOntology. Both paths end in
 * OpenProjectCallback, which stores the TreeNode, refreshes the tree store and reports the
 * ontology file to the web site service. The shared clearPages flag records which path started the
 * load, and VoidCallback fires the page refresh event only for the upload path. The tree widget is
 * built lazily, on the first updateStore that has an ontology.
 */
package fenbetix.webbuilder.ui.client.home;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.ui.FormPanel;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.OntologyServiceAsync;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.WebSiteServiceAsync;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.common.FileUploadDialog;
import fenbetix.webbuilder.ui.client.common.TreeIconProvider;
import fenbetix.webbuilder.ui.client.model.TreeNode;

/**
 * The Class OntologyPanel.
 * 
 */
public class OntologyPanel extends ContentPanel {

	/** The ontology. */
	private TreeNode ontology;

	/** The expand button. */
	private Button expandButton;

	/** The collapse button. */
	private Button collapseButton;

	/** The tree panel. */
	private ContentPanel treePanel;

	/** The complete handler. */
	private FormPanel.SubmitCompleteHandler completeHandler;

	/** The file upload dialog. */
	private FileUploadDialog fileUploadDialog;

	/** The tree. */
	private TreePanel<ModelData> tree;

	/** The store. */
	private TreeStore<ModelData> store;

	/**
	 * Listener of the ontology change confirmation box.
	 */
	private class LoadOntologyListener implements Listener<MessageBoxEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(MessageBoxEvent ce) {
			Button btn = ce.getButtonClicked();
			// Only a button whose label text is exactly "Yes" starts the change; any other button
			// leaves the current ontology in place.
			if ("Yes".equals(btn.getText()))
				processOntologyChange();
		}
	}

	/**
	 * The Class OntologyFileCallback.
	 */
	private class OntologyFileCallback extends ExtendedAsyncCallback<String> {

		@Override
		public void onSuccess(String result) {
			// A null or empty file name means there is no current ontology, so nothing is loaded
			// and the tree stays as it is.
			if (result != null && !"".equals(result)) {
				OntologyServiceAsync service = WebBuilder
						.getOntologyService();
				service.loadDataOntology(result, new OpenProjectCallback());
			}
		}
	}

	/**
	 * The Class OpenProjectCallback.
	 */
	private class OpenProjectCallback extends ExtendedAsyncCallback<TreeNode> {

		@Override
		public void onSuccess(TreeNode result) {
			// The dialog is null when loading through loadOntology before any upload, so it is
			// only closed if one exists.
			if (fileUploadDialog != null) {
				fileUploadDialog.el().unmask();
				fileUploadDialog.hide();
			}
			setOntology(result);
			updateStore();
			// The clearPages value is passed along so the server knows whether pages are to be
			// cleared for this ontology.
			WebBuilder.getWebSiteService().updateOntologyFile(
					result.getOntologyFile(), clearPages, new VoidCallback());
		}

		@Override
		public void onFailure(Throwable caught) {
			if (fileUploadDialog != null)
				fileUploadDialog.el().unmask();
			// This shows its own alert and prints the stack trace, without delegating to the base
			// callback's failure handling.
			MessageBox
					.alert(WebBuilder.getConstants().errorHeader(),
							"Data Ontology loading failed. The possible reason = Unnecessary"
									+ " XML prefix is added to OWL file because the prefix"
									+ " XML is by definition bound to the namespace name"
									+ " http://www.w3.org/XML/1998/namespace [see http://www.w3.org/TR/xml-names/]."
									+ " See server log for details!", null);
			caught.printStackTrace(System.out);
		}
	}

	/**
	 * The Class VoidCallback.
	 */
	private class VoidCallback extends ExtendedAsyncCallback<Void> {

		@Override
		public void onSuccess(Void result) {
			// clearPages is read when the reply arrives, so a load started later can change which
			// branch runs.
			if (clearPages)
				Dispatcher.forwardEvent(AppEvents.REFRESH_AFTER_ONTOLOGY_UPDATE_EVENT);
		}
	}
	
	/** Whether the pages are cleared after the ontology update. */
	private boolean clearPages = false;

	/**
	 * Instantiates a new ontology panel.
	 */
	public OntologyPanel() {
		setWidth(500);
		setHeight(500);
		setScrollMode(Style.Scroll.AUTO);
		setBorders(false);
		setBodyBorder(false);
		setHeaderVisible(false);
		setBodyStyleName("center-panel");
		// FitLayout makes the tree panel, added later by enableTree, fill this panel.
		setLayout(new FitLayout());
		setTopComponent(createToolBar());
	}

	/**
	 * Creates the tool bar.
	 * 
	 * @return the component
	 */
	private Component createToolBar() {
		ToolBar toolBar = new ToolBar();
		Button btn = new Button(WebBuilder.getConstants().openOntology());
		btn.setIcon(IconHelper.createStyle("open-btn"));
		btn.addListener(Events.OnClick, new OpenButtonListener());
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());
		expandButton = new Button(WebBuilder.getConstants().expandAll());
		expandButton.setIcon(IconHelper.createStyle("expand-btn"));
		expandButton.addListener(Events.OnClick, new ExpandListener());
		// Expand and collapse start disabled because the tree does not exist yet; enableTree
		// enables them.
		expandButton.setEnabled(false);
		if (ontology == null)
			expandButton.setEnabled(false);
		toolBar.add(expandButton);
		toolBar.add(new SeparatorToolItem());
		collapseButton = new Button(WebBuilder.getConstants().collapseAll());
		collapseButton.setIcon(IconHelper.createStyle("collapse-btn"));
		collapseButton.addListener(Events.OnClick, new CollapseListener());
		collapseButton.setEnabled(false);
		if (ontology == null)
			collapseButton.setEnabled(false);
		toolBar.add(collapseButton);
		toolBar.add(new SeparatorToolItem());
		return toolBar;
	}

	/**
	 * Creates the tree.
	 * 
	 * @return the content panel
	 */
	private ContentPanel createTree() {
		treePanel = new ContentPanel();
		treePanel.setBorders(false);
		treePanel.setBodyBorder(false);
		treePanel.setHeaderVisible(false);
		RowLayout rLayout = new RowLayout(Style.Orientation.HORIZONTAL);

		treePanel.setLayout(rLayout);
		store = new TreeStore<ModelData>();
		tree = new TreePanel<ModelData>(store);
		// Each node is labelled by its "name" property.
		tree.setDisplayProperty("name");
		tree.setBorders(false);
		tree.setIconProvider(new TreeIconProvider<TreeNode>());
		tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		// RowData(400d, 1) gives the tree a width of 400 pixels and the full height of the row
		// layout.
		treePanel.add(tree, new RowData(400d, 1));

		return treePanel;
	}

	/**
	 * Enable tree.
	 */
	private void enableTree() {
		// Clears anything shown before so that the tree panel is the only child.
		removeAll();
		add(createTree());
		expandButton.setEnabled(true);
		collapseButton.setEnabled(true);
		layout();
	}

	/**
	 * Update store.
	 */
	public void updateStore() {
		if (ontology == null)
			return;
		// The tree is built only once; later updates reuse the same store.
		if (treePanel == null)
			enableTree();
		store.removeAll();
		// Only the root's children are shown, not the root itself; true asks the store to add each
		// node's descendants too.
		store.add(ontology.getChildren(), true);
		layout();
	}

	/**
	 * Listener of the open ontology button.
	 */
	private class OpenButtonListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// When an ontology is already loaded, the user must confirm before it is replaced;
			// otherwise the upload dialog opens directly.
			if (ontology != null) {
				// confirm data ontology change
				LoadOntologyListener l = new LoadOntologyListener();
				MessageBox
						.confirm(WebBuilder.getConstants().confirm(),
								WebBuilder.getConstants()
										.confirmOntologyChange(), l);
			} else
				processOntologyChange();
		}
	}

	/**
	 * Process ontology change.
	 */
	private void processOntologyChange() {
		// Set before the upload so that VoidCallback fires the page refresh once the new ontology
		// file has been stored.
		clearPages = true; // loading from open button will clear pages
		if (completeHandler == null)
			completeHandler = new FormPanel.SubmitCompleteHandler() {
				public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
					fileUploadDialog.el().mask(
							WebBuilder.getConstants()
									.loadingMessage());
					OntologyServiceAsync service = WebBuilder
							.getOntologyService();
					service.getDataOntology(event.getResults(),
							new OpenProjectCallback());
				}
			};
		// A new dialog is created on every open and assigned to the field that the shared handler
		// reads.
		fileUploadDialog = new FileUploadDialog(completeHandler);
		fileUploadDialog.show();
	}

	/**
	 * Load ontology.
	 */
	public void loadOntology() {
		// Reloading the current ontology must not clear pages, so VoidCallback will skip the
		// refresh event.
		clearPages = false;
		WebSiteServiceAsync service = WebBuilder.getWebSiteService();
		service.getCurrentOntologyFile(new OntologyFileCallback());
	}
	
	/**
	 * Listener of the expand all button.
	 */
	private class ExpandListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// tree is created by enableTree, and this button is enabled only after that has run.
			tree.expandAll();
		}
	}

	/**
	 * Listener of the collapse all button.
	 */
	private class CollapseListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			tree.collapseAll();
		}
	}

	/**
	 * Gets the ontology.
	 * 
	 * @return the ontology
	 */
	public TreeNode getOntology() {
		return ontology;
	}

	/**
	 * Sets the ontology.
	 * 
	 * @param ontology
	 *            the new ontology
	 */
	public void setOntology(TreeNode ontology) {
		this.ontology = ontology;
	}
}
