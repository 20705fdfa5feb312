/*
 * Modal dialog of fixed size, with no close button, that edits one MenuModel node's name, label
 * and target page expression. The fields are bound to the node passed in, so edits are written
 * straight into that node, and createOldModel then receives the same node. save does nothing while
 * the form is invalid, because name and label may not be blank; otherwise it hides the window and
 * asks the owning MenuComponentForm to redraw its tree.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.model.MenuModel;

public class MenuCreationWindow extends BaseWindow {

	private FormPanel formPanel;

	private FormBinding formBinding;

	/**
	 * The node being edited; it is owned by the caller's menu tree, not copied.
	 */
	private MenuModel menuNode;

	/**
	 * Form to refresh after a successful save; may be null.
	 */
	private MenuComponentForm parent;

	public MenuCreationWindow(MenuModel menuNode, MenuComponentForm parent) {
		this.menuNode = menuNode;
		this.parent = parent;
		setHeading(WebBuilder.getConstants().menuCreation());
		setWidth(550);
		setHeight(280);
		setStyleAttribute("background", "white");
		setModal(true);
		setResizable(false);
		setClosable(false);
		// createForm must run before the bind call below, because it is what creates formBinding.
		add(createForm(), new FitData(4));
		createButtons();
		formBinding.bind(getMenuNode());
		createOldModel(getMenuNode());
		layout();
	}

	private ContentPanel createForm() {
		ContentPanel container = new ContentPanel();
		container.setBorders(false);
		container.setHeaderVisible(false);
		container.setBodyBorder(false);
		container.setScrollMode(Style.Scroll.AUTO);
		container.setLayout(new RowLayout(Style.Orientation.VERTICAL));
		container.setStyleAttribute("background", "white");
		container.setBodyStyleName("white-panel");
		container.setHeight(200);

		formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.setLabelWidth(160);
		formPanel.setFieldWidth(300);
		formPanel.setBodyBorder(false);
		formPanel.setStyleAttribute("background", "white");
		TextField<String> name = new TextField<String>();
		name.setName("name");
		name.setAllowBlank(false);
		name.setFieldLabel(WebBuilder.getConstants().menuName());
		formPanel.add(name);
		
		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setAllowBlank(false);
		label.setFieldLabel(WebBuilder.getConstants().menuLabel());
		formPanel.add(label);
		TextArea navigation = new TextArea();
		navigation.setHeight(120);
		navigation.setName("targetPageExpression");
		navigation.setFieldLabel(WebBuilder.getConstants().targetPageExpression());
		formPanel.add(navigation);

		// The binding comes from BindingUtils for this form panel; the explicit field bindings
		// pair each widget with the node property of the same name before autoBind.
		formBinding = BindingUtils.getFormBinding(formPanel);
		formBinding.addFieldBinding(new FieldBinding(navigation, "targetPageExpression"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(name, "name"));
		formBinding.autoBind();
		formBinding.bind(getMenuNode());

		container.add(formPanel);
		return container;
	}

	public MenuModel getMenuNode() {
		return menuNode;
	}

	public void setMenuNode(MenuModel menuNode) {
		this.menuNode = menuNode;
	}

	@Override
	public void save() {
		// isValid applies the allowBlank rules, so an empty name or label keeps the window open
		// with nothing saved.
		if (!formPanel.isValid()) {
			return;
		}
		hide();
		// Without a parent the window still closes, but no tree is redrawn.
		if (parent != null) {
			parent.refresh();
		}
	}

}
