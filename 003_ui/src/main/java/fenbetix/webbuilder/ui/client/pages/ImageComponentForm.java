/*
 * Builds the edit form for an image component: text fields for id, label and display condition,
 * plus a large text area for image markup, all tied through formBinding to an ImageComponentModel.
 * getSelectedComponent creates that model when none has been set, so the binding calls that use it
 * always receive an object. fillContainer places the form and calls enableForm, which puts the
 * placeholder markup into a model whose content is null and then rebinds; refresh simply repeats
 * enableForm.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.ImageComponentModel;

public class ImageComponentForm extends ComponentForm {

	/**
	 * Placeholder img tag, used both as the text area's starting value and as the content given to
	 * a model that has none.
	 */
	private static final String DEFAULT_VALUE = "<img src=\"The URL of an image\" alt=\"An alternate text for an image\""
			+ " title=\"Extra information about a image\" />";

	/**
	 * Set from outside through setSelectedComponent, or created empty by getSelectedComponent.
	 */
	private ImageComponentModel selectedComponent;

	@Override
	public void initFields() {

		TextField<String> id = new TextField<String>();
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

		// The text area is sized on the widget and again through FormData, both at 500 by 300
		// pixels, so the layout does not shrink it.
		TextArea content = new TextArea();
		content.setName("imageCode");
		content.setFieldLabel(WebBuilder.getConstants().staticImageCode());
		content.setValue(DEFAULT_VALUE);
		content.setWidth(500);
		content.setHeight(300);
		add(content, new FormData(500, 300));

		// Each FieldBinding links a widget to the model property with the same name as the
		// widget's own name.
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding
				.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding.addFieldBinding(new FieldBinding(content, "imageCode"));
		formBinding.autoBind();
		// Going through getSelectedComponent rather than the field means a fresh model is created
		// here if none was set before initFields ran.
		formBinding.bind(getSelectedComponent());
	}

	@Override
	public void fillContainer(ContentPanel container) {
		container.add(this, new RowData(1, 500));
		enableForm();
	}

	@Override
	public void enableForm() {
		// Precondition: selectedComponent must already be set, by setSelectedComponent or an
		// earlier getSelectedComponent call, because the field is read directly here.
		if (selectedComponent.getContent() == null) {
			selectedComponent.setContent(DEFAULT_VALUE);
		}

		formBinding.bind(getSelectedComponent());
		layout();
	}

	@Override
	public void refresh() {
		enableForm();
	}

	@Override
	public ImageComponentModel getSelectedComponent() {
		if (selectedComponent == null) {
			selectedComponent = new ImageComponentModel();
		}
		return selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		// The cast throws ClassCastException for any other ComponentModel subclass; null is
		// accepted and replaced by a new model on the next getSelectedComponent call.
		this.selectedComponent = (ImageComponentModel) selectedComponent;
	}

}
