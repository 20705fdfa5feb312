/*
 * Edits a menu component: id, label and display-condition fields plus a vertical or horizontal
 * radio group are bound to a MenuComponentModel, and a tree panel below shows the menu as
 * MenuModel nodes. menuNode is the working root; only its children are loaded into the TreeStore,
 * and the toolbar actions add, edit, delete or import nodes under it and then call updateStore to
 * redraw. Import and update requests go to the ontology service, and their callbacks replace
 * menuNode with a non-null result. The edited tree is written to the component only in save, while
 * updateOldModel and cancel keep and restore a deep copy stored under the "menuModel" key.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;

import fenbetix.webbuilder.ui.client.OntologyServiceAsync;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.common.RadioGroupBinding;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;

public class MenuComponentForm extends ComponentForm {

	/**
	 * Root of the menu being edited; null means there is no menu yet, which keeps the expand and
	 * collapse buttons disabled.
	 */
	private MenuModel menuNode;

	/**
	 * Node taken from the tree selection, or the root when nothing is selected; used as the parent
	 * for new nodes and as the target of edit and delete.
	 */
	private MenuModel selectedMenu;

	private TextField<String> id;

	private TreePanel<ModelData> tree;

	private TreeStore<ModelData> store;

	private ContentPanel treePanel;

	private Button expandButton;

	private Button collapseButton;

	private Button editButton;

	private Button deleteButton;

	private MenuComponentModel selectedComponent;

	/**
	 * Runs after the delete confirmation box and re-reads the tree selection at that moment rather
	 * than relying on an earlier value.
	 */
	private class DeleteMenuListener implements Listener<MessageBoxEvent> {

		@Override
		public void handleEvent(MessageBoxEvent be) {
			Button btn = be.getButtonClicked();
			// The choice is made by comparing the clicked button's caption with the literal "Yes".
			if ("Yes".equals(btn.getText())) {

				selectedMenu = (MenuModel) tree.getSelectionModel()
						.getSelectedItem();
				if (menuNode == null || selectedMenu == null) {
					return;
				}
				// A node whose getParent returns null is treated as a direct child of the root and
				// removed from menuNode.
				MenuModel parent = (MenuModel) selectedMenu.getParent();
				if (parent == null) {
					parent = menuNode;
				}
				parent.remove(selectedMenu);
				// The deleted node was the selection, so edit and delete are turned off until a
				// new item is selected.
				editButton.setEnabled(false);
				deleteButton.setEnabled(false);
				updateStore();
			}
		}
	}

	private class ImportClassesCallback extends ExtendedAsyncCallback<MenuModel> {

		/**
		 * A non-null result replaces the whole root and marks the menu as imported, which makes
		 * fillContainer ask the service to update it next time; a null result keeps the current
		 * root, and the tree is redrawn in both cases.
		 */
		@Override
		public void onSuccess(MenuModel result) {
			if (result != null) {
				menuNode = result;
				selectedComponent.setImportedMenu(true);
			}
			updateStore();
		}

		@Override
		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}
	}

	private class ImportMenuListener implements Listener<MessageBoxEvent> {

		@Override
		public void handleEvent(MessageBoxEvent ce) {
			Button btn = ce.getButtonClicked();
			if ("Yes".equals(btn.getText())) {
				processImport();
			}
		}

	}

	/**
	 * Same as the import callback, except the imported flag is left as it is.
	 */
	private class UpdateClassesCallback extends
			ExtendedAsyncCallback<MenuModel> {

		@Override
		public void onSuccess(MenuModel result) {
			if (result != null) {
				menuNode = result;
			}
			updateStore();
		}

		@Override
		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}
	}

	@Override
	public void initFields() {

		id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		add(id);

		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		add(label);

		TextField<String> condition = new TextField<String>();
		condition.setName("displayCondition");
		condition.setFieldLabel(WebBuilder.getConstants()
				.componentCondition());
		add(condition);

		// Two radios in one group named verticalMenu, bound below through RadioGroupBinding
		// instead of a plain FieldBinding.
		Radio vertical = new Radio();
		vertical.setBoxLabel(WebBuilder.getConstants().vertical());
		Radio horizontal = new Radio();
		horizontal.setBoxLabel(WebBuilder.getConstants().horizontal());
		RadioGroup alignment = new RadioGroup();
		alignment.setName("verticalMenu");
		alignment.setFieldLabel(WebBuilder.getConstants()
				.componentAlignment());
		alignment.add(vertical);
		alignment.add(horizontal);
		add(alignment);

		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding
				.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding
				.addFieldBinding(new RadioGroupBinding(alignment, "verticalMenu"));
		// getSelectedComponent creates an empty model if none is set, so the binding never gets
		// null here.
		formBinding.bind(getSelectedComponent());
		// createTree must run before enableForm or updateStore, since both use the expand and
		// collapse buttons it creates.
		createTree();
	}

	private ContentPanel createTree() {
		treePanel = new ContentPanel();
		treePanel.setBorders(false);
		treePanel.setBodyBorder(false);
		treePanel.setHeaderVisible(false);
		treePanel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		store = new TreeStore<ModelData>();

		tree = new TreePanel<ModelData>(store);
		// Nodes are shown by their label property.
		tree.setDisplayProperty("label");

		tree.setBorders(false);
		tree.getSelectionModel().addListener(Events.SelectionChange,
				new Listener<SelectionChangedEvent<ComponentModel>>() {

					public void handleEvent(
							SelectionChangedEvent<ComponentModel> be) {
						// Edit and delete are enabled only while an item is selected; with single
						// selection that means exactly one item.
						if (be.getSelection().size() > 0) {
							editButton.setEnabled(true);
							deleteButton.setEnabled(true);
						} else {
							editButton.setEnabled(false);
							deleteButton.setEnabled(false);
						}
					}

				});

		tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		treePanel.setTopComponent(createToolBar());
		// In GXT RowData, 300 is a width in pixels and 1 is the full available height.
		treePanel.add(tree, new RowData(300, 1));
		
		return treePanel;
	}

	public void updateStore() {
		// With no root, only the buttons are turned off; the store keeps whatever it showed
		// before.
		if (menuNode == null) {
			expandButton.setEnabled(false);
			collapseButton.setEnabled(false);
			return;
		}
		store.removeAll();
		// The root itself is not shown; its children are added with their descendants because the
		// second argument is true.
		store.add(menuNode.getChildren(), true);
		treePanel.layout();
		tree.expandAll();
		// Example: a root with two children enables expand and collapse; a root with zero children
		// disables them, even though the store was just cleared and reloaded.
		if (menuNode.getChildCount() > 0) {
			expandButton.setEnabled(true);
			collapseButton.setEnabled(true);
		} else {
			expandButton.setEnabled(false);
			collapseButton.setEnabled(false);
		}
		this.layout();
	}

	private Component createToolBar() {

		ToolBar toolBar = new ToolBar();
		Button btn = new Button(WebBuilder.getConstants().addMenu());
		btn.setIcon(IconHelper.createStyle("new-btn"));
		btn.addListener(Events.OnClick, new AddMenuListener());
		toolBar.add(btn);

		toolBar.add(new SeparatorToolItem());

		editButton = new Button(WebBuilder.getConstants().editMenu());
		editButton.setIcon(IconHelper.createStyle("edit-btn"));
		editButton.addListener(Events.OnClick, new EditMenuListener());
		// Edit and delete start disabled and are switched on only by the tree's selection
		// listener.
		editButton.setEnabled(false);
		toolBar.add(editButton);

		toolBar.add(new SeparatorToolItem());

		deleteButton = new Button(WebBuilder.getConstants().deleteMenu());
		deleteButton.setIcon(IconHelper.createStyle("delete-btn"));
		deleteButton.addListener(Events.OnClick, getDeleteListener(new DeleteMenuListener()));
		deleteButton.setEnabled(false);
		toolBar.add(deleteButton);

		toolBar.add(new SeparatorToolItem());

		btn = new Button(WebBuilder.getConstants().importMenu());
		btn.setIcon(IconHelper.createStyle("import-btn"));
		btn.addListener(Events.OnClick, new ImportMenuConfirmation());
		toolBar.add(btn);

		toolBar.add(new SeparatorToolItem());

		expandButton = new Button(WebBuilder.getConstants().expandAll());
		expandButton.setIcon(IconHelper.createStyle("expand-btn"));
		expandButton.addListener(Events.OnClick, new ExpandListener());
		// Expand and collapse start disabled when there is no root yet; updateStore and the add
		// action switch them on later.
		if (menuNode == null) {
			expandButton.setEnabled(false);
		}
		toolBar.add(expandButton);

		toolBar.add(new SeparatorToolItem());
	

		collapseButton = new Button(WebBuilder.getConstants()
				.collapseAll());
		collapseButton.setIcon(IconHelper.createStyle("collapse-btn"));
		collapseButton.addListener(Events.OnClick, new CollapseListener());
		if (menuNode == null) {
			collapseButton.setEnabled(false);
		}
		toolBar.add(collapseButton);
		
		toolBar.add(new SeparatorToolItem());

		return toolBar;
	}

	private class ExpandListener implements Listener<BaseEvent> {
		public void handleEvent(BaseEvent be) {
			tree.expandAll();
		}
	}

	private class CollapseListener implements Listener<BaseEvent> {
		public void handleEvent(BaseEvent be) {
			tree.collapseAll();
		}
	}

	private class AddMenuListener implements Listener<BaseEvent> {

		public void handleEvent(BaseEvent be) {
			// The first added item creates a root named "MenuRoot" to hold it.
			if (menuNode == null) {
				menuNode = new MenuModel("MenuRoot", "MenuRoot");
			}
			selectedMenu = (MenuModel) tree.getSelectionModel()
					.getSelectedItem();
			if (selectedMenu == null) {
				selectedMenu = menuNode;
			}
			// Enabled at once because a root now exists, before the store is redrawn.
			expandButton.setEnabled(true);
			collapseButton.setEnabled(true);
			final MenuModel node = new MenuModel();
			// The empty node is attached before the window opens, so the window edits a node
			// already in the tree; the tree is redrawn only when the window's save calls refresh.
			selectedMenu.add(node);
			MenuCreationWindow window = new MenuCreationWindow(node, MenuComponentForm.this);
			window.show();
		}
	}

	private class EditMenuListener implements Listener<BaseEvent> {

		public void handleEvent(BaseEvent be) {
			// Without a selection nothing happens; otherwise the selected node itself is passed,
			// so edits land on it in place through the window's binding.
			selectedMenu = (MenuModel) tree.getSelectionModel()
					.getSelectedItem();
			if (selectedMenu != null) {
				MenuCreationWindow window = new MenuCreationWindow(selectedMenu, MenuComponentForm.this);
				window.show();
			}

		}
	}

	private class ImportMenuConfirmation implements Listener<BaseEvent> {

		@Override
		public void handleEvent(BaseEvent be) {
			// Asks for confirmation only when the current root has at least one child, because a
			// successful import replaces the whole root; a missing or empty root imports at once.
			if (menuNode != null && menuNode.getChildCount() > 0) {
				ImportMenuListener l = new ImportMenuListener();
				MessageBox.confirm(
						WebBuilder.getConstants().confirm(),
						WebBuilder.getConstants().confirmMenuImport(), l);
			} else {
				processImport();
			}
		}

	}

	private void processImport() {
		// A root named "root" is created so selectedMenu is never null while the import runs; the
		// callback replaces it if the service returns a menu.
		if (menuNode == null) {
			menuNode = new MenuModel("root", "root");
		}
		selectedMenu = menuNode;
		OntologyServiceAsync service = WebBuilder
				.getOntologyService();
		service.importClasses(new ImportClassesCallback());
	}

	@Override
	public void fillContainer(ContentPanel container) {
		// The header form gets a fixed 170 pixels and the tree panel 300 pixels, stacked in the
		// container.
		createTree();
		container.add(this, new RowData(1, 170));
		container.add(treePanel, new RowData(1, 300));
		enableForm();
		// Only a menu flagged as imported is sent back to the service for updating; its callback
		// then replaces menuNode.
		if (selectedComponent != null && selectedComponent.getMenu() != null
				&& selectedComponent.getImportedMenu()) {
			OntologyServiceAsync service = WebBuilder
					.getOntologyService();
			service.updateClasses(selectedComponent.getMenu(),
					new UpdateClassesCallback());
		}
	}

	@Override
	public void enableForm() {
		// Binds the field directly, so this method uses whatever setSelectedComponent stored,
		// including null.
		formBinding.bind(selectedComponent);
		if (selectedComponent != null && selectedComponent.getMenu() != null) {
			// With a stored menu, the root becomes that menu and the tree is reloaded; otherwise
			// the root is cleared and expand and collapse are disabled.
			menuNode = selectedComponent.getMenu();
			updateStore();
		} else {
			menuNode = null;
			expandButton.setEnabled(false);
			collapseButton.setEnabled(false);
		}
		this.layout();
	}

	@Override
	public void refresh() {
		// Redraws the tree from menuNode only; the form fields are not rebound.
		updateStore();
	}

	public MenuModel getMenuNode() {
		return menuNode;
	}

	public void setMenuNode(MenuModel menuNode) {
		this.menuNode = menuNode;
	}

	@Override
	public MenuComponentModel getSelectedComponent() {
		if (selectedComponent == null) {
			selectedComponent = new MenuComponentModel();
		}
		return this.selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		this.selectedComponent = (MenuComponentModel) selectedComponent;
	}

	@Override
	public void save() {
		super.save();
		// The menu is written after the base save, so the component ends up holding the current
		// root, which may be null.
		selectedComponent.setMenu(menuNode);
	}

	@Override
	public void cancel(BaseModel oldModel) {
		super.cancel(oldModel);
		// The snapshot is copied again before use, so later edits never change the stored copy; a
		// null snapshot leaves the component with a null menu.
		getSelectedComponent().setMenu(
				copyMenu((MenuModel) oldModel.get("menuModel"), new MenuModel()));
	}

	@Override
	public void updateOldModel(BaseModel model) {
		super.updateOldModel(model);
		// A deep copy is stored so that edits made after this point cannot reach the snapshot used
		// by cancel.
		model.set("menuModel", copyMenu(
				getSelectedComponent().getMenu(), new MenuModel()));
	}

	// Deep copy of the menu tree rooted at source into destination.
	private MenuModel copyMenu(MenuModel source, MenuModel destination) {
		// Returns null instead of destination for a null source, so callers get null for a missing
		// menu.
		if (source == null) {
			return null;
		}
		WebPagesUtil.cloneModel(source, destination, true);
		// Example: a root with children A (holding A1) and B yields a new root with new A, A1 and
		// B nodes, each built through cloneModel and then filled with its copied children.
		for (ModelData m : source.getChildren()) {
			destination.add(copyMenu((MenuModel) m, new MenuModel()));
		}

		return destination;
	}

}
