/*
 * Form for a video component with an id, label, display condition and an embed-code area.
 * initFields adds the fields, registers their bindings on the inherited formBinding and binds the
 * current model; fillContainer places the form and rebinds through enableForm.
 * getSelectedComponent creates an empty VideoComponentModel on first use, and enableForm writes
 * the embed template into a model whose content is null before binding.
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
import fenbetix.webbuilder.ui.client.model.VideoComponentModel;

public class VideoComponentForm extends ComponentForm {
	/**
	 * Embed-code template shown in the content area and written into a model whose content is
	 * null.
	 */
	private static final String DEFAULT_VALUE = "<EMBED src=\"URL\" command parameters>";
	private VideoComponentModel selectedComponent;

	@Override
	public void initFields() {
		// add ID field to Form
		TextField<String> id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		add(id);

		// add label field to Form
		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		add(label);
		
		// add display condition field to Form
		TextField<String> condition = new TextField<String>();
		condition.setName("displayCondition");
		condition.setFieldLabel(WebBuilder.getConstants().componentCondition());
		add(condition);

		// add content field to Form
		TextArea content = new TextArea();
		content.setName("videoAudioCode");
		content.setFieldLabel(WebBuilder.getConstants().staticVideoCode());
		// Gives the area the template as starting text before any model is bound.
		content.setValue(DEFAULT_VALUE);
		content.setWidth(500);
		content.setHeight(300);
		add(content, new FormData(500, 300));

		// bind Form fields with the Model
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding.addFieldBinding(new FieldBinding(content, "videoAudioCode"));
		formBinding.autoBind();
		formBinding.bind(getSelectedComponent());
	}


	@Override
	public void fillContainer(ContentPanel container) {
		// Takes the container's full width and 500 pixels of height.
		container.add(this, new RowData(1, 500));
		// bind the Model with the Form to enable
		enableForm();	
	}
	
	/**
	 * Binds the selected component to the form, filling in the default content when it is missing.
	 */
	@Override
	public void enableForm() {
		// Writes the template into the model itself, not only the field, so it stays on the model
		// once the form binds.
		if(selectedComponent.getContent() == null) {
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
	public VideoComponentModel getSelectedComponent() {
		// Created on first use, so this getter never returns null.
		if(selectedComponent == null) {
			selectedComponent = new VideoComponentModel();
		}
		return selectedComponent;
	}
	
	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		// The cast throws ClassCastException for any model that is not a VideoComponentModel.
		this.selectedComponent = (VideoComponentModel) selectedComponent;
	}

}
