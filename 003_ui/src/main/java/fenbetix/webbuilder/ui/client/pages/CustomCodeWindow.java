/*
 * Edits the function code of one AttributeModel in a text area bound to the attribute's
 * "functionCode" property. The constructor builds the bound form, adds the buttons and then
 * records the attribute as the old model for the base window. Save passes through to the base save
 * only when the form validates.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.model.AttributeModel;

public class CustomCodeWindow extends BaseWindow {	

	private FormPanel formPanel;
	private FormBinding formBinding;
	private AttributeModel attribute;

	public CustomCodeWindow(AttributeModel attribute) {
		super();
		
		// Must be set before createForm runs, because the form binding binds to getAttribute().
		this.attribute = attribute;
		
		this.setHeading(WebBuilder.getConstants().customCodeCreation());
		this.setWidth(650);
		this.setHeight(500);
		this.setModal(true);
		this.setResizable(false);
		this.setClosable(false);

		this.add(this.createForm(), new FitData(4));

		this.createButtons();
		this.createOldModel(this.getAttribute());
	}

	private ContentPanel createForm() {
		ContentPanel container = new ContentPanel();
		container.setBorders(false);
		container.setHeaderVisible(false);
		container.setBodyBorder(false);
		container.setScrollMode(Style.Scroll.AUTO);
		container.setLayout(new RowLayout(Style.Orientation.VERTICAL));
		container.setHeight(430);
		
		this.formPanel = new FormPanel();
		this.formPanel.setHeaderVisible(false);
		this.formPanel.setLabelWidth(80);
		this.formPanel.setFieldWidth(500);
		this.formPanel.setBodyBorder(false);
		this.formPanel.setStyleAttribute("background", "white");

		// One multi-line field whose name matches the bound property, so autoBind and the explicit
		// field binding refer to the same "functionCode" field.
		TextArea code = new TextArea();
		code.setName("functionCode");
		code.setFieldLabel(WebBuilder.getConstants().code());
		code.setHeight(400);
		this.formPanel.add(code);

		// The binding writes the text area to the attribute's functionCode property and shows its
		// current value once bind is called with the attribute.
		this.formBinding = BindingUtils.getFormBinding(formPanel);
		this.formBinding.addFieldBinding(new FieldBinding(code, "functionCode"));
		this.formBinding.autoBind();
		this.formBinding.bind(this.getAttribute());
		
		container.add(this.formPanel);

		return container;
	}

	public AttributeModel getAttribute() {
		return attribute;
	}

	public void setAttribute(AttributeModel attribute) {
		this.attribute = attribute;
	}

	public void save() {
		// An invalid form leaves the window open with nothing saved; cancel is inherited from the
		// base window.
		if (this.formPanel.isValid()) {
			super.save();
		}
	}

}
