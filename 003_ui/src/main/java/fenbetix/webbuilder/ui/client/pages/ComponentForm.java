/*
 * A base for component edit forms. The constructor sets a 200-pixel label column and 300-pixel
 * fields, creates the form binding and then calls the subclass's initFields. Because initFields
 * runs before the subclass's own constructor body and field initializers, any subclass field
 * assigned there must not have an initializer. refresh, save, cancel and updateOldModel do nothing
 * here unless a subclass overrides them.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.model.ComponentModel;

public abstract class ComponentForm extends FormPanel {
	
	protected FormBinding formBinding;

	public ComponentForm() {
		setHeaderVisible(false);
		setLabelWidth(200);
		setFieldWidth(300);
		setBodyBorder(false);
		// The binding has to exist before initFields runs, because subclasses add their field
		// bindings to it there.
		formBinding = BindingUtils.getFormBinding(this);
		// This is an overridable call from the constructor, so subclass state is not initialised
		// yet when initFields starts.
		initFields();
	}
	
	public abstract void initFields();

	/**
	 * Adds a required id field and an optional label field, each bound to the property of the same
	 * name. Where they appear in the form depends on when initFields calls this.
	 */
	protected void addIdAndLabelFields() {
		TextField<String> id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		add(id);

		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		add(label);

		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
	}
	
	public abstract void fillContainer(final ContentPanel container);
	
	public abstract void enableForm();
	
	public abstract ComponentModel getSelectedComponent();
	
	public abstract void setSelectedComponent(ComponentModel selectedComponent);
	
	public void refresh() {
		
	}
	
	public void save() {
		
	}
	
	public void cancel(BaseModel oldModel) {
	}
	
	public void updateOldModel(BaseModel model) {
		
	}
	
	/**
	 * Returns a listener that, on any event, opens a delete confirmation and passes the user's
	 * answer to l. The deletion itself is up to l.
	 */
	protected Listener<BaseEvent> getDeleteListener(final Listener<MessageBoxEvent> l) {
		Listener<BaseEvent> listener;
		listener = new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				MessageBox.confirm(WebBuilder.getConstants().confirm(), WebBuilder.getConstants().confirmDelete(),
						l);
			}
		};
		return listener;
	}
	
}
