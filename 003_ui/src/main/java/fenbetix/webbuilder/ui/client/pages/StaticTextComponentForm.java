/*
 * Edits a static text component: id, label and display condition fields plus a 500 by 300 HTML
 * editor, all bound to a StaticTextComponentModel. The model is created on first request when none
 * was set. enableForm and refresh both just rebind it to the fields. On save, after the inherited
 * save runs, the editor's current value is also written into the model's content.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.HtmlEditorBinding;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.StaticTextComponentModel;

public class StaticTextComponentForm extends ComponentForm {

	private StaticTextComponentModel selectedComponent;
	private HtmlEditor content;

	@Override
	public void initFields() {
		TextField<String> id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		this.add(id);

		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		this.add(label);
		
		TextField<String> condition = new TextField<String>();
		condition.setName("displayCondition");
		condition.setFieldLabel(WebBuilder.getConstants().componentCondition());
		this.add(condition);
		
		content = new HtmlEditor();
		content.setName("staticText");
		content.setFieldLabel(WebBuilder.getConstants().staticText());
		content.setWidth(500);
		content.setHeight(300);
		// FormData gives the editor its 500 by 300 size inside the form layout, the same as the
		// width and height set above.
		this.add(content, new FormData(500, 300));
		
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		// The HTML editor is bound to staticText through HtmlEditorBinding, unlike the plain
		// FieldBinding used for the text fields.
		formBinding.addFieldBinding(new HtmlEditorBinding(content, "staticText"));
		formBinding.autoBind();
		formBinding.bind(getSelectedComponent());
	}

	@Override
	public void fillContainer(ContentPanel container) {
		container.add(this, new RowData(1, 500));
		enableForm();
	}

	@Override
	public void enableForm() {
		formBinding.bind(getSelectedComponent());
		layout();
	}

	@Override
	public void refresh() {
		enableForm();
	}
	
	@Override
	public StaticTextComponentModel getSelectedComponent() {
		if (selectedComponent == null){
			selectedComponent = new StaticTextComponentModel();
		}
		return selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		this.selectedComponent = (StaticTextComponentModel)selectedComponent;
	}
	
	@Override
	public void save(){
		super.save();
		// This reads the selectedComponent field directly, so a model must already exist, either
		// set from outside or created by an earlier getSelectedComponent call such as the one in
		// initFields.
		selectedComponent.setContent(content.getValue());
	}

}
